package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for Flurry's analytics agent (the ad service is not rebuilt): sessions are not
 * reported anywhere.
 */
public final class FlurryAgent {

	public static void init(Context context, String apiKey) {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
