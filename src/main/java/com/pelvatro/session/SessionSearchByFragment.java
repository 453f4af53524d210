/*
 * Lists the distinct choices for one search type, either start dates or session types, and opens a
 * filtered session list for the tapped choice. The "SearchType" argument, "Date" or "Topic",
 * drives four things: the loader query through SessionManager.querySearchBy, the row text in
 * bindView, the action-bar title, and which filter key the click handler passes to
 * SessionListFragment. The loader is started with initLoader in onActivityCreated, and
 * onLoadFinished installs a fresh adapter over the returned cursor.
 */
package com.pelvatro.session;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvatro.addins.SQLiteCursorLoader;
import com.pelvatro.csm2015.R;
import com.pelvatro.session.SessionDBAdapater.SessionCursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SessionSearchByFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Loader id, distinct from the session list's id.
	 */
	private static final int SESSION_SEARCHBY = 21;

	SessionListCursorAdapter adapter;

	ListView lv_sessionsearchby = null;

	String searchbyType = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_session_searchby, null);

		lv_sessionsearchby = (ListView) view
				.findViewById(R.id.lv_sessionsearchby);

		Bundle args = getArguments();

		// Must be present: getString gives null for a missing key, and the later contentEquals
		// calls would then throw.
		searchbyType = args.getString("SearchType");
		
		lv_sessionsearchby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				FragmentManager fragmentManager = getFragmentManager();
				SessionListFragment _sessionListFragment = new SessionListFragment();
				Bundle extras = new Bundle();

				// "Date" passes the row's raw start date as searchDate, and "Topic" passes its
				// session type as searchTopic. Any other type passes an empty bundle, so the list
				// opens unfiltered.
				if (searchbyType.contentEquals("Date"))
					extras.putString("searchDate", adapter.getBean(position)
							.getStart_Date());

				if (searchbyType.contentEquals("Topic"))
					extras.putString("searchTopic", adapter.getBean(position)
							.getsession_type());

				// SessionListFragment needs a non-null bundle, which this always supplies even
				// when it is empty.
				_sessionListFragment.setArguments(extras);
				fragmentManager
						.beginTransaction()
						.replace(R.id.container, _sessionListFragment,
								"SessionList").addToBackStack(null).commit();
			}
		});

		showSessionSearchByContextActionBar();

		return view;
	}

	private void showSessionSearchByContextActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		// Leaves the title unchanged for any type other than the two handled here.
		if (searchbyType.contentEquals("Date"))
			actionBar.setTitle("Search By Date");
		if (searchbyType.contentEquals("Topic"))
			actionBar.setTitle("Search By Event Type");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initLoader reuses an existing loader with this id, if there is one, instead of querying
		// again; the search type is fixed for the fragment's life, so no restart is needed.
		getLoaderManager().initLoader(SESSION_SEARCHBY, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		return new sessionSearchByCursorLoader(getActivity(), searchbyType);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

		// The cast needs querySearchBy to return a SessionCursor; the search type is passed so
		// bindView knows which column to show.
		adapter = new SessionListCursorAdapter(getActivity(), (SessionCursor) cursor, searchbyType);

		lv_sessionsearchby.setAdapter(adapter);

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

		lv_sessionsearchby.setAdapter(null);

	}

	/**
	 * Separate from the session list's adapter of the same name. It fills the single text1 line of
	 * a stock list row with either a formatted date or a session type.
	 */
	private static class SessionListCursorAdapter extends CursorAdapter {

		private SessionCursor mRunCursor;
		private String _searchbyType;

		public SessionListCursorAdapter(Context context, SessionCursor cursor,
				String _searchbyTypes) {
			super(context, cursor, 0);
			mRunCursor = cursor;
			_searchbyType = _searchbyTypes;
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			return inflater.inflate(android.R.layout.simple_list_item_1, parent,
					false);

		}

		/**
		 * Moves the shared cursor to the requested row and returns null when the position is out
		 * of range.
		 */
		public SessionBean getBean(int position) {
			SessionBean _Record = null;
			if (mRunCursor.moveToPosition(position)) {
				_Record = mRunCursor.getRecord();
			}
			return _Record;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {

			if (cursor.getPosition() % 2 == 1) {
				view.setBackgroundColor(Color.parseColor(context.getResources()
						.getString(R.string.rowcolor1)));
			} else {
				view.setBackgroundColor(Color.parseColor(context.getResources()
						.getString(R.string.rowcolor2)));
			}

			SessionBean _Record = mRunCursor.getRecord();

			TextView _text1 = (TextView) view.findViewById(android.R.id.text1);

			// Turns a stored "MM/dd/yy" value such as "03/14/15" into "Saturday, March 14" and
			// shows the raw value if parsing fails. The click handler still passes the raw value,
			// not this formatted text.
			if (_searchbyType.contentEquals("Date"))
			{
				SimpleDateFormat df1 = new SimpleDateFormat("MM/dd/yy");
				Date formattedDate1 = null;
				try {
					formattedDate1 = df1.parse(_Record.getStart_Date());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				SimpleDateFormat df2 = new SimpleDateFormat("EEEE, MMMM dd");
				// fall back to the raw value when the date could not be parsed
				String formattedDate2 = formattedDate1 != null ? df2.format(formattedDate1)
						: _Record.getStart_Date();
				
				_text1.setText(formattedDate2);
			}

			// For "Topic" the row shows the session type unchanged.
			if (_searchbyType.contentEquals("Topic"))
				_text1.setText(_Record.getsession_type());

		}
	}

	/**
	 * Keeps the search type given at creation and asks SessionManager for the matching list when
	 * the load runs.
	 */
	private static class sessionSearchByCursorLoader extends SQLiteCursorLoader {
		String _searchbyType = "";

		public sessionSearchByCursorLoader(Context context, String searchbyType) {
			super(context);
			_searchbyType = searchbyType;
		}

		@Override
		protected Cursor loadCursor() {
			return SessionManager.get(getContext()).querySearchBy(
					_searchbyType);
		}
	}
}
