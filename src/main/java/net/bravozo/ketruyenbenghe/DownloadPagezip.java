/*
 * Opens a story's pages for reading and downloads them first if they are not stored locally.
 * Get_parser supplies the page URLs, names and counts for the "idstory" and "idcate" extras. If a
 * folder named after the first page name already exists under KeTruyenBeNghe, PageReader opens at
 * once. Otherwise, when online, DownloadZipfile saves the zip to filezip.zip behind a cancellable
 * progress bar. Its onPostExecute then starts UnZipTask, which extracts the zip, deletes it and
 * opens PageReader. Both tasks share the mProgressDialog field, and the download task shares the
 * input and output streams with its cancel listener.
 */
package net.bravozo.ketruyenbenghe;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import net.bravozo.ketruyenbenghe.autoplay.PageReader;
import net.bravozo.ketruyenbenghe.category.Category;
import net.bravozo.ketruyenbenghe.category.Page;
import net.bravozo.ketruyenbenghe.downloadzipserver.InternetConnection;
import net.bravozo.ketruyenbenghe.parser.Get_parser;
import net.bravozo.ketruyenbenghe.zipunzip.UnzipUtil;
import net.bravozo.ketruyenchobe.R;

public class DownloadPagezip extends MyApp {

	List<Category> LstCategory;
	private Bundle b;

	int storyid;
	int cateId;
	InternetConnection cd;
	/**
	 * The zip path must match the path rebuilt for deletion in onCancel, in the cancelled branch
	 * and after unzipping.
	 */
	String unzipLocation = Environment.getExternalStorageDirectory() + "/KeTruyenBeNghe/";
	String StorezipFileLocation = Environment.getExternalStorageDirectory() + "/filezip.zip";
	/**
	 * n indexes Lsturl and starts at 0, so the first call to getzip downloads the first URL.
	 */
	int n;

	List<Page> LstPage = new ArrayList<Page>();
	List<String> Lsturl = new ArrayList<String>();
	List<String> LstName = new ArrayList<String>();
	List<String> LstCount = new ArrayList<String>();
	String url;
	private ProgressDialog mProgressDialog;

	Boolean isInternetPresent = false;

	InputStream input;
	OutputStream output;

