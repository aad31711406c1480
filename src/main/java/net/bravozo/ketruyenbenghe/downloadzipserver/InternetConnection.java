/*
 * Answers whether the device has a connected active network by asking ConnectivityManager anew on
 * each call, so the answer follows the network as it changes.
 */
package net.bravozo.ketruyenbenghe.downloadzipserver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnection {
	private Context context;

	public InternetConnection(Context context) {
		this.context = context;
	}

	/**
	 * True when a network is connected.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// No active network gives null, which counts as offline; TestSupport.goOffline relies on
		// this.
		return info != null && info.isConnected();
	}
}
