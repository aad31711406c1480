/*
 * Robolectric tests for DownloadPagezip opened on story 1 of category 1, which is expected to
 * download that story's zip, unpack it into the story folder, delete the zip and open PageReader.
 * One test follows the full download and then the instant open once the folder exists. The other
 * cancels a stalled download and checks that the partial zip is removed, then goes offline and
 * checks that only a toast appears.
 */
package net.bravozo.ketruyenbenghe;

import static net.bravozo.ketruyenbenghe.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.bravozo.ketruyenbenghe.autoplay.PageReader;

@RunWith(RobolectricTestRunner.class)
public class DownloadPagezipTest {
	/**
	 * The fixed path the screen downloads to; it must be gone after both success and cancel.
	 */
	File zip;

	@Before
	public void setUp() throws Exception {
		startServer();
		installCatalogue(null);
		zip = new File(Environment.getExternalStorageDirectory(), "filezip.zip");
	}

	private DownloadPagezip open() {
		Intent in = new Intent().putExtra("idstory", 1).putExtra("idcate", 1);
		return Robolectric.buildActivity(DownloadPagezip.class, in).setup().get();
	}

	/**
	 * getNextStartedActivity removes the intent, so this checks one start each call; the name and
	 * count extras are those of the tamcam story in the catalogue.
	 */
	private void assertOpensReader(DownloadPagezip screen) {
		Intent in = shadowOf(screen).getNextStartedActivity();
		assertEquals(PageReader.class.getName(), in.getComponent().getClassName());
		assertEquals("tamcam", in.getStringExtra("name"));
		assertEquals("2", in.getStringExtra("count"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void downloadsUnpacksAndOpensReader() throws Exception {
		DownloadPagezip screen = open();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// The download runs in the background, so waitFor idles the main looper until a start is
		// queued.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertOpensReader(screen);
		assertTrue(new File(storyFolder(), "tamcam/Page0/page.jp").isFile());
		assertFalse(zip.exists());

		// now that the folder is there, the reader opens at once
		assertOpensReader(open());
	}

	@Test
	public void cancelDeletesThePartialZipAndOfflineToasts() throws Exception {
		// a server that sends the start of the zip, stalls, and hangs up two seconds later; the
		// host's HTTP client lets the cancel close the stream only when the server hangs up
		try (ServerSocket stall = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			// The accept loop runs until try-with-resources closes the socket, which makes accept
			// throw and ends the thread.
			new Thread(() -> {
				try {
					while (true) {
						Socket client = stall.accept();
						// Promises 100000 bytes but sends only the two that begin a zip, so the
						// client blocks waiting for the rest.
						client.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 100000\r\n\r\nPK".getBytes());
						new Timer(true).schedule(new TimerTask() {
							@Override
							public void run() {
								try {
									client.close();
								} catch (IOException e) {
								}
							}
						}, 2000);
					}
				} catch (IOException closed) {
				}
			}).start();
			installCatalogue(catalogueText().replace(
					"http://127.0.0.1:8765/upload/ketruyenbenghe/zip/tamcam.zip",
					"http://127.0.0.1:" + stall.getLocalPort() + "/tamcam.zip"));
			DownloadPagezip cancelled = open();
			// Waiting for bytes in the zip makes sure the cancel hits a download in progress, not
			// one yet to start.
			waitFor(() -> zip.length() > 0);
			ShadowDialog.getLatestDialog().cancel();
			waitFor(() -> cancelled.isFinishing());
			assertFalse(zip.exists());
			assertNull(shadowOf(cancelled).getNextStartedActivity());
		}

		goOffline();
		// Cleared so the null check below sees only a dialog from the offline open, not the
		// cancelled one.
		ShadowDialog.reset();
		DownloadPagezip offline = open();
		assertEquals("Chưa Kết Nối Internet", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(offline.isFinishing());
	}
}
