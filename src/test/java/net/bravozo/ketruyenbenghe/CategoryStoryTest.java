/*
 * Robolectric test of the category screen: it checks that the list has five rows with fixed names,
 * a description prefix and matching icons. It then clicks each row and checks that a ListStory
 * start is queued with an id one greater than the row position. It ends by pressing back and
 * checking that the screen finishes.
 */
package net.bravozo.ketruyenbenghe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.bravozo.ketruyenchobe.R;

@RunWith(RobolectricTestRunner.class)
public class CategoryStoryTest {

	@Test
	public void fiveCategoriesOpenTheirStoryLists() {
		CategoryStory screen = Robolectric.buildActivity(CategoryStory.class).setup().get();
		ListView list = screen.findViewById(R.id.listView1);
		String[] names = { "Cổ Tích", "Hiện Đại", "Thơ", "Cười", "Ngụ Ngôn" };
		int[] icons = { R.drawable.iconcotich, R.drawable.iconhiendai, R.drawable.icontho, R.drawable.iconcuoi,
				R.drawable.iconngungon };
		assertEquals(5, list.getAdapter().getCount());
		for (int k = 0; k < 5; k++) {
			View row = list.getAdapter().getView(k, null, list);
			assertEquals("Thể loại : " + names[k], ((TextView) row.findViewById(R.id.textViewLarge)).getText().toString());
			assertTrue(((TextView) row.findViewById(R.id.textViewSmall)).getText().toString().startsWith("Mô tả : "));
			ImageView icon = row.findViewById(R.id.imageItem);
			assertEquals(icons[k], shadowOf(icon.getDrawable()).getCreatedFromResId());

			// getNextStartedActivity below takes the intent off the queue, so each pass sees only
			// the start caused by its own click.
			list.performItemClick(row, k, k);
			Intent in = shadowOf(screen).getNextStartedActivity();
			assertEquals(ListStory.class.getName(), in.getComponent().getClassName());
			// Row k maps to category id k + 1, so row 0 opens category 1 and row 4 opens category
			// 5.
			assertEquals(k + 1, in.getIntExtra("id", 0));
		}
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}
}
