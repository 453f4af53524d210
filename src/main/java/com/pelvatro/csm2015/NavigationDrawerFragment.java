package com.pelvatro.csm2015;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The navigation drawer of activity_main. Its rows are MainActivity's positions 0-9; a click
 * closes the drawer and hands the position to MainActivity.
 */
public class NavigationDrawerFragment extends Fragment {

	/**
	 * Home, which lies under the splash screen that MainActivity shows on start.
	 */
	private static final int HOME_POSITION = 1;

	private NavigationDrawerCallbacks mCallbacks;
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerListView;
	private View mFragmentContainerView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The holding activity must implement NavigationDrawerCallbacks, or this cast throws
		// ClassCastException on attach.
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate follows onAttach, so mCallbacks is set and MainActivity gets Home at once.
		// mDrawerLayout is still null here, so no drawer is closed.
		selectItem(HOME_POSITION);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

		// The order of these rows defines the positions MainActivity tests.
		ArrayList<String> list = new ArrayList<String>();
		// Row 0, Back, reaches MainActivity as position 0 like any other row.
		list.add("Back");
		list.add(getString(R.string.menuHome));
		list.add(getString(R.string.menuEventInfo));
		list.add(getString(R.string.menuBriefcase));
		list.add(getString(R.string.menuVenue));
		list.add(getString(R.string.menuSocialMedia));
		list.add(getString(R.string.menuNearMe));
		list.add(getString(R.string.menuAlerts));
		list.add(getString(R.string.menuMessageCenter));
		list.add("Rusk Rehabilitation");

		mDrawerListView.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, list));
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});
		return mDrawerListView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Lets the action bar's home button reach onOptionsItemSelected
		setHasOptionsMenu(true);
	}

	/**
	 * Wires the drawer to the action bar's home button.
	 *
	 * @param fragmentId   the id of this fragment in the activity's layout
	 * @param drawerLayout the DrawerLayout holding it
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// Call setUp only once the activity's layout is inflated, since the fragment's view is
		// looked up there. getActionBar() must not return null.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;

		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
				R.drawable.ic_drawer, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// Rebuilds the options menu on every open and close, so the menu can be rebuilt to
				// suit isDrawerOpen().
				getActivity().invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				getActivity().invalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// Sets the toggle's icon to the drawer's current state.
		mDrawerToggle.syncState();
	}

	public boolean isDrawerOpen() {
		// Returns false before setUp, while there is no drawer layout.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	private void selectItem(int position) {
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		if (mCallbacks != null) {
			mCallbacks.onNavigationDrawerItemSelected(position);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle claims the home button click that opens or closes the drawer. Other items
		// pass on, as do all items before setUp.
		if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// With the activity gone, selectItem skips the callback.
		mCallbacks = null;
	}

	/**
	 * Implemented by the activity that holds the drawer.
	 */
	public static interface NavigationDrawerCallbacks {
		/**
		 * Called when a row of the drawer is selected.
		 */
		void onNavigationDrawerItemSelected(int position);
	}
}
