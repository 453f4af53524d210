package com.flurry.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for Flurry's ad service, which is not rebuilt and fetches nothing: every fetch
 * receives an ad at once, and displaying it puts one plain banner with a word on it into the
 * given ViewGroup. A click on the banner tells the listener, as a real ad click would.
 */
public final class FlurryAds {
	private static FlurryAdListener listener;

	public static void setAdListener(FlurryAdListener adListener) {
		listener = adListener;
	}

	public static void fetchAd(Context context, String adSpace, ViewGroup viewGroup, FlurryAdSize size) {
		if (listener != null) {
			listener.spaceDidReceiveAd(adSpace);
		}
	}

	public static void displayAd(Context context, final String adSpace, ViewGroup viewGroup) {
		if (listener == null || !listener.shouldDisplayAd(adSpace, FlurryAdType.WEB_BANNER)) {
			return;
		}
		TextView banner = new TextView(context);
		banner.setText("Sponsor");
		banner.setTextSize(20);
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.rgb(0, 121, 107));
		banner.setGravity(Gravity.CENTER);
		banner.setPadding(0, 16, 0, 16);
		banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onAdClicked(adSpace);
			}
		});
		viewGroup.removeAllViews();
		viewGroup.addView(banner);
	}

	public static void removeAd(Context context, String adSpace, ViewGroup viewGroup) {
		viewGroup.removeAllViews();
	}
}
