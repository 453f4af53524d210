/*
 * Shows a fixed five-item schedule menu and routes a tap to another fragment, chosen purely by the
 * row's position. Date and event-type searches open SessionSearchByFragment with a matching
 * "SearchType". The full list opens SessionListFragment, speakers open SpeakerListFragment, and
 * sponsors open SponsorListFragment. Each target replaces the container and is pushed on the back
 * stack. The inner adapter gives each label a stable id and alternates row colours.
 */
package com.pelvatro.session;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelvatro.csm2015.R;
import com.pelvatro.speaker.SpeakerListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SessionMenuFragment extends Fragment {
	ListView lv_sessionmenu = null;
	Context _context = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_session_menu, null);
		getActivity().setTitle("Schedule");

		// The order of these labels must match the position checks in the click listener, since
		// position alone picks the destination.
		ArrayList<String> list = new ArrayList<String>();

		list.add("Search By Date");
		list.add("Search Sessions/Events List");
		list.add("Session Speakers");
		list.add("Search By Event Type");
		list.add("Search By Sponsor");

		lv_sessionmenu = (ListView) view.findViewById(R.id.lv_sessionmenu);

		SessionMenuArrayAdapter adapter = new SessionMenuArrayAdapter(
				getActivity(), android.R.layout.simple_list_item_1, list);
		lv_sessionmenu.setAdapter(adapter);

		lv_sessionmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				FragmentManager fragmentManager = getFragmentManager();
				Bundle extras = new Bundle();
				// All four candidate fragments are built on every click, but only the one matching
				// the position is committed.
				SessionSearchByFragment _sessionSearchByFragment = new SessionSearchByFragment();
				SpeakerListFragment speakerlistFragments = new SpeakerListFragment();
				SessionListFragment _sessionListFragment = new SessionListFragment();
				SponsorListFragment _sponsorListFragment = new SponsorListFragment();

				if (position == 0) {

					// Position 0 sends "Date", which SessionSearchByFragment uses to list start
					// dates.
					extras.putString("SearchType", "Date");
					_sessionSearchByFragment.setArguments(extras);
					fragmentManager
							.beginTransaction()
							.replace(R.id.container, _sessionSearchByFragment)
							.addToBackStack(null).commit();

				}
				if (position == 1) {
					// SessionListFragment reads none of this bundle's keys, so the list opens
					// unfiltered, though it still needs a non-null bundle.
					extras.putString("SearchType", "ALL");
					_sessionListFragment.setArguments(extras);
					fragmentManager
							.beginTransaction()
							.replace(R.id.container, _sessionListFragment,"SessionList")
							.addToBackStack(null).commit();

				}
				// Position 2 sets no arguments on the speaker list.
				if (position == 2) {
					fragmentManager
					.beginTransaction().replace(R.id.container, speakerlistFragments,"SpeakerList")
					.addToBackStack(null).commit();
				}
				if (position == 3) {
					// Position 3 sends "Topic", which lists session types.
					extras.putString("SearchType", "Topic");
					_sessionSearchByFragment.setArguments(extras);
					fragmentManager
							.beginTransaction()
							.replace(R.id.container, _sessionSearchByFragment)
							.addToBackStack(null).commit();
				}
				if (position == 4) {
					extras.putString("SearchType", "Sponsor");
					_sponsorListFragment.setArguments(extras);
					fragmentManager
							.beginTransaction()
							.replace(R.id.container, _sponsorListFragment)
							.addToBackStack(null).commit();
					
				}

			}
		});

		showSessionContextActionBar();

		return view;
	}

	private void showSessionContextActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(R.string.sessionmenu);
	}

	/**
	 * Inner non-static class, so getResources in getView resolves to the enclosing fragment's
	 * resources.
	 */
	private class SessionMenuArrayAdapter extends ArrayAdapter<String> {
		HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

		public SessionMenuArrayAdapter(Context context, int textViewResourceId,
				List<String> objects) {
			super(context, textViewResourceId, objects);
			// Maps each label to its index, so ids follow list order. Duplicate labels would share
			// the last index, so the labels must stay unique for getItemId to stay correct.
			for (int i = 0; i < objects.size(); ++i) {

				mIdMap.put(objects.get(i), i);

			}
		}

		@Override
		public long getItemId(int position) {
			String item = getItem(position);
			return mIdMap.get(item);
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);

			// Same striping rule as the session list: odd positions get rowcolor1 and even
			// positions get rowcolor2.
			if (position % 2 == 1) {
				view.setBackgroundColor(Color.parseColor(getResources()
						.getString(R.string.rowcolor1)));
			} else {
				view.setBackgroundColor(Color.parseColor(getResources()
						.getString(R.string.rowcolor2)));
			}
			return view;
		}

	}

}
