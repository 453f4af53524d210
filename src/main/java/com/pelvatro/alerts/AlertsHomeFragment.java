/*
 * Shows a list of alerts that refreshes itself while the fragment is resumed. onResume downloads
 * alerts through AlertManager, starts loader 99 and schedules runnable. runnable downloads again,
 * restarts the same loader and reposts itself every 30 seconds until onPause removes it. Each
 * finished load wraps the AlertCursor from AlertManager.queryAlertList in a new
 * AlertListCursorAdapter, and tapping a row marks that alert read by its key.
 */
package com.pelvatro.alerts;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvatro.addins.SQLiteCursorLoader;
import com.pelvatro.csm2015.R;

public class AlertsHomeFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	ListView lv_alerts_list =null;
	private Thread alertTread;
	/**
	 * Delay in milliseconds before the first scheduled refresh after onResume; later refreshes use
	 * the fixed 30000 ms inside runnable.
	 */
	protected int _alertTime =  5000;
	AlertListCursorAdapter adapter;

	/**
	 * Created with no looper argument, so it posts to the looper of the thread that builds the
	 * fragment; onResume and onPause use it to start and stop runnable.
	 */
	Handler alerthandler = new Handler();												 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v=inflater.inflate(R.layout.fragment_alert_list, null);
		lv_alerts_list =(ListView)v.findViewById(R.id.lv_alert_list);



		lv_alerts_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getBean moves the adapter's cursor to the tapped position and reads that row, so
				// the key passed to updateAlertRead belongs to the clicked alert; the list itself
				// changes only on the next loader restart.
				AlertManager.get(getActivity().getApplicationContext()).updateAlertRead( adapter.getBean(position).getpk());
			}

		});

		setHasOptionsMenu(true);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	
	}

	/**
	 * Each run restarts loader 99 so onLoadFinished gets a fresh cursor, then reposts itself; with
	 * _alertTime at 5000 the runs fall at 5 s, 35 s and 65 s after onResume.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			AlertManager.get(getActivity().getApplicationContext()).downloadAlerts();
			getLoaderManager().restartLoader(99, null, AlertsHomeFragment.this);
			alerthandler.postDelayed(this, 30000);
		}
	}; 

	@Override
	public void onPause() {

		// Dropping the pending post ends the loop; otherwise runnable would keep calling
		// getActivity and the loader while the fragment is paused.
		alerthandler.removeCallbacks(runnable);
		super.onPause();
	}


	@Override
	public void onResume() {
		super.onResume();

		getActivity().setProgressBarIndeterminateVisibility(true);
		AlertManager.get(getActivity().getApplicationContext()).downloadAlerts();
		getActivity().setProgressBarIndeterminateVisibility(false);

		// initLoader reuses loader 99 if it already exists, so a resume does not force a new
		// query; the periodic restartLoader calls with the same id are what reload the list.
		getLoaderManager().initLoader(99, null, this);
		alerthandler.postDelayed(runnable, _alertTime);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		showAlertContextActionBar();
		super.onCreateOptionsMenu(menu, inflater);
	}

	private void showAlertContextActionBar() {

		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle("Alerts");
	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		// Both arguments are ignored, so every id gets the same alert query.
		return new alertListCursorLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {

		// The cast is needed because the adapter reads whole records through AlertCursor; each
		// load sets a new adapter in place of the old one.
		adapter = new AlertListCursorAdapter(getActivity(),(AlertDBAdapater.AlertCursor) cursor);
		lv_alerts_list.setAdapter(adapter);

	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		// Stop using the cursor (via the adapter)
		lv_alerts_list.setAdapter(null);

	}

	private static class alertListCursorLoader extends SQLiteCursorLoader {

		public alertListCursorLoader(Context context) {
			super(context);

		}

		@Override
		protected Cursor loadCursor() {

			return AlertManager.get(getContext()).queryAlertList();
		}
	}


	private static class AlertListCursorAdapter extends CursorAdapter {
		/**
		 * Same object as the cursor handed to CursorAdapter, kept with its own type so getBean and
		 * bindView can call getRecord.
		 */
		private AlertDBAdapater.AlertCursor mRunCursor;


		public AlertListCursorAdapter(Context context, AlertDBAdapater.AlertCursor cursor) {
			super(context, cursor,0);
			mRunCursor = cursor;
		}

		/**
		 * Makes a new blank list item view. No data is set (or bound) to the
		 * views yet.
		 */
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.fragment_alert_list_item,
					parent, false);
			return view;
		}

		/**
		 * Returns null when position is outside the cursor, because moveToPosition then returns
		 * false.
		 */
		public AlertBean getBean(int position) {
			AlertBean _Record = null;
			if (mRunCursor.moveToPosition(position)) {
				_Record = mRunCursor.getRecord();
			}

			return _Record;

		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// Set the various Views to the appropriate data from the bean
			AlertBean _Record = mRunCursor.getRecord();

			TextView notificationTitle = (TextView) view
					.findViewById(R.id.notificationTitle);
			notificationTitle.setText(_Record.getTitle());
			TextView notificationBody = (TextView) view
					.findViewById(R.id.notificationBody);
			notificationBody.setText(_Record.getBody());
			TextView notificationDate = (TextView) view
					.findViewById(R.id.notificationDate);
			notificationDate.setText(_Record.getDateRecieved());
			TextView notificationRead = (TextView) view
					.findViewById(R.id.notificationRead);
			notificationRead.setText(_Record.getNotifRead());

		}
	}



}
