/*
 * Shows the help layout as a screen of its own, with no state or logic beyond setting that
 * content.
 */
package net.bravozo.ketruyenbenghe;

import android.app.Activity;
import android.os.Bundle;

import net.bravozo.ketruyenchobe.R;

public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
	}
}