	String filename, name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_pagezip);

		// The launching intent must carry the ints idstory and idcate. getInt returns 0 for a
		// missing key.
		b = getIntent().getExtras();
		storyid = b.getInt("idstory");
		cateId = b.getInt("idcate");

		Get_parser parser = new Get_parser();
		parser.get_page(storyid, cateId);

		Lsturl = parser.Lsturl;
		LstName = parser.getLstName();
		LstCount = parser.LstCount;

		LstPage = parser.LstPage;

		// This is the folder the zip unpacks into, named after the first page name. LstName must
		// not be empty.
		filename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/KeTruyenBeNghe/" + LstName.get(0);

		File file = new File(filename);
		// If the folder already exists, the story is treated as downloaded and the network is
		// skipped.
		if (file.isDirectory()) {
			Intent in = new Intent(this, PageReader.class);
			in.putExtra("count", LstPage.get(0).getCount());
			in.putExtra("name", LstPage.get(0).getName());
			startActivity(in);
			finish();
		} else {
			cd = new InternetConnection(getApplicationContext());
			isInternetPresent = cd.isConnectingToInternet();

			// check for Internet status
			if (isInternetPresent == false) {
				Toast.makeText(this, "Chưa Kết Nối Internet", Toast.LENGTH_LONG).show();
			}

			if (isInternetPresent) {
				getzip();
			}
		}

	}

	private void getzip() {
		// n is read first and then advanced, so it points at the next URL.
		url = Lsturl.get(n);
		n++;
		new DownloadZipfile().execute(url);
	}

	class DownloadZipfile extends AsyncTask<String, String, String> implements DialogInterface.OnCancelListener {
		/**
		 * doInBackground returns null, so this field is how the outcome reaches onPostExecute.
		 */
		String result = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = new ProgressDialog(DownloadPagezip.this);
			mProgressDialog.setMessage("ĐANG TẢI TRUYỆN...");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setOnCancelListener(this);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... aurl) {

			try {
				URL url = new URL(aurl[0]);

				URLConnection conexion = url.openConnection();
				conexion.connect();

				int lengthOfFile = conexion.getContentLength();

				// The bytes come from a fresh stream opened on the URL. conexion is used only to
				// read the length.
				input = new BufferedInputStream(url.openStream());
				output = new FileOutputStream(StorezipFileLocation);

				// This check runs once, before the copy loop. A cancel during the loop is handled
				// by onCancel, which closes these same shared streams.
				if (isCancelled()) {
					try {
						input.close();
						output.close();
						File del = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/filezip.zip");
						deleteDir(del);
					} catch (Exception e) {
						Log.w("cancel download imd", "" + e.getMessage());
					} finally {
						finish();
					}
				}

				byte data[] = new byte[1024];

				long total = 0;
				int count;

				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					// a server that sends no length leaves the bar where it is
					if (lengthOfFile > 0) {
						// Example: after 512 of 2048 bytes the bar shows 512*100/2048 = 25. total
						// is a long, so total*100 does not overflow.
						publishProgress("" + (int) ((total * 100) / lengthOfFile));
					}

					output.write(data, 0, count);

				}

				output.close();
				input.close();

				result = "true";

			} catch (Exception e) {
				// Any failure marks the download false, including a bad URL or a file that cannot
				// be opened. The closes sit in their own try because either stream may still be
				// null.
				result = "false";
				try {
					input.close();
					output.close();
				} catch (Exception ex) {
				}
			}
			return null;
		}

		protected void onProgressUpdate(String... progress) {
			Log.d("ANDRO_ASYNC", progress[0]);
			// The percent string is parsed back into the int that the horizontal bar takes.
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String unused) {
			mProgressDialog.dismiss();
			// Only a completed download goes on to unzip. Anything else shows a toast and closes
			// the activity.
			if (result.equalsIgnoreCase("true")) {
				try {
					new UnZipTask().execute();
				} catch (Exception e) {

					e.printStackTrace();
				}
			} else {
				Toast.makeText(DownloadPagezip.this, "Xảy Ra Sự Cố Kết Nối!", Toast.LENGTH_SHORT).show();
				finish();
			}

		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// cancel(true) interrupts the worker. The streams are then closed, the partial zip is
			// deleted and the activity finishes.
			cancel(true);
			if (isCancelled()) {
				try {
					input.close();
					output.close();

					File del = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/filezip.zip");
					deleteDir(del);
				} catch (Exception e) {
					Log.w("cancel download 0", "" + e.getMessage());

				} finally {
					finish();
				}
			}

		}

	}

	// Unzip
	private class UnZipTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * onPostExecute checks this string; the returned Boolean mirrors it.
		 */
		String result2 = "";

		UnZipTask() {
			super();

		}

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(DownloadPagezip.this);
			mProgressDialog.setMessage("Đợi Chút Nhé...^-^");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				UnzipUtil d = new UnzipUtil(StorezipFileLocation, unzipLocation);
				d.unzip();
				result2 = "true";
			} catch (Exception ex) {
				result2 = "false";
				return false;
			}
			return true;

		}

		@Override
		protected void onPostExecute(Boolean result) {

			mProgressDialog.dismiss();
			if (result2.equalsIgnoreCase("true")) {
				// after download unzip done and delete zip file
				File del = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/filezip.zip");
				deleteDir(del);
				Intent in = new Intent(DownloadPagezip.this, PageReader.class);
				in.putExtra("count", LstCount.get(0));
				in.putExtra("name", LstName.get(0));
				startActivity(in);

			} else {
				Toast.makeText(DownloadPagezip.this, "Xảy Ra Sự Cố Kết Nối, Vui Lòng Thử Lại", Toast.LENGTH_SHORT).show();

			}
			// The activity finishes on both outcomes, so it is not left in the back stack behind
			// PageReader.
			finish();
		}
	}

	// Delete Old file
	public static boolean deleteDir(File dir) {
		// A directory's children are deleted depth-first before the directory itself, because
		// File.delete fails on a directory that is not empty. Only the result of the top-level
		// delete is returned.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				deleteDir(new File(dir, children[i]));
			}
		}

		return dir.delete();
	}

	@Override
	public void onBackPressed() {

		// Back runs the default handling, which finishes the activity.
		super.onBackPressed();
	}
}
