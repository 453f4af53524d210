/*
 * Lists two floor plan names and, on a click, builds a Floorplan fragment whose arguments carry
 * the plan id as a string and ExhibInfo "0", then replaces R.id.container with it on the back
 * stack. The position maps to the id by row order: 0, "Exhibit Hall", gives "7" and 1, "Lower
 * Level", gives "5".
 */
package com.pelvatro.floorplan;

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

import java.util.ArrayList;

/**
 * Lists the two floor plans Floorplan knows, plan 7 (map) and plan 5 (map2).
 */
public class FloorPlanMenu extends Fragment {
	ListView lv_floorplan = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View _v = inflater.inflate(R.layout.fragment_floorplan, null);

		ArrayList<String> _FloorPlans = new ArrayList<String>();
		_FloorPlans.add("Exhibit Hall");
		_FloorPlans.add("Lower Level");

		lv_floorplan = (ListView) _v.findViewById(R.id.lv_floorplan);
		lv_floorplan.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, _FloorPlans));

		lv_floorplan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FragmentManager fragmentManager = getFragmentManager();
				// A new Floorplan and Bundle on each click, so one plan's arguments never reach
				// the next plan shown.
				Floorplan _Floorplan = new Floorplan();
				Bundle args = new Bundle();

				// ExhibInfo "0" shows the whole plan without an exhibitor to zoom to.
				if (position == 0) {
					args.putString("id", "7");
				}
				if (position == 1) {
					args.putString("id", "5");
				}
				// Set after both branches, so either plan receives it.
				args.putString("ExhibInfo", "0");
				_Floorplan.setArguments(args);
				fragmentManager.beginTransaction().replace(R.id.container, _Floorplan).addToBackStack(null).commit();
			}
		});

		return _v;
	}
}
