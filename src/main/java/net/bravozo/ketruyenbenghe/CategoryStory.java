/*
 * Shows a fixed list of five story categories and opens the story list for the one tapped. The
 * three parallel arrays are turned into one map per row, and a SimpleAdapter binds each map to an
 * icon, a title and a description view. A tap starts ListStory with an "id" extra taken from the
 * row's position. Pressing Back closes the screen.
 */
package net.bravozo.ketruyenbenghe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.bravozo.ketruyenbenghe.category.Category;
import net.bravozo.ketruyenbenghe.category.Page;
import net.bravozo.ketruyenbenghe.category.Story;
import net.bravozo.ketruyenchobe.R;

public class CategoryStory extends MyApp {

	List<Category> LstCategory;

	List<Story> LstStory = new ArrayList<Story>();
	List<Page> LstPage = new ArrayList<Page>();
	List<String> LstImage = new ArrayList<String>();
	List<Integer> LstId = new ArrayList<Integer>();
	Bundle b;
	int id = 0;
	int demid = 0;
	String imageFile2 = "";
	// ------------------------------------------
	Button btn_Fairy, btn_Modern, btn_Verse, btn_Smile, btn_All;

	/**
	 * titles, icons and descriptions are parallel arrays read by the same row index. The loop runs
	 * to titles.length, so the other two must be at least as long.
	 */
	String[] titles = new String[] { "Cổ Tích", "Hiện Đại", "Thơ", "Cười", "Ngụ Ngôn" };

	int[] icons = new int[] { R.drawable.iconcotich, R.drawable.iconhiendai, R.drawable.icontho, R.drawable.iconcuoi,
			R.drawable.iconngungon };

	String[] descriptions = new String[] { "Truyện cổ tích đặc sắc nhất việt nam", "Những câu truyện hiện đại",
			"Những vần thơ hay dành cho bé yêu nhà bạn", "Những câu truyện cười, mang đến những tiếng cười sảng khoái nhất",
			"Những câu truyện giáo dục tính cách, kinh nghiệm cuộc sống, phê phán những thói hư tật xấu của con người" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.category_story);

		List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();

		// One row per category, so adding a category means growing all three arrays.
		for (int i = 0; i < titles.length; i++) {
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("title", "Thể loại : " + titles[i]);
			hm.put("description", "Mô tả : " + descriptions[i]);
			// The icon goes in as a string of digits. SimpleAdapter parses a string like that as a
			// resource id when it binds it to an ImageView.
			hm.put("icon", Integer.toString(icons[i]));
			aList.add(hm);
		}

		// from and to pair up by index: icon goes to imageItem, title to textViewLarge, and
		// description to textViewSmall.
		String[] from = { "icon", "title", "description" };

		int[] to = { R.id.imageItem, R.id.textViewLarge, R.id.textViewSmall };

		SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.layout_item, from, to);
		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				try {
					Intent in = new Intent(CategoryStory.this, ListStory.class);
					// The id is one-based and follows the row order. Tapping the first row (Cổ
					// Tích) sends 1, and tapping the last row sends 5.
					in.putExtra("id", position + 1);
					startActivity(in);
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
