/*
 * Edit screen for one event: it reads Event_ID from its arguments, loads that row through a
 * loader, and fills the title, description, date and time pickers from it. On save it writes the
 * pickers back as text. An Event_ID of "0" means a new event, so save inserts instead of updating
 * and the delete button is hidden. After a save or delete the fragment pops itself off the back
 * stack, returning to the previous screen.
 */
package com.pelvatro.customevents;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.pelvatro.addins.SQLiteCursorLoader;
import com.pelvatro.csm2015.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CustomEventInfo extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	EditText _title, _description;
	DatePicker _datePicker;
	TimePicker _startTime, _endTime;
	String Event_ID = "";
	private Date _d, _m, _y, _h = new Date(), _min = new Date(),
			_h2 = new Date(), _min2 = new Date();

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// get the view
		View view = inflater.inflate(R.layout.fragment_custom_event_info, null);

		// Must be set here, before onActivityCreated starts the loader, because onCreateLoader
		// passes this value to the query.
		Event_ID = getArguments().getString("Event_ID");

		showCustomEventInfoByContextActionBar();

		_title = (EditText) view.findViewById(R.id.titleText);
		_description = (EditText) view.findViewById(R.id.editDescription);
		_datePicker = (DatePicker) view.findViewById(R.id.startDate);
		_startTime = (TimePicker) view.findViewById(R.id.StartTime);
		_endTime = (TimePicker) view.findViewById(R.id.EndTime);

		Button _saveButton = (Button) view.findViewById(R.id.saveRecord);
		_saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Reads each picker minute through an "mm" parse and pads it to two digits, while
				// the hour is left unpadded; for example, hour 9 and minute 5 are stored as
				// "9:05". If parsing fails, the minute of the current time is used instead.
				SimpleDateFormat minFormat = new SimpleDateFormat("mm");
				Date _startMinute = new Date(), _endMinute = new Date();
				try {

					_startMinute = minFormat
							.parse(_startTime.getCurrentMinute() + "");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				String _startmin = _startMinute.getMinutes() + "";
				if (_startMinute.getMinutes() < 10)
					_startmin = "0" + _startMinute.getMinutes();
				try {

					_endMinute = minFormat
							.parse(_endTime.getCurrentMinute() + "");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				String _endmin = _endMinute.getMinutes() + "";
				if (_endMinute.getMinutes() < 10)
					_endmin = "0" + _endMinute.getMinutes();

				// DatePicker months count from 0, so one is added. Month index 2 and day 7 give
				// "3/7/" followed by the year, a form onLoadFinished reads back with "MM/dd/yyyy".
				int _mon = _datePicker.getMonth() + 1;

				FragmentManager fragmentManager = getFragmentManager();
				// isDeleted is written as "No" in both branches, so the saved row stays visible to
				// the list query.
				if (Event_ID.equals("0")) {
					int calYear = _datePicker.getYear();
					CustomEventManager
							.get(getActivity().getApplicationContext())
							.insertCustomEvents(
									_title.getText().toString(),
									_description.getText().toString(),
									_mon
											+ "/"
											+ _datePicker.getDayOfMonth()
											+ "/" + calYear,
									_startTime.getCurrentHour() + ":"
											+ _startmin,
									_endTime.getCurrentHour() + ":" + _endmin,
									"No");
					fragmentManager.popBackStack();
				} else {
					int calYear = _datePicker.getYear();
					CustomEventManager
							.get(getActivity().getApplicationContext())
							.updateCustomEvents(
									_title.getText().toString(),
									_description.getText().toString(),
									_mon
											+ "/"
											+ _datePicker.getDayOfMonth()
											+ "/" + calYear,
									_startTime.getCurrentHour() + ":"
											+ _startmin,
									_endTime.getCurrentHour() + ":" + _endmin,
									"No", Event_ID);
					fragmentManager.popBackStack();

				}
				Toast.makeText(getActivity().getApplicationContext(),
						"Event Saved", Toast.LENGTH_LONG).show();
			}
		});

		Button _deleteButton = (Button) view.findViewById(R.id.deleteRecord);
		// A new event has no row to delete, so the button is hidden and the click handler checks
		// the id again.
		if (Event_ID.equals("0"))
			_deleteButton.setVisibility(View.INVISIBLE);
		_deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (!Event_ID.equals("0")) {
					// Marks the row "Yes", which removes it from both queries but not from the
					// table.
					CustomEventManager
							.get(getActivity().getApplicationContext())
							.updateCustomEventDelete("Yes", Event_ID);
					Toast.makeText(getActivity().getApplicationContext(),
							"Event Deleted", Toast.LENGTH_LONG).show();
					FragmentManager fragmentManager = getFragmentManager();
					fragmentManager.popBackStack();
				}
			}
		});

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loader id 53 identifies this query within this fragment's LoaderManager; initLoader
		// reuses an existing loader with that id rather than creating a new one.
		getLoaderManager().initLoader(53, null,
				this);
	}

	public void onResume() {
		super.onResume();

	}

	/**
	 * Loads the single event for the id given at construction through the shared
	 * CustomEventManager.
	 */
	private static class customEventInfoCursorLoader extends SQLiteCursorLoader {
		String _Event_ID = "0";

		public customEventInfoCursorLoader(Context context, String Event_ID) {
			super(context);
			_Event_ID = Event_ID;
		}

		@Override
		protected Cursor loadCursor() {
			// Query the event with the given id
			return CustomEventManager.get(getContext()).queryAllEventsByID(
					_Event_ID);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new customEventInfoCursorLoader(getActivity(), Event_ID);
	}

	private void showCustomEventInfoByContextActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(R.string.customeventinfo);
	}

	/**
	 * The cast relies on the loader passing on the cursor from loadCursor unchanged. When no row
	 * matches, as for a new event, the default bean keeps empty strings, each parse below throws
	 * ParseException, and the pickers fall back to the current date and time.
	 */
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		CustomEventDBAdapater.CustomEventCursor mRunCursor = (CustomEventDBAdapater.CustomEventCursor) cursor;

		CustomEventBean _CustomEventBean = new CustomEventBean();
		if (mRunCursor.moveToFirst()) {
			_CustomEventBean = mRunCursor.getRecord();
		}

		_title.setText(_CustomEventBean.gettitle());
		_description.setText(_CustomEventBean.getdescription());

		String _date = _CustomEventBean.getstartdate();
		SimpleDateFormat dayFormat = new SimpleDateFormat("MM/dd/yyyy");
		Date convertedDateStart = new Date();
		try {
			convertedDateStart = dayFormat.parse(_date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Calendar.MONTH is 0-based, as DatePicker.updateDate expects, so no adjustment is needed
		// here, unlike the +1 on save.
		Calendar css = Calendar.getInstance();
		css.setTime(convertedDateStart);
		int _day = css.get(Calendar.DAY_OF_MONTH);
		int _month = css.get(Calendar.MONTH);
		int _year = css.get(Calendar.YEAR);
		_datePicker.updateDate(_year, _month, _day);

		String _time = _CustomEventBean.getstarttime();
		// Lenient parsing accepts unpadded hours, so a stored "9:05" sets hour 9 and minute 5.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		Date convertedDate = new Date();
		try {
			convertedDate = dateFormat.parse(_time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cs = Calendar.getInstance();
		cs.setTime(convertedDate);
		int hour = cs.get(Calendar.HOUR_OF_DAY);
		int minute = cs.get(Calendar.MINUTE);
		_startTime.setCurrentHour(hour);
		_startTime.setCurrentMinute(minute);

		// Reuses convertedDate, so if the end time fails to parse, the end picker shows the parsed
		// start time rather than the current time.
		_time = _CustomEventBean.getendtime();
		try {
			convertedDate = dateFormat.parse(_time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cs2 = Calendar.getInstance();
		cs2.setTime(convertedDate);
		hour = cs2.get(Calendar.HOUR_OF_DAY);
		minute = cs2.get(Calendar.MINUTE);
		_endTime.setCurrentHour(hour);
		_endTime.setCurrentMinute(minute);

	}

	public void onLoaderReset(Loader<Cursor> loader) {

	}

}
