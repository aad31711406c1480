/*
 * Robolectric tests that open PageReader the way the story list does and drive it through its
 * buttons, taps and swipes on the page image, and audio completion. setUp unpacks the story and
 * registers a 1000 ms media entry for each page's audio. It then opens the category list, clicks a
 * story and builds PageReader from the intent that click started. The tests check the visible page
 * and the loaded audio together through assertOnPage, and they move time forward with finishAudio
 * so the shadow player reaches the end of a track.
 */
package net.bravozo.ketruyenbenghe.autoplay;

import static net.bravozo.ketruyenbenghe.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import net.bravozo.ketruyenbenghe.ListStory;
import net.bravozo.ketruyenbenghe.zipunzip.UnzipUtil;
import net.bravozo.ketruyenchobe.R;

@RunWith(RobolectricTestRunner.class)
public class PageReaderTest {
	/**
	 * These are the expected colours of the top-left pixel of the images for page 0 and page 1.
	 * assertOnPage indexes this array by page, so it only covers the two pages that setUp
	 * prepares.
	 */
	static final int[] PAGE_COLOURS = { Color.rgb(250, 220, 120), Color.rgb(120, 200, 250) };
	ActivityController<PageReader> controller;
	PageReader reader;

	/** Tấm Cám, unpacked from the stand-in's zip, opened from its category's list. */
	@Before
	public void setUp() throws Exception {
		installCatalogue(null);
		// This fills the story folder that audio() points into, so the page audio paths exist
		// before PageReader loads them.
		new UnzipUtil(new File(CONTENT, SERVED + "zip/tamcam.zip").getPath(), storyFolder().getPath()).unzip();
		// There are two pages, 0 and 1. MediaInfo(1000, 0) gives each one a 1000 ms duration with
		// no preparation delay, which finishAudio's 1000 ms idle exactly reaches.
		for (int page = 0; page < 2; page++) {
			// the device's part: the host plays a file only once it knows it
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio(page)), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		// This opens the list for category id 1, then clicks position 2 with row id 2.
		ListStory list = Robolectric.buildActivity(ListStory.class, new Intent().putExtra("id", 1)).setup().get();
		((ListView) list.findViewById(R.id.lvStory)).performItemClick(null, 2, 2);
		// This takes the intent that the click produced. setup() on the built controller then runs
		// PageReader through create, start and resume.
		Intent open = shadowOf(list).getNextStartedActivity();
		controller = Robolectric.buildActivity(PageReader.class, open).setup();
		reader = controller.get();
		// as on a device, the player throws when it is told to do what its state doesn't allow
		shadowOf(reader.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
	}

	/**
	 * The same path, converted with DataSource, both keys the media info registered in setUp and
	 * serves as the data source that assertOnPage expects.
	 */
	private String audio(int page) {
		return new File(storyFolder(), "tamcam/Page" + page + "/page.mp").getPath();
	}

	/**
	 * The page image is identified by its top-left pixel and the audio by its data source, so a
	 * page turn passes only if image and audio moved together.
	 */
	private void assertOnPage(int page, boolean playing) {
		BitmapDrawable image = (BitmapDrawable) reader.img_Page.getDrawable();
		assertEquals(PAGE_COLOURS[page], image.getBitmap().getPixel(0, 0));
		assertEquals(DataSource.toDataSource(audio(page)), shadowOf(reader.mediaPlayer).getDataSource());
		assertEquals(playing, reader.mediaPlayer.isPlaying());
	}

	private void assertIcon(View button, int drawable) {
		assertEquals(drawable, shadowOf(button.getBackground()).getCreatedFromResId());
	}

	/**
	 * This sends a down event at x=from and an up event at x=to, both at y=100 with the same
	 * timestamp. A drag from 400 to 100 turns forward, a drag from 100 to 400 turns back, and a
	 * distance of 150 or less counts as a tap.
	 */
	private void swipe(float from, float to) {
		long now = SystemClock.uptimeMillis();
		reader.img_Page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 100, 0));
		reader.img_Page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, 100, 0));
	}

	private void finishAudio() {
		// Advancing the main looper by each track's 1000 ms duration lets the shadow player reach
		// the end and report completion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	@Test
	public void readsPagesWithTheirAudioToTheEnd() {
		assertOnPage(0, true);
		reader.btn_next.performClick();
		assertOnPage(1, true);
		finishAudio();
		assertTrue(reader.isFinishing());
		assertEquals("Hết Chuyện ^^", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pageTurnsStopAtTheFirstPage() {
		// Back on the first page leaves the reader on page 0 but with the audio stopped.
		reader.btn_back.performClick();
		assertOnPage(0, false);
		// the stopped audio starts again with a tap
		swipe(100, 100);
		assertOnPage(0, true);
		swipe(400, 100);
		assertOnPage(1, true);
		swipe(100, 400);
		assertOnPage(0, true);
		// 150 px or less is a tap, not a swipe
		swipe(100, 250);
		// The 150 px drag is handled as a tap, so it stops the audio instead of turning the page.
		assertOnPage(0, false);
	}

	@Test
	public void tapAndButtonsTogglePlayAndSound() {
		// The first tap pauses the audio that started playing when the reader opened.
		swipe(100, 100);
		assertFalse(reader.mediaPlayer.isPlaying());
		assertIcon(reader.btn_play, R.drawable.play);
		swipe(100, 100);
		assertTrue(reader.mediaPlayer.isPlaying());
		assertIcon(reader.btn_play, R.drawable.pause);

		reader.btn_play.performClick();
		assertFalse(reader.mediaPlayer.isPlaying());
		assertIcon(reader.btn_play, R.drawable.play);
		reader.btn_play.performClick();
		assertTrue(reader.mediaPlayer.isPlaying());
		assertIcon(reader.btn_play, R.drawable.pause);

		// Turning the sound off stops playback and turning it on restarts it. Each press also
		// swaps the sound button's background.
		reader.btn_sound.performClick();
		assertFalse(reader.mediaPlayer.isPlaying());
		assertIcon(reader.btn_sound, R.drawable.sound_off);
		reader.btn_sound.performClick();
		assertTrue(reader.mediaPlayer.isPlaying());
		assertIcon(reader.btn_sound, R.drawable.sound_on);

		// leaving the screen stops the audio, and a tap on coming back plays it again
		controller.pause().resume();
		assertFalse(reader.mediaPlayer.isPlaying());
		assertIcon(reader.btn_play, R.drawable.play);
		swipe(100, 100);
		assertTrue(reader.mediaPlayer.isPlaying());
	}

	@Test
	public void finishedAudioTurnsThePageAndLeavingStopsIt() {
		// When page 0's audio ends, the reader turns to page 1 and starts that page's audio.
		finishAudio();
		assertOnPage(1, true);
		// Back both stops the audio and finishes the activity.
		reader.onBackPressed();
		assertFalse(reader.mediaPlayer.isPlaying());
		assertTrue(reader.isFinishing());
	}
}
