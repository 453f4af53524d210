/*
 * Hosts every screen of the app in one container frame, alongside a navigation drawer and a bottom
 * banner ad. onCreate sets up push notifications through Parse, the shared image loader, and the
 * local database, shows a splash fragment, wires the drawer, and initialises Flurry analytics.
 * Across the lifecycle, onStart opens an analytics session and requests an ad, onResume requests
 * it again and runs a silent update check, and onStop removes the ad and ends the session. Drawer
 * picks and ad clicks replace the container's fragment. mTitle holds the title of the last drawer
 * pick, which restoreActionBar applies when the options menu is built with the drawer closed.
 */
package com.pelvatro.csm2015;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvatro.addins.DataBaseHelper;
import com.pelvatro.addins.SplashFragment;
import com.pelvatro.addins.UpdateApplication;
import com.pelvatro.addins.WebViewFragment;
import com.pelvatro.alerts.AlertsHomeFragment;
import com.pelvatro.briefcase.BriefcaseHomeFragment;
import com.pelvatro.eventinfo.EventInfo;
import com.pelvatro.floorplan.FloorPlanMenu;
import com.pelvatro.messagecenter.MessageCenterListFragment;
import com.pelvatro.socialmedia.SocialMedia;
import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAdType;
import com.flurry.android.FlurryAds;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.SaveCallback;

import java.io.IOException;

