/*
 * Streams a file from a URL to a local zip path on a background thread while a progress dialog is
 * shown, then passes the zip to Unzipfile along with the output path and the directory to remove.
 * The outcome goes from doInBackground to onPostExecute through the result field as "true" or
 * "false". It does not use the task's return value, which is always null.
 */
package net.bravozo.ketruyenbenghe.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class Downloadfile extends AsyncTask<String, String, String> {
	private Context context;
	private File uri_file;
	private String filezip_name;
	private String output_path;
	Context context2;
	public ProgressDialog mProgressDialog;
	public String result;

	/**
	 * @return the result
	 */
	public String get_result() {
		return result;
	}

	public Downloadfile(Context context, File uri_file, String filezip_name,
			String output_path) {
		this.context = context;
		this.uri_file = uri_file;
		this.filezip_name = filezip_name;
		this.output_path = output_path;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("Đang Tải Chương Trình...");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMax(10);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
	}

	@Override
	protected String doInBackground(String... aurl) {
		int count;
		InputStream input = null;
		OutputStream output = null;
		try {
			URL url = new URL(aurl[0]);
			URLConnection conexion = url.openConnection();
			conexion.connect();
			int lengthOfFile = conexion.getContentLength();
			input = new BufferedInputStream(url.openStream());
			output = new FileOutputStream(filezip_name);
			// Copies in 1024-byte chunks. total is a long, so total*100 does not overflow on large
			// files. For example, after 1024 of 2048 bytes it publishes "50".
			byte data[] = new byte[1024];
			long total = 0;
			while ((count = input.read(data)) != -1) {
				total += count;
				// publishing the progress....
				// a server that sends no length leaves the bar where it is
				if (lengthOfFile > 0) {
					publishProgress("" + (int) ((total * 100) / lengthOfFile));
				}
				output.write(data, 0, count);
			}
			output.close();
			input.close();
			// Set only after both streams close without error. Any exception along the way leaves
			// "false".
			result = "true";
		} catch (Exception e) {
			result = "false";
			try {
				input.close();
				output.close();
			} catch (Exception ex) {
			}
		}

		return null;
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		Log.d("ANDRO_ASYNC", progress[0]);
		// Progress arrives as a percentage string and is parsed back to an int for the bar.
		mProgressDialog.setProgress(Integer.parseInt(progress[0]));
	}

	@Override
	protected void onPostExecute(String unused) {
		mProgressDialog.dismiss();
		// Only a complete download starts the unzip step. The dialog is dismissed first in both
		// branches.
		if (result.equals("true")) {
			try {
				Unzipfile unzipfile = new Unzipfile(context, filezip_name,
						output_path, uri_file);
				unzipfile.execute();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context,
						"Lỗi Kết Nối !",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "Xảy Ra Lỗi^-^", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
}
