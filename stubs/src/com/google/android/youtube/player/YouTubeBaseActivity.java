/*
 * Stand-in for the YouTube player library, which no registry here serves: the activity that
 * hosts a YouTubePlayerView. Only what the app calls is here.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * The body is empty, with no lifecycle handling for hosted players, unlike the library's activity.
 */
public class YouTubeBaseActivity extends Activity {
}
