package com.flurry.android;

/** Stand-in for Flurry's ad types: the stand-in shows plain banners only. */
public enum FlurryAdType {
	WEB_BANNER
}
