/*
 * Shows a two-row menu whose click replaces the fragment in R.id.container with the session menu
 * (row 0) or the exhibitor list (row 1), each on the back stack so that Back returns to this menu.
 * The rows added and the positions tested must stay in the same order.
 */
package com.pelvatro.eventinfo;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelvatro.csm2015.R;
import com.pelvatro.exhibitors.ExhibitorListFragment;
import com.pelvatro.session.SessionMenuFragment;

import java.util.ArrayList;

/**
 * Event Info menu: the schedule and the exhibitors.
 */
public class EventInfo extends Fragment {
	ListView lv_event_info = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View _v = inflater.inflate(R.layout.fragment_eventinfo, null);

		ArrayList<String> _EventInfoOptions = new ArrayList<String>();
		_EventInfoOptions.add(getString(R.string.sessionmenu));
		_EventInfoOptions.add(getString(R.string.exhibitormenu));

		lv_event_info = (ListView) _v.findViewById(R.id.lv_event_info);
		lv_event_info.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, _EventInfoOptions));

		lv_event_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FragmentManager fragmentManager = getFragmentManager();

				// A position past 1 matches neither branch and does nothing.
				if (position == 0) {
					fragmentManager.beginTransaction().replace(R.id.container, new SessionMenuFragment()).addToBackStack(null).commit();
				}
				if (position == 1) {
					// This exhibitor list gets no arguments, unlike the briefcase menu's, which
					// sets searchBriefcase to "Yes".
					fragmentManager.beginTransaction().replace(R.id.container, new ExhibitorListFragment()).addToBackStack(null).commit();
				}
			}
		});

		return _v;
	}
}
