/*
 * Robolectric tests for ListStory opened on category 1: the row order and texts, a thumbnail
 * loaded in the background, opening a story already on the device, downloading and unpacking one,
 * and the toast for each kind of failure. Each test installs its catalogue and opens the screen
 * itself, since some change the catalogue or the free space first.
 */
package net.bravozo.ketruyenbenghe;

import static net.bravozo.ketruyenbenghe.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.bravozo.ketruyenbenghe.autoplay.PageReader;
import net.bravozo.ketruyenchobe.R;

@RunWith(RobolectricTestRunner.class)
public class ListStoryTest {
	// category 1 from the last story in the file: Thánh Gióng (YouTube), Sọ Dừa, Tấm Cám
	static final int YOUTUBE = 0, SODUA = 1, TAMCAM = 2;
	ListStory screen;
	ListView list;

	@Before
	public void setUp() throws Exception {
		startServer();
	}

	private void open() {
		screen = Robolectric.buildActivity(ListStory.class, new Intent().putExtra("id", 1)).setup().get();
		list = screen.findViewById(R.id.lvStory);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * A null view is passed, so these taps only work as long as the click handler goes by position
	 * alone.
	 */
	private void tap(int position) {
		list.performItemClick(null, position, position);
	}

	@Test
	public void listShowsStoriesLastFirstWithThumbnails() throws Exception {
		installCatalogue(null);
		// An existing tamcam folder marks that story as on the device; its title is then expected
		// with no suffix, unlike the Sọ Dừa row.
		new File(storyFolder(), "tamcam").mkdirs();
		open();
		assertEquals(3, list.getAdapter().getCount());
		View youtube = list.getAdapter().getView(YOUTUBE, null, list);
		assertEquals("Thánh Gióng (xem online)  YouTube", text(youtube, R.id.textViewLarge));
		assertEquals("Cậu bé làng Gióng đánh giặc", text(youtube, R.id.textViewSmall));
		assertEquals("Sọ Dừa (tải về)", text(list.getAdapter().getView(SODUA, null, list), R.id.textViewLarge));
		View tamcam = list.getAdapter().getView(TAMCAM, null, list);
		assertEquals("Tấm Cám", text(tamcam, R.id.textViewLarge));

		ImageView thumbnail = tamcam.findViewById(R.id.imageItem);
		// The thumbnail arrives through ImageLoader's pool and main-thread post, so the test waits
		// for a drawable; the pixel color shows that the image came from the server's file.
		waitFor(() -> thumbnail.getDrawable() != null);
		assertEquals(Color.rgb(200, 60, 60), ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0));
	}

	@Test
	public void downloadedStoryOpensReader() throws Exception {
		installCatalogue(null);
		new File(storyFolder(), "tamcam").mkdirs();
		open();
		tap(TAMCAM);
		Intent in = shadowOf(screen).getNextStartedActivity();
		assertEquals(PageReader.class.getName(), in.getComponent().getClassName());
		assertEquals("tamcam", in.getStringExtra("name"));
		assertEquals("2", in.getStringExtra("count"));
	}

	@Test
	public void storyDownloadsAndUnpacks() throws Exception {
		installCatalogue(null);
		// 100000 free blocks of 4096 bytes is 409600000 bytes, and setFreeSpace runs the space
		// check again with that figure so it passes.
		setFreeSpace(100000);
		open();
		tap(SODUA);
		assertEquals("^_^ Truyện Sọ Dừa đang được tải về máy", ShadowToast.getTextOfLatestToast());
		// A second tap while the first download runs must give the wait toast rather than start
		// another download.
		tap(SODUA);
		assertEquals("Truyện đang được tải. Vui lòng chờ đợi trong giây lát ^_^", ShadowToast.getTextOfLatestToast());
		waitFor(() -> "Truyện Sọ Dừa đã tải xong".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new File(storyFolder(), "sodua/Page1/page.mp").isFile());
		// The shared zip path is removed once the story is unpacked.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "filezip.zip").exists());
	}

	@Test
	public void downloadFailuresToastTheirCause() throws Exception {
		// Sọ Dừa's zip address points at a picture, which can't be unpacked
		installCatalogue(catalogueText().replace("zip/sodua.zip", "image/sodua.png"));
		open();
		// Set after open so the stored space check fails on the first tap and no download starts.
		setFreeSpace(0);
		tap(SODUA);
		assertEquals("Bộ nhớ máy không đủ để tải truyện!", ShadowToast.getTextOfLatestToast());

		setFreeSpace(100000);
		tap(SODUA);
		// The picture downloads but can't be unpacked, which the screen reports with this toast,
		// leaving no sodua folder behind.
		waitFor(() -> "Xảy Ra Sự Cố Kết Nối, Vui Lòng Thử Lại".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(storyFolder(), "sodua").exists());

		// Free space is still set, so only the missing network can cause the toast that follows.
		goOffline();
		tap(SODUA);
		assertEquals("Vui lòng kết nối Internet để tải truyện", ShadowToast.getTextOfLatestToast());
	}
}
