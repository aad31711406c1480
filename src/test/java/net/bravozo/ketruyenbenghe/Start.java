/*
 * Runs the app on the host without asserting anything: it starts the local content server,
 * launches MainActivity under Robolectric and lets the background check run. It then prints every
 * visible text on the screen and each notification's title and text.
 */
package net.bravozo.ketruyenbenghe;

import static net.bravozo.ketruyenbenghe.TestSupport.startServer;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, not a test: the stand-in content server up, then MainActivity launched by
 * Robolectric; prints what the main screen shows and any notification posted.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		startServer();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the new-stories check runs in the background
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		System.out.println("== Main screen (" + main.getClass().getSimpleName() + ")");
		print(main.getWindow().getDecorView());
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			System.out.println("== Notification: " + shadowOf(n).getContentTitle() + " | " + shadowOf(n).getContentText());
		}
	}

	/**
	 * Walks the view tree depth first and prints only shown TextViews; Buttons print under their
	 * own class name, since Button extends TextView.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
