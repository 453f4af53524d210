package com.flurry.android;

/** Stand-in for Flurry's ad sizes: the app asks for a bottom banner. */
public enum FlurryAdSize {
	BANNER_BOTTOM
}
