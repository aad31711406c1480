/*
 * Robolectric tests for MainActivity: its three buttons, the background check that compares the
 * device catalogue with the server's and posts a notice of new stories, the play button's paths
 * through a local, missing or failing catalogue, and the help, other-games and back actions. Each
 * test starts the shared local server. Tests that need another server point the app at it through
 * the ketruyen.server system property with withServer, and those that need control over timing
 * build their own HttpServer from ContentServer.
 */
package net.bravozo.ketruyenbenghe;

import static net.bravozo.ketruyenbenghe.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import contentserver.ContentServer;
import net.bravozo.ketruyenchobe.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		startServer();
	}

	private MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Clicks play and waits until either an activity start is queued or a toast has appeared, then
	 * takes the started intent; null means the click ended in a toast.
	 */
	private Intent playAndWait(MainActivity main) throws InterruptedException {
		main.findViewById(R.id.btn_play).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void launchShowsThreeButtons() {
		MainActivity main = launch();
		assertEquals("Chơi", ((Button) main.findViewById(R.id.btn_play)).getText().toString());
		assertEquals("Hướng Dẫn", ((Button) main.findViewById(R.id.btn_hd)).getText().toString());
		assertEquals("Game Khác", ((Button) main.findViewById(R.id.btn_gamekhac)).getText().toString());
	}

	@Test
	public void launchWithSmallerCatalogueNotifiesNewStories() throws Exception {
		// one story on the device, four on the server
		String text = catalogueText();
		// Cuts the server catalogue before story 2 and closes its tags, leaving one story on the
		// device, so the server's four give a notice count of 3.
		installCatalogue(text.substring(0, text.indexOf("<story id=\"2\"")) + "</category></hangtruyen>");
		MainActivity main = launch();
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The check runs off the main thread, so the test polls until a notification is posted.
		waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Có  3 Truyện Mới, Mời Bạn Tải Về!", shadowOf(notification).getContentText().toString());
		// Tapping the notice opens MainActivity again.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
	}

	/** Points the app at the server on this port while run runs. */
	private void withServer(int port, ThrowingRunnable run) throws Throwable {
		// The previous value is restored in finally, so later tests see the original server even
		// when run throws.
		String setting = System.getProperty("ketruyen.server");
		System.setProperty("ketruyen.server", "127.0.0.1:" + port);
		try {
			run.run();
		} finally {
			System.setProperty("ketruyen.server", setting);
		}
	}

	@Test
	public void launchLeavesTheServerToTheBackground() throws Throwable {
		// a server that holds the catalogue until the launch is over: a launch that asked it on the
		// main thread would hold it up instead
		CountDownLatch launched = new CountDownLatch(1);
		AtomicBoolean heldUp = new AtomicBoolean();
		HttpServer server = ContentServer.start(0, CONTENT);
		server.createContext("/" + SERVED + "xmlfile/hangtruyen.xml", exchange -> {
			try {
				// heldUp turns true only when the wait times out, that is when launch had not
				// returned within five seconds, and a later request can't set it back to false.
				heldUp.compareAndSet(false, !launched.await(5, TimeUnit.SECONDS));
			} catch (InterruptedException e) {
			}
			// After the wait, the request is served from the same content folder as the shared
			// server.
			new ContentServer(CONTENT).handle(exchange);
		});
		// No catalogue is installed here, so all four of the server's stories count as new.
		withServer(server.getAddress().getPort(), () -> {
			MainActivity main = launch();
			launched.countDown();
			NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
			waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
			assertEquals("Có  4 Truyện Mới, Mời Bạn Tải Về!", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
		});
		server.stop(0);
		// A timed-out wait in the handler means launch was blocked until the catalogue request was
		// answered.
		assertFalse(heldUp.get());
	}

	@Test
	public void launchWithServerDownPostsNoNotice() throws Throwable {
		installCatalogue(null);
		// Binds a free port and closes it at once, leaving a port where, most likely, nothing
		// listens, so requests there are refused.
		int closed;
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		withServer(closed, () -> {
			MainActivity main = launch();
			// the notice check runs in AsyncTask's serial queue: what comes after it, ends after it
			CountDownLatch checked = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(checked::countDown);
			checked.await();
			// Idles the main looper so that any result the task posted back is delivered before
			// the assertion.
			shadowOf(Looper.getMainLooper()).idle();
			NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
			assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		});
	}

	@Test
	public void playWithCatalogueOfServerSizeOpensCategories() throws Exception {
		installCatalogue(null);
		Intent next = playAndWait(launch());
		assertEquals(CategoryStory.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void playWithoutCatalogueDownloadsAndUnpacksIt() throws Exception {
		// With no local catalogue, play downloads the catalogue zip and unpacks it; the unpacked
		// file must match the server's catalogue in length, and the filezip path must be gone.
		Intent next = playAndWait(launch());
		assertEquals(CategoryStory.class.getName(), next.getComponent().getClassName());
		assertEquals(CATALOGUE.length(), new File(storyFolder(), "hangtruyen.xml").length());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "filezip").exists());
	}

	@Test
	public void playOfflineOpensLocalCatalogueOrToasts() throws Exception {
		goOffline();
		MainActivity main = launch();
		// Offline with no catalogue, play only toasts.
		assertNull(playAndWait(main));
		assertEquals("Chưa Kết Nối Internet", ShadowToast.getTextOfLatestToast());

		// With a local catalogue in place, play opens the categories even offline.
		installCatalogue(null);
		Intent next = playAndWait(main);
		assertEquals(CategoryStory.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void playToastsWhenTheCatalogueZipFails() throws Throwable {
		// a server that has the catalogue but not its zip
		File root = Files.createTempDirectory("server").toFile();
		File xml = new File(root, SERVED + "xmlfile/hangtruyen.xml");
		xml.getParentFile().mkdirs();
		Files.copy(CATALOGUE.toPath(), xml.toPath());
		HttpServer server = ContentServer.start(0, root);
		withServer(server.getAddress().getPort(), () -> {
			assertNull(playAndWait(launch()));
			assertEquals("Xảy Ra Lỗi^-^", ShadowToast.getTextOfLatestToast());
		});
		server.stop(0);
	}

	@Test
	public void helpShowsHelpText() {
		MainActivity main = launch();
		main.findViewById(R.id.btn_hd).performClick();
		Intent help = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		HelpActivity screen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		ViewGroup content = screen.findViewById(android.R.id.content);
		// Relies on the help layout's first child being a group whose own first child is the help
		// text.
		TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertTrue(text.getText().toString().startsWith("Bấm Chơi để xem các thể loại truyện."));
	}

	@Test
	public void otherGamesOpensStorePage() {
		MainActivity main = launch();
		main.findViewById(R.id.btn_gamekhac).performClick();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", view.getDataString());
	}

	@Test
	public void backAsksBeforeClosing() {
		MainActivity main = launch();
		main.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// No dismisses the dialog and keeps the screen; yes, on a freshly shown dialog, finishes
		// it.
		dialog.findViewById(R.id.no).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertTrue(main.isFinishing());
	}
}
