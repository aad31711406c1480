/*
 * Start screen: on create, Notify compares the server's hangtruyen.xml size with the local copy
 * and, when they differ, posts a notification giving the server-minus-local story count. Play
 * checks the connection: online, filesize fetches the server size and opens CategoryStory when it
 * equals the local file length, otherwise Downloadfile fetches hangtruyen.zip for unpacking into
 * KeTruyenBeNghe; offline, the category opens only if a local xml exists. Back shows an exit
 * dialog.
 */
package net.bravozo.ketruyenbenghe;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.bravozo.ketruyenbenghe.category.Story;
import net.bravozo.ketruyenbenghe.dialog.DialogExit;
import net.bravozo.ketruyenbenghe.download.Downloadfile;
import net.bravozo.ketruyenbenghe.downloadzipserver.InternetConnection;
import net.bravozo.ketruyenbenghe.parser.Get_allparser;
import net.bravozo.ketruyenchobe.R;

public class MainActivity extends MyApp implements View.OnClickListener {

	Button btn_play, btn_tai, btn_help, btn_other;
	InternetConnection cd;
	Boolean isInternetPresent = false;
	File file, get_filexml;
	final Context context = this;
	int file_size, id_client, id_server;
	/**
	 * The host comes from the ketruyen.server system property with a fallback; url is the zip to
	 * download, url_xml the plain xml whose size is compared.
	 */
	String url = "http://" + System.getProperty("ketruyen.server", "203.0.113.10") + "/upload/ketruyenbenghe/xmlfile/hangtruyen.zip";
	String url_xml = "http://" + System.getProperty("ketruyen.server", "203.0.113.10") + "/upload/ketruyenbenghe/xmlfile/hangtruyen.xml";
	String path = Environment.getExternalStorageDirectory()
			+ "/KeTruyenBeNghe/hangtruyen.xml";
	String unzipLocation = Environment.getExternalStorageDirectory()
			+ "/KeTruyenBeNghe/";
	/**
	 * StorezipFileLocation and uri_file name the same temporary file at the external storage root.
	 */
	String StorezipFileLocation = Environment.getExternalStorageDirectory()
			+ "/filezip";
	private File uri_file = new File(Environment
			.getExternalStorageDirectory().getAbsoluteFile() + "/filezip");
	List<Story> lstStory = new ArrayList<Story>();
	List<Integer> lstid = new ArrayList<Integer>();
	List<Integer> lstid_client = new ArrayList<Integer>();
	int countstory;
	NotificationManager notificationManager;
	Notification myNotification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setupButton();
		new Notify().execute(url_xml);

	}

	private void setupButton() {
		btn_play = (Button) findViewById(R.id.btn_play);
		btn_help = (Button) findViewById(R.id.btn_hd);
		btn_help.setOnClickListener(this);
		btn_other = (Button) findViewById(R.id.btn_gamekhac);
		btn_other.setOnClickListener(this);
		btn_play.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_play) {
			playclick();
		}
		if (v.getId() == R.id.btn_gamekhac) {
			otherclick();
		}
		if (v.getId() == R.id.btn_hd) {
			helpclick();
		}
	}

	/**
	 * Returns server id count minus local id count: 25 on the server and 22 locally gives 3. If
	 * parsing throws, the fields keep their previous values, which start at 0.
	 */
	private int getby_idstory() {

		try {
			Get_allparser pa = new Get_allparser();
			pa.get_server(url_xml);
			Get_allparser pa_client = new Get_allparser();
			pa_client.get_client(path);
			lstid_client = pa_client.LstId;
			lstid = pa.LstId;
			id_server = lstid.size();
			id_client = lstid_client.size();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return id_server - id_client;
	}

	private void playclick() {
		cd = new InternetConnection(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			new filesize().execute();

		} else if (!isInternetPresent) {
			get_filexml = new File(Environment.getExternalStorageDirectory()
							.getAbsoluteFile() + "/KeTruyenBeNghe/hangtruyen.xml");
			// Offline, an existing local xml is enough to browse the downloaded categories.
			if (get_filexml.isFile()) {
				intent_category();
			} else {
				Toast.makeText(this, "Chưa Kết Nối Internet", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	private void noti() {

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
		int icon = R.drawable.icon2;
		CharSequence tickerText = "Thông Báo!";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);

		Context context = getApplicationContext();
		CharSequence contentTitle = "Thông Báo Hệ Thống!";
		CharSequence contentText = "Có  " + countstory	+ " Truyện Mới, Mời Bạn Tải Về!";
		Intent notificationIntent = new Intent(context, MainActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		// FLAG_AUTO_CANCEL removes the notification when tapped; the fixed id 1 makes a new notice
		// replace the previous one.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(1, notification);
	}

	class Notify extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... aurl) {
			try {
				// The value from Connect().url is treated as the server file's size in bytes.
				file_size = new Connect().url(url_xml);
				// the count asks the server too, so it is made here, off the main thread
				countstory = getby_idstory();

			} catch (Exception e) {
				// no size from the server: nothing to compare, so no notice
				cancel(false);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			file = new File(Environment.getExternalStorageDirectory()
					.getAbsoluteFile() + "/KeTruyenBeNghe/hangtruyen.xml");
			// A missing local file has length 0, so any nonzero server size posts the notice.
			if (file_size != file.length()) {
				noti();
			}
		}
	}

	class filesize extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {

			try {
				file_size = new Connect().url(url_xml);
			} catch (Exception e) {
				// no size from the server matches no local file, so the download is tried
				file_size = -1;
			}
			return null;

		}

		@Override
		protected void onPostExecute(String unused) {
			file = new File(
					Environment.getExternalStorageDirectory().getAbsoluteFile()
							+ "/KeTruyenBeNghe/hangtruyen.xml");
			// Equal sizes count as the same file, so no download; -1 never equals a length, so a
			// failed size check always downloads.
			if (file_size == file.length()) {
				intent_category();
			} else {
				startDownload();
			}
		}
	}

	private void intent_category() {
		Intent in = new Intent(this, CategoryStory.class);
		startActivity(in);
	}

	private void otherclick() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));

	}

	private void helpclick() {
		Intent help = new Intent(this, HelpActivity.class);
		startActivity(help);
	}

	private void startDownload() {
		// The zip URL is passed at execute, with the temporary file and target folder given to the
		// constructor.
		Downloadfile download = new Downloadfile(this, uri_file, StorezipFileLocation, unzipLocation);
		download.execute(url);
	}

	private void dialogexit() {
		DialogExit dialogexit = new DialogExit(this);
		dialogexit.show();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so Back alone does not finish the activity.
		dialogexit();
	}

}
