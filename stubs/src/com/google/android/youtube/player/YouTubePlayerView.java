/*
 * Stand-in for the YouTube player library: a view that hands its listener a player. Playing
 * only logs the video id, then reports it loaded, started and ended on the main thread.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		if (getContext() instanceof YouTubeBaseActivity) {
			// The listener is called synchronously here, while the library reports the result
			// later.
			listener.onInitializationSuccess(this, new Player(), false);
		} else {
			listener.onInitializationFailure(this, YouTubeInitializationResult.INTERNAL_ERROR);
		}
	}

	private static class Player implements YouTubePlayer {
		private final Handler handler = new Handler(Looper.getMainLooper());
		private PlayerStateChangeListener listener;

		@Override
		public void loadVideo(final String videoId) {
			Log.i("YouTubePlayer", "loadVideo " + videoId);
			// Nothing plays: all three callbacks fire in one task, skipping onLoading.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onLoaded(videoId);
						listener.onVideoStarted();
						listener.onVideoEnded();
					}
				}
			});
		}

		@Override
		public void setFullscreen(boolean fullscreen) {
			// This only logs and changes no layout.
			Log.i("YouTubePlayer", "setFullscreen " + fullscreen);
		}

		@Override
		public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
			this.listener = listener;
		}
	}
}
