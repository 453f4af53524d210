/*
 * Shows a list of sessions filtered by values passed in the fragment's arguments and by a live
 * keyword typed into the action-bar search view. onCreateView copies the argument filters into
 * fields. onResume and every search-text change restart one loader, and onCreateLoader snapshots
 * the current fields into a sessionListCursorLoader that asks SessionManager for a matching
 * cursor. onLoadFinished wraps that cursor in a new adapter whose bindView fills each row. Tapping
 * a row reads that row's session through the adapter and opens SessionInfoFragment for its
 * Session_ID.
 */
package com.pelvatro.session;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.pelvatro.addins.SQLiteCursorLoader;
import com.pelvatro.csm2015.R;
import com.pelvatro.session.SessionDBAdapater.SessionCursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SessionListFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Loader id shared by every restartLoader call here, so each restart replaces the previous
	 * query instead of running a second one.
	 */
	private static final int SESSIONSEARCH = 20;

	/**
	 * Replaced by a new adapter on each finished load; the row-click listener reads sessions
	 * through whichever adapter is current.
	 */
	SessionListCursorAdapter adapter;

	ListView lv_session_list = null;
	/**
	 * Filter values default to the empty string and are passed unchanged to both the loader and
	 * the adapter.
	 */
	String searchbyDate = "";
	String searchByTopic = "";
	String searchBySpeaker = "";
	String searchByBriefcase = "";
	String searchBySponsorID = "";
	/**
	 * Updated by the search view on every keystroke and on submit, then read when the next loader
	 * is created.
	 */
	String keyword = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_session_list, null);
		lv_session_list = (ListView) view.findViewById(R.id.lv_session_list);
		// The fragment must be created with an arguments bundle, because args is dereferenced
		// below without a null check.
		Bundle args = getArguments();
		((FrameLayout)getActivity().findViewById(R.id.banner)).setVisibility(View.VISIBLE);


		// Each filter is overwritten only when its key is present, so an absent key keeps the
		// empty default. For example, the menu passes only "SearchType", which none of these
		// checks read, so every filter stays empty.
		if (args.containsKey("searchBriefcase"))
			searchByBriefcase = args.getString("searchBriefcase");
		if (args.containsKey("searchDate"))
			searchbyDate = args.getString("searchDate");
		if (args.containsKey("searchTopic"))
			searchByTopic = args.getString("searchTopic");
		if (args.containsKey("searchSpeaker"))
			searchBySpeaker = args.getString("searchSpeaker");
		if (args.containsKey("Sponsor_ID"))
			searchBySponsorID = args.getString("Sponsor_ID");

		// Without this, onCreateOptionsMenu is never called and the search view is never
		// installed.
		setHasOptionsMenu(true);

		lv_session_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				FragmentManager fragmentManager = getFragmentManager();
				SessionInfoFragment _SessionInfoFragment = new SessionInfoFragment();
				Bundle extras = new Bundle();
				// getBean moves the adapter's cursor to the tapped position and builds the session
				// from that row; it returns null if the position is out of range.
				extras.putString("Session_ID", adapter.getBean(position)
						.getSession_ID());
				_SessionInfoFragment.setArguments(extras);
				// addToBackStack lets Back return to this list, and the list resumes and reloads
				// through onResume.
				fragmentManager.beginTransaction()
						.replace(R.id.container, _SessionInfoFragment,"SessionInfo")
						.addToBackStack(null).commit();

			}
		});

		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.sessionlist, menu);
		// Also retitles the action bar each time the options menu is built.
		showSessionListByContextActionBar();

		SearchManager searchManager = (SearchManager) this.getActivity()
				.getSystemService(Context.SEARCH_SERVICE);

		SearchView searchView = (SearchView) menu.findItem(
				R.id.session_list_search).getActionView();

		// Submit and text change both store the keyword and requery, so the list narrows as the
		// user types and not only on submit.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {

				keyword = query;

				// restartLoader drops the old loader and calls onCreateLoader again, which is how
				// the new keyword reaches the query.
				getLoaderManager().restartLoader(SESSIONSEARCH, null,
						SessionListFragment.this);

				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {

				keyword = newText;

				getLoaderManager().restartLoader(SESSIONSEARCH, null,
						SessionListFragment.this);

				return true;

			}
		});
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Sets a fixed "Session List" title with standard navigation.
	 */
	private void showSessionListByContextActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle("Session List");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Uses restartLoader instead of initLoader so the query runs again each time the fragment
		// returns to the foreground, picking up current filter fields.
		getLoaderManager().restartLoader(SESSIONSEARCH, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		// The loader gets a copy of the filter strings as they are now; later field changes take
		// effect only through another restart.
		return new sessionListCursorLoader(getActivity(), keyword,searchbyDate,
				searchByTopic, searchBySpeaker, searchByBriefcase,searchBySponsorID);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

		// The cast needs the loader to return a SessionCursor, which querySessionList does. The
		// filter strings are stored by the adapter, but bindView does not read them.
		adapter = new SessionListCursorAdapter(getActivity(),
				(SessionCursor) cursor, keyword,searchbyDate,
				searchByTopic, searchBySpeaker, searchByBriefcase,searchBySponsorID);

		lv_session_list.setAdapter(adapter);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

		// Detaches the adapter so the list stops reading a cursor the loader is about to release.
		lv_session_list.setAdapter(null);
	}

	/**
	 * Binds each session row to the item layout. It keeps its own SessionCursor reference because
	 * the base class exposes only a plain Cursor, and getRecord needs the typed one.
	 */
	private static class SessionListCursorAdapter extends CursorAdapter {

		private SessionCursor mRunCursor;
		private String _keywords;
		private String _searchbyDates;
		private String _searchByTopics;
		private String _searchBySpeakers;
		private String _searchByBriefcases = "";
		private String _searchBySponsorIDs = "";

		

		public SessionListCursorAdapter(Context context,
				SessionCursor cursor, String _keyword, String _searchbyDate,
				String _searchByTopic,String _searchBySpeaker,String _searchByBriefcase,String _searchBySponsorID) {
			super(context, cursor, 0);
			mRunCursor = cursor;
			_keywords = _keyword;
			_searchbyDates = _searchbyDate;
			_searchByTopics = _searchByTopic;
			_searchBySpeakers = _searchBySpeaker;
			_searchByBriefcases = _searchByBriefcase;
			_searchBySponsorIDs = _searchBySponsorID;

		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			return inflater.inflate(R.layout.fragment_session_list_item,
					parent, false);
		}

		/**
		 * Moves the shared cursor, so the position used by later reads through mRunCursor changes
		 * until the base adapter repositions it.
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
			// Reading mRunCursor works here because it is the same object the base adapter has
			// already moved to this row before calling bindView.
			SessionBean _Record = mRunCursor.getRecord();
			// Alternates stripes by cursor position: row 0 gets rowcolor2, row 1 gets rowcolor1,
			// row 2 gets rowcolor2, and so on.
			if (cursor.getPosition() % 2 == 1) {
				view.setBackgroundColor(Color.parseColor(context.getResources()
						.getString(R.string.rowcolor1)));
			} else {
				view.setBackgroundColor(Color.parseColor(context.getResources()
						.getString(R.string.rowcolor2)));
			}

			TextView tv_sessionTitle = (TextView) view
					.findViewById(R.id.tv_sessionTitle);
			// A field is shown only when it has more than two characters, so "A1" is hidden and
			// "A12" is shown. The explicit GONE matters because recycled row views keep the
			// visibility of their last use.
			if (_Record.getTitle().length() > 2) {
				tv_sessionTitle.setText(Html.fromHtml("<b>"
						+ _Record.getTitle() + "</b>"));
				tv_sessionTitle.setVisibility(View.VISIBLE);
			} else {
				tv_sessionTitle.setVisibility(View.GONE);
			}
			TextView tv_sessionRoom = (TextView) view
					.findViewById(R.id.tv_sessionRoom);
			if (_Record.getRoom().length() > 2) {
				tv_sessionRoom.setText(Html
						.fromHtml("<b>Room: </b>" + _Record.getRoom()));
				tv_sessionRoom.setVisibility(View.VISIBLE);
			} else {
				tv_sessionRoom.setVisibility(View.GONE);
			}
			TextView tv_sessionCode = (TextView) view
					.findViewById(R.id.tv_sessionCode);
			if (_Record.getsession_code().length() > 2) {
				tv_sessionCode.setText(Html.fromHtml("<b>"
						+ _Record.getsession_code() + "</b>"));
				tv_sessionCode.setVisibility(View.VISIBLE);
			} else {
				tv_sessionCode.setVisibility(View.GONE);
			}
			TextView tv_sessionDate = (TextView) view
					.findViewById(R.id.tv_sessionDate);
			// Parses the stored date as "MM/dd/yy" and re-renders it as "EEEE, MMMM dd". For
			// example, "03/14/15" becomes "Saturday, March 14".
			if (_Record.getStart_Date().length() > 2) {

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

				tv_sessionDate.setText(Html.fromHtml("<b>Start Date:</b> "
						+ formattedDate2));

				tv_sessionDate.setVisibility(View.VISIBLE);
			} else {
				tv_sessionDate.setVisibility(View.GONE);
			}

			TextView tv_sessionStartTime = (TextView) view
					.findViewById(R.id.tv_sessionStartTime);
			if (_Record.getStart_Time().length() > 2) {
				tv_sessionStartTime.setText(Html
						.fromHtml("<b>Start Time:</b> "
								+ _Record.getStart_Time()));
				tv_sessionStartTime.setVisibility(View.VISIBLE);
			} else {
				tv_sessionStartTime.setVisibility(View.GONE);
			}
			TextView tv_sessionEndTime = (TextView) view
					.findViewById(R.id.tv_sessionEndTime);
			if (_Record.getEnd_Time().length() > 2) {
				tv_sessionEndTime.setText(Html.fromHtml("<b>End Time:</b> "
						+ _Record.getEnd_Time()));
				tv_sessionEndTime.setVisibility(View.VISIBLE);
			} else {
				tv_sessionEndTime.setVisibility(View.GONE);
			}

			TextView tv_sessionTrack = (TextView) view
					.findViewById(R.id.tv_sessionTrack);
			if (_Record.getTrack().length() > 2) {
				tv_sessionTrack.setText(Html.fromHtml("<b>Track:</b> "
						+ _Record.getTrack()));
				tv_sessionTrack.setVisibility(View.VISIBLE);
			} else {
				tv_sessionTrack.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Holds the filter snapshot taken by onCreateLoader and hands all six values to
	 * SessionManager.querySessionList when the load runs.
	 */
	private static class sessionListCursorLoader extends SQLiteCursorLoader {
		String _keywords;
		String _searchbyDates;
		String _searchByTopics;
		String _searchBySpeakers;
		String _searchByBriefcases = "";
		String _searchBySponsorID="";

		public sessionListCursorLoader(Context context, String _keyword,
				String _searchbyDate,String _searchByTopic,String _searchBySpeaker,String _searchByBriefcase,String _searchBySponsorIDs) {
			super(context);
			_keywords = _keyword;
			_searchbyDates = _searchbyDate;
			_searchByTopics = _searchByTopic;
			_searchBySpeakers = _searchBySpeaker;
			_searchByBriefcases = _searchByBriefcase;
			_searchBySponsorID = _searchBySponsorIDs;
		}

		@Override
		protected Cursor loadCursor() {

			return SessionManager.get(getContext()).querySessionList(
					_keywords, _searchbyDates, _searchByTopics,
					_searchBySpeakers, _searchByBriefcases,_searchBySponsorID);
		}
	}

}
