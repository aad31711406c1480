/*
 * Reads the catalog XML from KeTruyenBeNghe/hangtruyen.xml on external storage with XMLParser and
 * picks out either one category's stories or one story's pages into public lists. Every call
 * parses the whole file again. Lists filled in the same loop are parallel: LstId, LstImage and
 * LstStory for get_story, and LstPage, Lsturl, LstName and LstCount for get_page. Errors are only
 * logged, and the lists stay as filled so far.
 */
package net.bravozo.ketruyenbenghe.parser;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.bravozo.ketruyenbenghe.category.Category;
import net.bravozo.ketruyenbenghe.category.Page;
import net.bravozo.ketruyenbenghe.category.Story;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Get_parser {
	public List<Story> LstStory;
	public List<Category> LstCategory;
	public List<Page> LstPage;

	public List<String> Lsturl;
	public List<String> LstImage;
	public List<Integer> LstId;

	private List<String> LstName;
	public List<String> LstCount;
	public int cateId;

	public Get_parser() {
		LstStory = new ArrayList<Story>();
		LstPage = new ArrayList<Page>();

		Lsturl = new ArrayList<String>();
		LstImage = new ArrayList<String>();
		LstId = new ArrayList<Integer>();
		LstName = new ArrayList<String>();
		LstCount = new ArrayList<String>();
	}

	/**
	 * Keeps only the stories of the category whose id equals id. If no category matches, nothing
	 * is added and cateId keeps its previous value.
	 */
	public void get_story(int id) {
		try {
			String path = Environment.getExternalStorageDirectory()
					+ "/KeTruyenBeNghe/hangtruyen.xml";
			File file = new File(path);
			SAXParserFactory saxF = SAXParserFactory.newInstance();
			saxF.setNamespaceAware(true);
			SAXParser parser = saxF.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			XMLParser bookparser = new XMLParser();
			xmlReader.setContentHandler(bookparser);
			try (FileInputStream in = new FileInputStream(file)) {
				xmlReader.parse(new InputSource(new InputStreamReader(in)));
			}
			LstCategory = bookparser.getCategory();
			Iterator<Category> i = LstCategory.iterator();
			LstImage.clear();
			while (i.hasNext()) {
				Category category = i.next();
				if (category.getId() == id) {
					for (Story story : category.getLstStory()) {
						cateId = category.getId();
						LstId.add(story.getId());
						LstImage.add(story.getImage());
						LstStory.add(story);
					}

				}

			}

		} catch (Exception e) {
			Log.e("Hangtruyen:", "" + e.getMessage());
		}
	}

	/**
	 * Both ids must match. A story id that appears in several categories therefore yields only the
	 * pages of the one in cateid.
	 */
	public void get_page(int storyid, int cateid) {
		try {
			String path = Environment.getExternalStorageDirectory()
					+ "/KeTruyenBeNghe/hangtruyen.xml";
			File file = new File(path);
			SAXParserFactory saxF = SAXParserFactory.newInstance();
			saxF.setNamespaceAware(true);
			SAXParser parser = saxF.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			XMLParser bookparser = new XMLParser();
			xmlReader.setContentHandler(bookparser);
			try (FileInputStream in = new FileInputStream(file)) {
				xmlReader.parse(new InputSource(new InputStreamReader(in)));
			}
			LstCategory = bookparser.getCategory();
			Iterator<Category> i = LstCategory.iterator();

			// Only Lsturl is cleared before collecting. LstPage, LstName and LstCount keep entries
			// from earlier calls on the same object.
			Lsturl.clear();
			while (i.hasNext()) {
				Category category = i.next();
				for (Story s : category.getLstStory()) {
					if (s.getId() == storyid) {
						if (category.getId() == cateid) {
							for (Page p : s.getLstpage()) {

								LstPage.add(p);
								Lsturl.add(p.getUrl());
								LstName.add(p.getName());
								LstCount.add(p.getCount());
								Log.v("PageId:", "" + p.getId());
							}
						}
					}

				}
			}

		} catch (Exception e) {
			Log.e("Hangtruyen:", "" + e.getMessage());
		}

	}

	/**
	 * @return the lstName
	 */
	public List<String> getLstName() {
		// Returns the list itself, not a copy. get_page appends to whatever list setLstName last
		// stored.
		return LstName;
	}

	/**
	 * @param lstName
	 *            the lstName to set
	 */
	public void setLstName(List<String> lstName) {
		LstName = lstName;
	}

}
