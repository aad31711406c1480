/*
 * Robolectric test that taps the first row of category 1's list, expects a video story, and checks
 * that the intent carries story id 3 and category 1. It then builds Watchyoutube from that intent
 * and checks that it logs loading a video under the YouTubePlayer tag and finishes itself.
 */
package net.bravozo.ketruyenbenghe;

import static net.bravozo.ketruyenbenghe.TestSupport.installCatalogue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import net.bravozo.ketruyenchobe.R;

@RunWith(RobolectricTestRunner.class)
public class WatchyoutubeTest {

	@Test
	public void youtubeStoryPlaysItsVideoAndCloses() throws Exception {
		installCatalogue(null);
		ListStory list = Robolectric.buildActivity(ListStory.class, new Intent().putExtra("id", 1)).setup().get();
		((ListView) list.findViewById(R.id.lvStory)).performItemClick(null, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		// Row 0 holds story id 3 because the list shows category 1's stories last first.
		assertEquals(3, open.getIntExtra("idstory", 0));
		assertEquals(1, open.getIntExtra("idcate", 0));

		Watchyoutube player = Robolectric.buildActivity(Watchyoutube.class, open).setup().get();
		assertTrue(ShadowLog.getLogsForTag("YouTubePlayer").stream().anyMatch(log -> log.msg.equals("loadVideo tG1onG2024a")));
		assertTrue(player.isFinishing());
	}
}
