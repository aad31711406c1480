/*
 * Stand-in for the YouTube player library: why a player could not be started.
 */
package com.google.android.youtube.player;

/**
 * This has only one constant; the library's enum also has SUCCESS and others.
 */
public enum YouTubeInitializationResult {
	/** the view is not inside a YouTubeBaseActivity */
	INTERNAL_ERROR
}
