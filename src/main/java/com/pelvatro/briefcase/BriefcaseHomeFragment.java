/*
 * Builds a four-row menu and, on a click, puts the matching screen into R.id.container with
 * replace, adding each swap to the back stack so that Back returns here. The order of
 * _BriefcaseOptions fixes the positions the click handler tests, so a row moved in one must be
 * moved in the other. The session and exhibitor rows also pass searchBriefcase "Yes" to their list
 * fragments.
 */
package com.pelvatro.briefcase;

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
import com.pelvatro.customevents.CustomEventsFragment;
import com.pelvatro.exhibitors.ExhibitorListFragment;
import com.pelvatro.session.SessionListFragment;

import java.util.ArrayList;

/**
 * Briefcase menu: sign in and sync, my events, my sessions and my exhibitors.
 */
public class BriefcaseHomeFragment extends Fragment {
	ListView lv_briefcase = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View _v = inflater.inflate(R.layout.fragment_briefcase_home, null);

		ArrayList<String> _BriefcaseOptions = new ArrayList<String>();
		_BriefcaseOptions.add(getString(R.string.briefcaseLogin));
		_BriefcaseOptions.add(getString(R.string.briefcaseMyEvents));
		_BriefcaseOptions.add(getString(R.string.briefcaseSession));
		_BriefcaseOptions.add("My Exhibitors");

		lv_briefcase = (ListView) _v.findViewById(R.id.lv_briefcase);
		// simple_list_item_1 shows each string as one line of text, so the list needs no adapter
		// of its own.
		lv_briefcase.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, _BriefcaseOptions));

		lv_briefcase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FragmentManager fragmentManager = getFragmentManager();
				// A new Bundle on each click, filled only for positions 2 and 3, so arguments
				// never carry over from an earlier click.
				Bundle args = new Bundle();

				// Separate ifs, each for one position; a position outside 0-3 changes nothing.
				if (position == 0) {
					fragmentManager.beginTransaction().replace(R.id.container, new BriefcaseLoginFragment()).addToBackStack(null).commit();
				}
				if (position == 1) {
					fragmentManager.beginTransaction().replace(R.id.container, new CustomEventsFragment()).addToBackStack(null).commit();
				}
				// Both lists keep to the briefcase when searchBriefcase is not empty.
				if (position == 2) {
					SessionListFragment _sessionListFragment = new SessionListFragment();
					args.putString("searchBriefcase", "Yes");
					_sessionListFragment.setArguments(args);
					// The "SessionList" tag lets this fragment be found later with
					// findFragmentByTag; the exhibitor list below is added without a tag.
					fragmentManager.beginTransaction().replace(R.id.container, _sessionListFragment, "SessionList").addToBackStack(null).commit();
				}
				if (position == 3) {
					ExhibitorListFragment _exhibitorListFragment = new ExhibitorListFragment();
					args.putString("searchBriefcase", "Yes");
					_exhibitorListFragment.setArguments(args);
					fragmentManager.beginTransaction().replace(R.id.container, _exhibitorListFragment).addToBackStack(null).commit();
				}
			}
		});

		return _v;
	}
}
