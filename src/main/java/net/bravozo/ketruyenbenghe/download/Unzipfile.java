/*
 * Unpacks the downloaded zip into the output path on a background thread behind a spinner. On
 * success it deletes uri_file recursively and opens CategoryStory. result_unzip carries the
 * outcome to onPostExecute, and the Boolean result mirrors it.
 */
package net.bravozo.ketruyenbenghe.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;

import net.bravozo.ketruyenbenghe.CategoryStory;
import net.bravozo.ketruyenbenghe.zipunzip.UnzipUtil;

public class Unzipfile extends AsyncTask<Void, Void, Boolean> {

	public Unzipfile(Context context, String filezip_name, String output_path,
			File uri_file) {
		this.context = context;
		this.filezip_name = filezip_name;
		this.output_path = output_path;
		this.uri_file = uri_file;
	}

	private Context context;
	private String filezip_name, result_unzip;
	private String output_path;
	private File uri_file;
	private ProgressDialog mProgressDialog;

	private void intent() {
		Intent in = new Intent(context, CategoryStory.class);
		context.startActivity(in);
	}

	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("Chờ Chút Nhé...^-^");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(true);
		// Show Progress Dialog
		mProgressDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			UnzipUtil d = new UnzipUtil(filezip_name, output_path);
			d.unzip();
			result_unzip = "true";
		} catch (Exception e) {
			result_unzip = "false";
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		mProgressDialog.dismiss();
		// uri_file is deleted before the new screen starts. On failure nothing is deleted and only
		// a toast is shown.
		if (result_unzip.equalsIgnoreCase("true")) {
			deleteDir(uri_file);
			intent();
		} else {
			Toast.makeText(context, "Xảy Ra Lỗi Kết Nối",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Deletes depth-first, because File.delete fails on a non-empty directory. The return value
	 * reflects only the top-level delete, so a child that could not be removed shows up as false
	 * there.
	 */
	public static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				deleteDir(new File(dir, children[i]));
			}
		}
		// Delete the directory itself
		return dir.delete();
	}
}
