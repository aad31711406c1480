/*
 * Confirmation dialog for leaving a screen, built from the dialog_exit layout, with its yes and no
 * buttons both routed to one click handler.
 */
package net.bravozo.ketruyenbenghe.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import net.bravozo.ketruyenchobe.R;

/**
 * Asks before leaving: yes closes the screen that opened it, no only closes the dialog.
 */
public class DialogExit extends Dialog implements View.OnClickListener {
	/**
	 * Kept so that yes can finish it later, which means the context given to the constructor must
	 * be an Activity.
	 */
	private Context context;

	public DialogExit(Context context) {
		super(context);
		this.context = context;
		setContentView(R.layout.dialog_exit);
		findViewById(R.id.yes).setOnClickListener(this);
		findViewById(R.id.no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Runs for both buttons, so the dialog is gone before yes finishes the screen beneath it.
		dismiss();
		if (v.getId() == R.id.yes) {
			((Activity) context).finish();
		}
	}
}
