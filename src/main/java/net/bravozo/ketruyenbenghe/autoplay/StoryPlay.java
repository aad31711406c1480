/*
 * Collects file paths for a story from external storage, one image path and one audio path per
 * page. loadpage and loadaudio fill their lists separately, and each getter returns null until its
 * loader or setter has run. Page n is read from the folder KeTruyenBeNghe/<storyName>/Page<n>/
 * under the external storage directory, with n running from 0 to nbpage-1, so a list index equals
 * the page number.
 */
package net.bravozo.ketruyenbenghe.autoplay;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoryPlay {
  private  String storyName;

  /**
   * Number of page folders to scan; zero gives empty lists.
   */
  private int nbpage;

  private List<String> lstImagecover;

  private List<String> lstImagepage;

  private List<String> lstAudio;

  private List<String> lstText;

  public StoryPlay(String storyName, int nbpage) {
      this.storyName = storyName;
      this.nbpage = nbpage;
  }

  public void loadpage(){
  	   lstImagepage=getPageList(nbpage,storyName);
  }
  
  public void loadaudio(){
	   lstAudio=audio(nbpage,storyName);
 }

  private List<String> getPageList(int nbpage,String storyName) {
      List<String> it = new ArrayList<String>();
      // One entry is added per page even when no file matches, so page indices stay aligned with
      // the audio list.
      for (int i = 0; i < nbpage; i++) {
          String pageImage = getPage(storyName, i);
          it.add(pageImage);
      }    
      return it;
  }

  private String getPage(String storyName, int page) {
      String ret = "";
      // Example: storyName "Cat" and page 2 give <external storage>/KeTruyenBeNghe/Cat/Page2/.
      File f = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()+"/KeTruyenBeNghe/" + storyName + "/Page" + page + "/");
      File[] files=f.listFiles();
      // If several files match the suffix, the one listed last wins; with no match the result is
      // the empty string.
      for (int i = 0; i < files.length; i++) { 
    	  File file = files[i];
    	  if( file.isFile() ) {
    		 if( file.getName().endsWith(".jp") ) {
    			 Log.d("Count", file.getPath()); 
    			 ret=file.getPath();
             }
    	  }
      }  
      return ret;
  }
  
  private List<String> audio(int nbpage,String storyName) {
      List<String> it = new ArrayList<String>();
      for (int i = 0; i < nbpage; i++) {
          String pageAudio = getaudio(storyName, i);
          it.add(pageAudio);
      }    
      return it;
  }

  /**
   * Same folder scan as getPage, but matching the ".mp" suffix.
   */
  private String getaudio(String storyName, int page) {
      String ret = "";
      File f = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()+"/KeTruyenBeNghe/" + storyName + "/Page" + page + "/");
      File[] files=f.listFiles();
      for (int i = 0; i < files.length; i++) { 
    	  File file = files[i];
    	  if( file.isFile() ) {
    		 if( file.getName().endsWith(".mp") ) {
    			 Log.d("Count", file.getPath()); 
    			 ret=file.getPath();
             }
    	  }
      }  
      return ret;
  }

  /**
   * No loader fills lstImagecover or lstText; they hold only what a caller sets.
   */
  public List<String> getLstImagecover() {
      return lstImagecover;
  }

  public void setLstImagecover(List<String> lstImagecover) {
      this.lstImagecover = lstImagecover;
  }

  public List<String> getLstImagepage() {
      return lstImagepage;
  }

  public void setLstImagepage(List<String> lstImagepage) {
      this.lstImagepage = lstImagepage;
  }

  public List<String> getLstAudio() {
      return lstAudio;
  }

  public void setLstAudio(List<String> lstAudio) {
      this.lstAudio = lstAudio;
  }

  public List<String> getLstText() {
      return lstText;
  }

  public void setLstText(List<String> lstText) {
      this.lstText = lstText;
  }

}
