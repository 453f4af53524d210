/*
 * Lists the events not marked deleted and opens CustomEventInfo to add or edit one. A loader
 * queries through CustomEventManager, and each finished load installs a new adapter on the list.
 * onResume restarts the loader so changes saved in CustomEventInfo show once the user comes back.
 * Tapping a row passes that row's _id as Event_ID, while the add menu item passes "0", which
 * CustomEventInfo treats as a new event.
 */
package com.pelvatro.customevents;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvatro.addins.SQLiteCursorLoader;
import com.pelvatro.csm2015.R;

public class CustomEventsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{
	ListView lv_custom_list = null;
	CustomEventListCursorAdapter adapter ;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_custom_events_list, null);
		lv_custom_list = (ListView) view.findViewById(R.id.lv_custom_list);
		// Without this, onCreateOptionsMenu is not called and the add item never appears.
		setHasOptionsMenu(true);
		
		lv_custom_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FragmentManager fragmentManager = getFragmentManager();
				CustomEventInfo _CustomEventInfo = new CustomEventInfo();
				Bundle extras = new Bundle();
		        // getBean moves the shared cursor to the tapped position to read its _id. The
		        // replace is added to the back stack so popBackStack in CustomEventInfo returns
		        // here.
		        extras.putString("Event_ID", adapter.getBean(position).get_id());
		        _CustomEventInfo.setArguments(extras);
		        fragmentManager.beginTransaction().replace(R.id.container, _CustomEventInfo, "CustomEventInfo").addToBackStack(null).commit();

				
			}
		});
				
		return view; 
	}
	
	public void onCreateOptionsMenu(Menu menu , MenuInflater inflater ) {
		inflater.inflate(R.menu.customeventlist, menu); 
		// The action bar title is set here, each time the menu is built.
		showCustomEventListByContextActionBar();
		super.onCreateOptionsMenu(menu, inflater); 
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = false;

		switch (item.getItemId()) {
		case R.id.addEvent: {
			
			FragmentManager fragmentManager = getFragmentManager();
			CustomEventInfo _CustomEventInfo = new CustomEventInfo();
			Bundle extras = new Bundle();
	        // Event_ID "0" makes CustomEventInfo insert on save and hide its delete button.
	        extras.putString("Event_ID", "0");
	        _CustomEventInfo.setArguments(extras);
	        fragmentManager.beginTransaction().replace(R.id.container, _CustomEventInfo, "CustomEventInfo").addToBackStack(null).commit();

	        
			retValue = true;
			break;
		}

		default:
			retValue = super.onOptionsItemSelected(item);
			break;
		}
		return retValue;
	}
	
	private void showCustomEventListByContextActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(R.string.customeventlist);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(50, null, this);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Restarting forces a fresh query when the list returns to the foreground, for example
		// after CustomEventInfo pops itself; initLoader alone would keep delivering the old
		// cursor.
		getLoaderManager().restartLoader(50, null, this);
	}
	
	private static class customEventListCursorLoader extends SQLiteCursorLoader{
		public customEventListCursorLoader(Context context) {
			super(context);

		}
		@Override
		protected Cursor loadCursor() {
			// Query the list of events
			return CustomEventManager.get(getContext()).queryAllEvents();
		}
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new customEventListCursorLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// The cast relies on the loader passing on the cursor from queryAllEvents unchanged.
		// adapter is replaced on every load and also serves the click listener's getBean.
		adapter = new CustomEventListCursorAdapter(getActivity(), (CustomEventDBAdapater.CustomEventCursor) cursor);
		lv_custom_list.setAdapter(adapter);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Detaches the adapter so the list no longer reads from the cursor being released.
		lv_custom_list.setAdapter(null);
	}
	
	/**
	 * Keeps the cursor typed as CustomEventCursor so rows can be read as beans; mRunCursor is the
	 * same object CursorAdapter positions before each bindView call.
	 */
	private static class CustomEventListCursorAdapter extends CursorAdapter {
		private CustomEventDBAdapater.CustomEventCursor mRunCursor;

		public CustomEventListCursorAdapter(Context context, CustomEventDBAdapater.CustomEventCursor cursor) {
			super(context, cursor, 0);
			mRunCursor = cursor;
		}
		
		@Override
		// This is where you inflate the layout
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			return inflater.inflate(R.layout.fragment_cusotm_events_list_item, parent, false);
		}

		/**
		 * Returns null when position is outside the cursor's rows; otherwise the cursor is left at
		 * that position.
		 */
		public CustomEventBean getBean(int position) {
			CustomEventBean _Record = null;
			if (mRunCursor.moveToPosition(position)) {
				_Record = mRunCursor.getRecord();
			}
			return _Record;
		}
		
		@Override
		// Binding the cursor data to the List Item
		public void bindView(View view, Context context, Cursor cursor) {
			// CursorAdapter has already moved the cursor to this row, and mRunCursor is that same
			// cursor, so getRecord reads the row being bound.
			CustomEventBean _Record = mRunCursor.getRecord();
			
			// Alternates row colours by position: rows 0, 2 and 4 use rowcolor2, and rows 1, 3 and
			// 5 use rowcolor1. Both strings must hold colours Color.parseColor accepts, or it
			// throws.
			if ((cursor.getPosition() % 2) == 1) { // odd
				view.setBackgroundColor(Color.parseColor(context.getResources().getString(R.string.rowcolor1)));
			}
			else // even
			{
				view.setBackgroundColor(Color.parseColor(context.getResources().getString(R.string.rowcolor2)));
			}
			
			TextView _tv_eventTitle = (TextView) view.findViewById(R.id.tv_eventTitle);
			_tv_eventTitle.setText(Html.fromHtml("<b>Title:</b> " + _Record.gettitle()));
			
			TextView _tv_eventStartDate = (TextView) view.findViewById(R.id.tv_eventStartDate);
			_tv_eventStartDate.setText(Html.fromHtml("<b>Start Date:</b> " + _Record.getstartdate()));
			
			TextView _tv_eventStartTime = (TextView) view.findViewById(R.id.tv_eventStartTime);
			_tv_eventStartTime.setText(Html.fromHtml("<b>Start Time:</b> " + _Record.getstarttime()));
			
			TextView _tv_eventEndTime = (TextView) view.findViewById(R.id.tv_eventEndTime);
			_tv_eventEndTime.setText(Html.fromHtml("<b>End Time:</b> " + _Record.getendtime()));
		}
	}
	
	
}