public class MainActivity extends Activity implements FlurryAdListener,
		NavigationDrawerFragment.NavigationDrawerCallbacks

		{

			/**
			 * The same ad space name is used for every fetch and for removeAd, and it matches the
			 * name the Home fragment fetches with, so all of them target one space.
			 */
			private String adSpace = "Home";
			static boolean flag = true;

			/**
			 * Fragment managing the behaviors, interactions and presentation of the
			 * navigation drawer.
			 */
			private NavigationDrawerFragment mNavigationDrawerFragment;

			/**
			 * Used to store the last screen title. For use in
			 * {@link #restoreActionBar()}.
			 */
			private CharSequence mTitle;
			/**
			 * Assigned in onCreate and used by every ad call; onStart and onResume always run
			 * after onCreate, so it is set before they use it.
			 */
			FrameLayout mBanner;

			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);

				setContentView(R.layout.activity_main);

				setProgressBarIndeterminateVisibility(false);

				Parse.setLogLevel(Parse.LOG_LEVEL_VERBOSE);

				// Registers this device installation in the background without a callback, so
				// startup does not wait for it and a failure goes unreported.
				ParseInstallation.getCurrentInstallation().saveInBackground();

				// The subscription result is only logged; an error does not affect startup or any
				// later behaviour.
				ParsePush.subscribeInBackground("", new SaveCallback() {
					@Override
					public void done(ParseException e) {
						if (e == null) {
							Log.d("PARSE",
									"Successfully subscribed to Parse broadcast Push Notifications");
						} else {
							Log.e("PARSE",
									"Parse subscription error: " + e.getMessage());
						}
					}
				});

				// The drawer fragment is declared in the activity_main layout, so this lookup
				// works only after setContentView above.
				mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
						.findFragmentById(R.id.navigation_drawer);
				mTitle = getTitle();
				// Configures the ImageLoader singleton before any fragment is committed, so
				// screens that load images find it already initialised.
				initImageLoader(getApplicationContext());

				// Create the databases
				DataBaseHelper _myDbHelper = new DataBaseHelper(this);
				// A failure is only printed; startup goes on and the screens run with whatever
				// database state exists.
				try {
					_myDbHelper.createDataBase();
				} catch (IOException e) {
					e.printStackTrace();
				}

				FragmentManager fragmentManager = getFragmentManager();
				SplashFragment _splashFrag = new SplashFragment();
				// The splash transaction is itself on the back stack, so popping it, by Back or by
				// drawer position 0, removes the splash from the container.
				fragmentManager.beginTransaction().replace(R.id.container, _splashFrag).addToBackStack(null).commit();

				// Set up the drawer.
				mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

				// Analytics is initialised here because onStart, which runs next, opens a session
				// that needs it.
				FlurryAgent.init(this, "FLURRY_API_KEY");
		
				mBanner = (FrameLayout) findViewById(R.id.banner);
				mBanner.setVisibility(View.VISIBLE);

			}

			@Override
			public void onStart() {
				super.onStart();
				FlurryAgent.onStartSession(this, "FLURRY_API_KEY");

				// Registering this activity as the listener is what routes a successful fetch to
				// spaceDidReceiveAd, where the ad is actually shown.
				FlurryAds.setAdListener(this);
				FlurryAds.fetchAd(this, adSpace, mBanner,
						FlurryAdSize.BANNER_BOTTOM);

			}

			public void spaceDidReceiveAd(String adSpace) {
				// Runs after a fetch for this space succeeds; the ad is placed into the same
				// banner frame it was fetched for.
				FlurryAds.displayAd(this, adSpace, mBanner);

			}

			public void spaceDidFailToReceiveAd(String adSpace) {

			}

			public void onAdClicked(String adSpace) {
				// An ad click in any space opens the sponsors page in the container with a
				// back-stack entry, so Back returns to the screen that was showing.
				Bundle extras = new Bundle();
				FragmentManager fragmentManager = getFragmentManager();
				WebViewFragment webviewFragment = new WebViewFragment();

				extras.putString("URL", getString(R.string.pelvatro)
						+ "/native/sponsors.cfm");
				webviewFragment.setArguments(extras);
				fragmentManager.beginTransaction()
						.replace(R.id.container, webviewFragment).addToBackStack(null)
						.commit();
			}

			public void onAdOpened(String adSpace) {

			}

			public void onVideoCompleted(String adSpace) {

			}

			public boolean shouldDisplayAd(String adSpace, FlurryAdType adType) {
				// Every ad type is accepted for every space.
				return true;
			}

			public void onAdClosed(String adSpace) {

			}

			public void onApplicationExit(String arg0) {

			}

			public void onRenderFailed(String arg0) {

			}

			public void onRendered(String arg0) {

			}

			@Override
			public void onStop() {
				super.onStop();
				// Pairs with onStart: each time the activity leaves the screen the banner ad is
				// removed and the analytics session is closed.
				FlurryAds.removeAd(this, adSpace, mBanner);
				FlurryAgent.onEndSession(this);
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				// Only logs the change; the default handling does the rest.
				Log.d("ONCONFIGCHANGE", "CALLED");
				super.onConfigurationChanged(newConfig);
			}

			public static void initImageLoader(Context context) {

				// Loads on background threads at priority NORM_PRIORITY - 2, which is 3. Each
				// image is kept in memory at one size only, disk files are named by MD5, and the
				// disk cache holds 50 * 1024 * 1024 = 52,428,800 bytes. LIFO order serves the
				// newest request first, so images just scrolled into view load before older ones.
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
						context).threadPriority(Thread.NORM_PRIORITY - 2)
						.denyCacheImageMultipleSizesInMemory()
						.diskCacheFileNameGenerator(new Md5FileNameGenerator())
						.diskCacheSize(50 * 1024 * 1024) // 50 Mb
						.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
						.build();

				ImageLoader.getInstance().init(config);
			}

			@Override
			public void onResume() {
				super.onResume();
				mBanner.setVisibility(View.VISIBLE);
				// onStart has already fetched, so on a fresh start the banner is requested twice,
				// once in each callback.
				FlurryAds.fetchAd(this, adSpace, mBanner,
						FlurryAdSize.BANNER_BOTTOM);

				UpdateApplication _updater = new UpdateApplication();
				_updater.init(this);
				// An automatic check on every resume; "No" is the flag the user-triggered check in
				// Home passes as "Yes".
				_updater.updateChecker("No");
			}

			/**
			 * Positions follow the drawer's own list, which orders items differently from the Home
			 * grid: here 6 is the web guide and 7 is alerts, while in the grid alerts are 4.
			 * Position 0 pops one back-stack entry and sets no title. Position 1 shows Home
			 * without a back-stack entry, and every other position adds one. Positions beyond 9 do
			 * nothing.
			 */
			@Override
			public void onNavigationDrawerItemSelected(int position) {

				// update the main content by replacing fragments
				FragmentManager fragmentManager = getFragmentManager();
				WebViewFragment webviewFragment = new WebViewFragment();
				Bundle extras = new Bundle();
				Home HomeFragment = new Home();
				SocialMedia socialmediaFragment = new SocialMedia();
				EventInfo eventInfoFragment = new EventInfo();
				BriefcaseHomeFragment briefcaseHomeFragment = new BriefcaseHomeFragment();
				AlertsHomeFragment _AlertHomeFragment = new AlertsHomeFragment();
				MessageCenterListFragment _MessageCenterListFragment = new MessageCenterListFragment();

				if (position == 0) {
					fragmentManager.popBackStack();
				} else if (position == 1) {
					// Home replaces the container without addToBackStack, so Back does not return
					// to the screen it replaced.
					mTitle = getString(R.string.menuHome);
					fragmentManager.beginTransaction()
							.replace(R.id.container, HomeFragment).commit();
				} else if (position == 2) {
					mTitle = getString(R.string.menuEventInfo);
					fragmentManager.beginTransaction()
							.replace(R.id.container, eventInfoFragment)
							.addToBackStack(null).commit();
				} else if (position == 3) {
					mTitle = getString(R.string.menuBriefcase);
					fragmentManager.beginTransaction()
							.replace(R.id.container, briefcaseHomeFragment)
							.addToBackStack(null).commit();
				} else if (position == 4) {

					FloorPlanMenu _FloorPlan = new FloorPlanMenu();

					mTitle = getString(R.string.menuVenue);
					fragmentManager.beginTransaction()
							.replace(R.id.container, _FloorPlan).addToBackStack(null)
							.commit();
				} else if (position == 5) {
					mTitle = getString(R.string.menuSocialMedia);
					fragmentManager.beginTransaction()
							.replace(R.id.container, socialmediaFragment)
							.addToBackStack(null).commit();
				} else if (position == 6) {
					mTitle = getString(R.string.menuNearMe);
					extras.putString("URL",
							"http://www.yelp.com/c/naples-fl-us/restaurants");
					webviewFragment.setArguments(extras);
					fragmentManager.beginTransaction()
							.replace(R.id.container, webviewFragment).addToBackStack(null)
							.commit();
				} else if (position == 7) {
					mTitle = getString(R.string.menuAlerts);
					fragmentManager.beginTransaction()
							.replace(R.id.container, _AlertHomeFragment).addToBackStack(null)
							.commit();
				} else if (position == 8) {
					mTitle = getString(R.string.menuMessageCenter);
					fragmentManager.beginTransaction()
							.replace(R.id.container, _MessageCenterListFragment)
							.addToBackStack(null).commit();
				} else if (position == 9) {
					// This title is a fixed string rather than a string resource like the other
					// entries.
					mTitle = "Rusk Rehabilitation";
					
					extras.putString("URL", getString(R.string.pelvatro)
							+ "/native/sponsors.cfm");
					webviewFragment.setArguments(extras);
					fragmentManager.beginTransaction()
							.replace(R.id.container, webviewFragment).addToBackStack(null)
							.commit();
				}
			}

			/**
			 * Applies the title saved by the last drawer pick, or the activity title before any
			 * pick; a missing action bar leaves everything unchanged.
			 */
			public void restoreActionBar() {
				ActionBar actionBar = getActionBar();

				if (actionBar != null) {
					actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
					actionBar.setDisplayShowTitleEnabled(true);
					actionBar.setTitle(mTitle);

				}

			}

			@Override
			public boolean onCreateOptionsMenu(Menu menu) {
				// If the drawer is open, the title is left untouched and the default result is
				// returned.
				if (!mNavigationDrawerFragment.isDrawerOpen()) {
					// Drawer closed: restore this screen's action bar title
					restoreActionBar();
					return true;
				}
				return super.onCreateOptionsMenu(menu);
			}

			@Override
			public boolean onOptionsItemSelected(MenuItem item) {
				// No items are handled here; the Home fragment's update button is handled by the
				// fragment itself.
				return super.onOptionsItemSelected(item);
			}

		}
