/*
 * Lists the stories of one category and, on a tap, opens the YouTube viewer, opens the page reader
 * when the story's folder already exists under KeTruyenBeNghe, or downloads and unpacks the
 * story's zip. onCreate has Get_parser fill the story, id and image lists, and rows are drawn in
 * reverse order through LstSortId. A download runs checkInternet, startDownload, downloadTask,
 * then DownloadZipfile and UnZipTask. The static clickNewStory counter is shared by these steps:
 * it rises on each download tap and is reset to 0 whenever a download ends, fails or is cancelled.
 */
package net.bravozo.ketruyenbenghe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import net.bravozo.ketruyenbenghe.autoplay.PageReader;
import net.bravozo.ketruyenbenghe.category.Story;
import net.bravozo.ketruyenbenghe.downloadzipserver.InternetConnection;
import net.bravozo.ketruyenbenghe.lazyimagedownload.ImageLoader;
import net.bravozo.ketruyenbenghe.log.MyLog;
import net.bravozo.ketruyenbenghe.parser.Get_parser;
import net.bravozo.ketruyenbenghe.util.Storage;
import net.bravozo.ketruyenbenghe.zipunzip.UnzipUtil;
import net.bravozo.ketruyenchobe.R;

public class ListStory extends MyApp {
	ImageView imgView;
	Button btn_All, btn_Verse, btn_Smile, btn_Fairy, btn_Modern;
	ListView lvStory;
	private Bundle b;
	int idCategory;
	private Get_parser parser;
	StoryAdapter adapter;
	private ImageLoader imageLoader;
	private List<Story> LstStory = new ArrayList<Story>();
	private List<String> LstImage = new ArrayList<String>();
	private List<Integer> LstId = new ArrayList<Integer>();
	private List<Integer> LstSortId = new ArrayList<Integer>();
	int cateId = 0, id;
	/**
	 * Counts download taps since the last reset; startDownload only downloads when it is exactly
	 * 1, and it is static so the static nested tasks can reset it.
	 */
	private static byte clickNewStory;
	/**
	 * Static because UnZipTask is a static nested class with no reference to the activity, yet it
	 * shows this name when unpacking ends.
	 */
	private static String storyInDownload;
	private String storyName;
	private ProgressDialog pd;
	boolean result_dirname;
	String imageFile2 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_story);

		b = this.getIntent().getExtras();
		// The "id" extra selects which category's stories get_story loads.
		idCategory = b.getInt("id");

		pd = new ProgressDialog(this);
		pd.setMessage("Load Story");

		lvStory = (ListView) findViewById(R.id.lvStory);
		adapter = new StoryAdapter(this);
		lvStory.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		parser = new Get_parser();
		parser.get_story(idCategory);
		// These fields now point at the parser's own lists; the adapter was attached earlier but
		// reads the fields on every call, so it shows these lists when the list view lays out.
		LstId = parser.LstId;
		LstStory = parser.LstStory;
		LstImage = parser.LstImage;
		cateId = parser.cateId;

		lvStory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {

				SortId();
				// Rows are reversed: with 3 stories SortId gives 3,2,1, so row 0 maps to value 3
				// and, after subtracting 1 for the 1-based value, to story index 2.
				onitemclick((LstSortId.get(position)) - 1);

			}

		});

	}

	/**
	 * position here is a story index, already mapped from the row.
	 */
	private void onitemclick(int position) {
		result_dirname = dirname(position);
		try {
			if (result_dirname) {
				// Stories marked "youtube" never download; the viewer gets the story id and
				// category id.
				Intent in = new Intent(ListStory.this, Watchyoutube.class);
				in.putExtra("idstory", LstId.get(position));
				in.putExtra("idcate", cateId);
				startActivity(in);
			} else {
				// get_page fills parser.LstPage and parser.Lsturl for this story; the reader
				// branch uses the last LstPage entry and downloadTask uses the first Lsturl entry.
				parser.get_page(LstId.get(position), cateId);

				String filename = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/KeTruyenBeNghe/"
						+ LstStory.get(position).getDirName();
				File file = new File(filename);
				// An existing folder at external storage /KeTruyenBeNghe/<dir name> counts as the
				// story being downloaded already.
				if (file.isDirectory()) {
					Intent in = new Intent(ListStory.this, PageReader.class);
					in.putExtra("count", parser.LstPage
							.get(parser.LstPage.size() - 1).getCount());
					in.putExtra("name", parser.LstPage
							.get(parser.LstPage.size() - 1).getName());
					startActivity(in);
				} else {
					storyName = LstStory.get(position).getName();
					checkInternet();

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure here resets the counter so a later tap can start a download again.
			clickNewStory = 0;
		}

	}

	private void checkInternet() {
		InternetConnection cd = new InternetConnection(ListStory.this);
		boolean isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			if (Storage.isEnoughSpace) {
				// Raised before startDownload checks it: the first tap gives 1 and downloads, a
				// second tap during the download gives 2 and only shows the wait message.
				clickNewStory++;
				startDownload();
			} else {
				Toast.makeText(ListStory.this,
						"Bộ nhớ máy không đủ để tải truyện!", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(ListStory.this,
					"Vui lòng kết nối Internet để tải truyện",
					Toast.LENGTH_SHORT).show();
			clickNewStory = 0;
		}
	}

	private void startDownload() {
		if (clickNewStory == 1) {
			downloadTask();
		} else {
			Toast.makeText(
					ListStory.this,
					"Truyện đang được tải. Vui lòng chờ đợi trong giây lát ^_^",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * True when the story's dir name equals "youtube" ignoring case; this marks online-only
	 * stories.
	 */
	private boolean dirname(int i) {
		return LstStory.get(i).getDirName()
				.equalsIgnoreCase("youtube");
	}

	private void downloadTask() {
		Toast.makeText(ListStory.this,
				"^_^ Truyện " + storyName + " đang được tải về máy",
				Toast.LENGTH_SHORT).show();
		// Only the first URL that get_page produced is downloaded.
		String strUrl = parser.Lsturl.get(0);
		MyLog.debug("DownloadLog", "Url download: " + strUrl);
		storyInDownload = storyName;
		initAsyncTask(strUrl);

	}

	/**
	 * Search to see if an AsyncThread is already running, Don't run another if
	 * one is
	 * 
	 * @param strUrl
	 *            The Url for the worker task
	 */
	private void initAsyncTask(String strUrl) {
		/*
		 * First we need to create an instance of our worker Task. If one
		 * already exists this function will return it, if not it will create it
		 * and return it to us. if there is a task already running it will
		 * return 'null'.
		 */
		DownloadZipfile myTask = DownloadZipfile.getInstance(ListStory.this);

		// Before Honeycomb, execute already ran tasks in parallel; from Honeycomb on it runs them
		// one at a time, so the thread pool is asked for explicitly.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			myTask.execute(strUrl);
		} else {
			myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, strUrl);
		}
	}

	/**
	 * Downloads one URL into the fixed file filezip.zip at the external storage root and starts
	 * UnZipTask on success; mContext is static so getInstance can point it at the current
	 * activity.
	 */
	private static class DownloadZipfile extends AsyncTask<String, String, String> implements
			DialogInterface.OnCancelListener {
		
		private FileOutputStream output;
		private BufferedInputStream input;
		private String result = "", StorezipFileLocation = Environment
				.getExternalStorageDirectory() + "/filezip.zip";
		static Activity mContext = null;

		private DownloadZipfile(Activity ctx) {
			mContext = ctx;
		}

		/**
		 * Keeps one shared task: a running, uncancelled one yields null and a toast; a pending one
		 * is reused; a finished or cancelled one is replaced, because an AsyncTask can be executed
		 * only once.
		 */
		public static DownloadZipfile getInstance(Activity iContext) {
			mContext = iContext;
			if (myAsyncTaskInstance != null
					&& myAsyncTaskInstance.getStatus() == Status.RUNNING) {
				if (!myAsyncTaskInstance.isCancelled()) {
					Toast.makeText(iContext, "A task is already running, try later", Toast.LENGTH_SHORT).show();
					return null;
				}
				else {
					myAsyncTaskInstance = new DownloadZipfile(iContext);
				}
			}
			
			if (myAsyncTaskInstance != null
					&& myAsyncTaskInstance.getStatus() == Status.PENDING) {
				return myAsyncTaskInstance;
			}

			if (myAsyncTaskInstance != null
					&& myAsyncTaskInstance.getStatus() == Status.FINISHED) {
				myAsyncTaskInstance = new DownloadZipfile(iContext);
			}

			if (myAsyncTaskInstance == null) {
				myAsyncTaskInstance = new DownloadZipfile(iContext);
			}
			return myAsyncTaskInstance;
		}

		static DownloadZipfile myAsyncTaskInstance = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {
			try {
				URL url = new URL(urls[0]);
				URLConnection conexion = url.openConnection();
				conexion.connect();
				// The bytes come from url.openStream(), not from the connection opened just above.
				input = new BufferedInputStream(url.openStream());

				output = new FileOutputStream(StorezipFileLocation);

				byte data[] = new byte[1024];

				int count;
				// Cancellation is checked once, before copying; it deletes the partial zip and
				// resets the counter.
				if (isCancelled()) {
					try {
						input.close();
						output.close();
						File file = new File(Environment
								.getExternalStorageDirectory().getAbsoluteFile()
								+ "/filezip.zip");
						deleteDir(file);

					} catch (Exception e) {
						MyLog.debug("cancel download imd", "" + e.getMessage());
					} finally {
						clickNewStory = 0;
					}
				}

				// Copies in 1024-byte chunks until read returns -1; only count bytes are written,
				// since the last chunk is usually shorter.
				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}

				output.close();
				input.close();
				// The outcome travels to onPostExecute through this field; doInBackground always
				// returns null.
				result = "true";

			} catch (Exception e) {
				result = "false";
				// Either stream may still be null if the failure came before it was opened, so
				// errors from closing are ignored.
				try {
					input.close();
					output.close();
				} catch (Exception ex) {
				}
			}
			return null;

		}

		protected void onProgressUpdate(String... progress) {
			MyLog.debug("ANDRO_ASYNC", progress[0]);

		}

		@Override
		protected void onPostExecute(String unused) {
			// Only a finished copy starts the unzip; otherwise the counter is reset so the user
			// can retry.
			if (result.equalsIgnoreCase("true")) {
				try {
					new UnZipTask(mContext).execute();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				clickNewStory = 0;
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Lets the task act as a dialog's cancel listener: it cancels with interruption,
			// closes both streams and deletes the partial zip.
			cancel(true);
			if (isCancelled()) {
				try {
					input.close();
					output.close();
					File file = new File(Environment
							.getExternalStorageDirectory().getAbsoluteFile()
							+ "/filezip.zip");
					deleteDir(file);

				} catch (Exception e) {
					MyLog.debug("cancel download 0", "" + e.getMessage());
				} finally {
					clickNewStory = 0;
				}
			}

		}
	}

	/**
	 * Unpacks filezip.zip into the KeTruyenBeNghe folder, the same place onitemclick and getView
	 * look for a story's folder.
	 */
	private static class UnZipTask extends AsyncTask<Void, Void, Boolean> {
		private Activity mContext;

		public UnZipTask(Activity iContext) {
			mContext = iContext;
		}

		private boolean bUnzip = false;
		private String StorezipFileLocation = Environment
				.getExternalStorageDirectory() + "/filezip.zip";
		private String unzipLocation = Environment
				.getExternalStorageDirectory() + "/KeTruyenBeNghe/";

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(Void... params) {

			try {
				UnzipUtil d = new UnzipUtil(StorezipFileLocation,
						unzipLocation);
				d.unzip();
				bUnzip = true;
			} catch (Exception ex) {
				bUnzip = false;
				return false;
			}
			return true;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			// bUnzip is set together with the returned value, so either gives the same outcome.
			if (bUnzip) {
				File file = new File(Environment
						.getExternalStorageDirectory().getAbsoluteFile()
						+ "/filezip.zip");
				// The zip is removed only after a successful unpack.
				deleteDir(file);
				Toast.makeText(mContext,
						"Truyện " + storyInDownload + " đã tải xong",
						Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(mContext,
						"Xảy Ra Sự Cố Kết Nối, Vui Lòng Thử Lại",
						Toast.LENGTH_SHORT).show();
			}
			// Both outcomes end the download, so the name is cleared and the counter reset for the
			// next tap.
			storyInDownload = null;
			clickNewStory = 0;

		}

	}
	/**
	 * Appends the numbers from LstStory.size() down to 1; with 4 stories it adds 4,3,2,1, and
	 * callers look entries up by row position.
	 */
	private void SortId() {
		
	
		for (int i = LstStory.size(); i > 0; i--) {
			LstSortId.add(i);
		}
	}
	/**
	 * Children are deleted first because File.delete fails on a non-empty directory; a plain file,
	 * such as the zip, is simply deleted.
	 */
	private static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				deleteDir(new File(dir, children[i]));
			}
		}
		// The directory is now empty so delete it
		return dir.delete();

	}

	// Lớp Adapter

	public class StoryAdapter extends BaseAdapter {
		Context mContext;

		public StoryAdapter(Context c) {
			mContext = c;
			// The ImageLoader is stored in the activity's field and built from the application
			// context.
			imageLoader = new ImageLoader(c.getApplicationContext());
		}

		@Override
		public int getCount() {
			// One row per image; the parser supplies one image per story.
			return LstImage.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each call inflates a fresh row rather than reusing convertView.
			LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(
					mContext).inflate(R.layout.layout_item, null);
			imgView = (ImageView) itemLayout.findViewById(R.id.imageItem);
			TextView tv1 = (TextView) itemLayout
					.findViewById(R.id.textViewLarge);
			TextView tv2 = (TextView) itemLayout
					.findViewById(R.id.textViewSmall);
			SortId();
			// The same reverse mapping as the click handler, so the tapped row and the opened
			// story match.
			imageFile2 = LstStory.get((LstSortId.get(position)) - 1).getImage();
			String filename = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/KeTruyenBeNghe/"
					+ LstStory.get((LstSortId.get(position)) - 1).getDirName();
			result_dirname = dirname((LstSortId.get(position)) - 1);
			File file = new File(filename);
			// The label is chosen in order: the youtube marker first, then an existing local
			// folder with no suffix, otherwise the download suffix.
			if (result_dirname) {
				tv1.setText(LstStory.get((LstSortId.get(position)) - 1).getName()
						+ " (xem online)  "
						+ "YouTube");
			} else if (file.isDirectory()) {
				tv1.setText(LstStory.get((LstSortId.get(position)) - 1).getName());
			} else {
				tv1.setText(LstStory.get((LstSortId.get(position)) - 1).getName()
						+ " (tải về)");
			}
			tv2.setText(LstStory.get((LstSortId.get(position)) - 1).getDescription());
			imageLoader.DisplayImage(imageFile2, imgView);

			return itemLayout;
		}
	}
}
