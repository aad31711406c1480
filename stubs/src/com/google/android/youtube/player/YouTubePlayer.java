/*
 * Stand-in for the YouTube player library: the player and its listeners, with only the members
 * that the app calls.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

	void loadVideo(String videoId);

	void setFullscreen(boolean fullscreen);

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	/**
	 * This interface is empty here, unlike the library's Provider, which declares initialize.
	 */
	interface Provider {
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	interface PlayerStateChangeListener {
		void onLoading();

		void onLoaded(String videoId);

		void onAdStarted();

		void onVideoStarted();

		void onVideoEnded();

		void onError(ErrorReason reason);
	}

	enum ErrorReason {
		UNKNOWN
	}
}
