/*
 * Shared helpers for the Robolectric tests: starting the local content server once, paths to the
 * device's story folder and catalogue, network and storage state on the emulated device, and a
 * polling wait. Tests call startServer and often installCatalogue in setup, then change state with
 * goOffline or setFreeSpace and wait for background work with waitFor.
 */
package net.bravozo.ketruyenbenghe;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import contentserver.ContentServer;
import net.bravozo.ketruyenbenghe.util.Storage;

/** The host's part in the tests: the stand-in server, the device's state, and waiting. */
public final class TestSupport {
	public static final File CONTENT = new File("stubs/content");
	/**
	 * The path under the content root that the server serves; CATALOGUE is the server's own copy
	 * of the catalogue.
	 */
	public static final String SERVED = "upload/ketruyenbenghe/";
	public static final File CATALOGUE = new File(CONTENT, SERVED + "xmlfile/hangtruyen.xml");
	private static boolean serverUp;

	private TestSupport() {
	}

	/** Starts the stand-in content server once; another sandbox may have started it already. */
	public static void startServer() throws IOException {
		// serverUp is set after a BindException too, so each sandbox tries the port at most once.
		if (!serverUp) {
			try {
				ContentServer.start(ContentServer.PORT, CONTENT);
			} catch (BindException alreadyUp) {
			}
			serverUp = true;
		}
	}

	public static File storyFolder() {
		return new File(Environment.getExternalStorageDirectory(), "KeTruyenBeNghe");
	}

	/** Puts the server's catalogue, or the given text, on the device as the local catalogue. */
	public static File installCatalogue(String text) throws IOException {
		File local = new File(storyFolder(), "hangtruyen.xml");
		local.getParentFile().mkdirs();
		if (text == null) {
			// null copies the server's catalogue, so the device's copy matches the server's in
			// size and content.
			Files.copy(CATALOGUE.toPath(), local.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else {
			// Written as UTF-8, the same charset catalogueText reads with, so an edited catalogue
			// round-trips unchanged.
			Files.write(local.toPath(), text.getBytes("UTF-8"));
		}
		return local;
	}

	public static String catalogueText() throws IOException {
		return new String(Files.readAllBytes(CATALOGUE.toPath()), "UTF-8");
	}

	/** The device is online unless a test calls this. */
	public static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes InternetConnection.isConnectingToInternet return false.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/**
	 * Mounted storage with this much free space. Storage reads it once when the app starts, so
	 * its check runs again here as it would at a start on such a device.
	 */
	public static void setFreeSpace(int freeBlocksOf4k) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With 100000 the volume has 100001 blocks in all, 100000 of them free and 100000
		// available.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), freeBlocksOf4k + 1, freeBlocksOf4k,
				freeBlocksOf4k);
		// Calls isEnoughStorage by reflection with 10000000 and stores its answer in
		// Storage.isEnoughSpace, where the app reads it.
		Storage.isEnoughSpace = ReflectionHelpers.callStaticMethod(Storage.class, "isEnoughStorage",
				ClassParameter.from(int.class, 10000000));
	}

	/** Lets background work and the main looper run until done holds. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Gives up after 20 seconds with an AssertionError, so stuck background work fails the
		// test rather than hanging it.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idles the main looper each round so that results posted back from background threads
			// are delivered before done is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}
}
