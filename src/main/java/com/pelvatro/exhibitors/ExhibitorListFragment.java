/*
 * Lists exhibitors in a ListView, either all of them or only those in the briefcase, filtered by
 * the search text. The "searchBriefcase" argument chooses between two loader IDs. onResume and
 * every search change restart that loader with the current keyword, and onLoadFinished wraps each
 * new cursor in a fresh ExhibitorListCursorAdapter. Tapping a row takes the bean at that position
 * from the adapter and opens ExhibitorInfoFragment with its ID.
 */
package com.pelvatro.exhibitors;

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

public class ExhibitorListFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * The two loader IDs; onCreateLoader and onLoadFinished tell the two kinds of query apart by
	 * these values alone.
	 */
	static int keyword_loader = 30;
	static int briefcase_loader = 31;
	ListView lv_exhibitor_list;
	ExhibitorListCursorAdapter adapter;
	/**
	 * Current search text, "" at first; onCreateLoader reads it each time a loader is restarted.
	 */
	String keyword = "";
	/**
	 * A non-empty value selects the briefcase query. It is set only from the arguments, so it does
	 * not change during this fragment's life.
	 */
	String searchByBriefcase = "";

	public ExhibitorListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_exhibitor_list, null);
		lv_exhibitor_list = (ListView) view.findViewById(R.id.lv_exhibitor_list);
		// check whether the list is restricted to the briefcase
		Bundle args = this.getArguments();
		if (args != null) {
			if (args.containsKey("searchBriefcase")) {
				searchByBriefcase = args.getString("searchBriefcase");
			}
		}
		FrameLayout banner = (FrameLayout) getActivity().findViewById(
				R.id.banner);
		// Made visible here because ExhibitorInfoFragment hides it.
		banner.setVisibility(View.VISIBLE);
		setHasOptionsMenu(true);
		lv_exhibitor_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						FragmentManager fragmentManager = getFragmentManager();
						ExhibitorInfoFragment _ExhibitorInfoFragment = new ExhibitorInfoFragment();
						Bundle args1 = new Bundle();
						// The key matches the one ExhibitorInfoFragment reads; adapter is the one
						// last set in onLoadFinished, so the position maps into the newest cursor.
						args1.putString("Exhib_ID", adapter.getBean(position)
								.getExhib_ID());
						_ExhibitorInfoFragment.setArguments(args1);
						fragmentManager.beginTransaction()
								.replace(R.id.container, _ExhibitorInfoFragment, "ExhibitorInfo")
								.addToBackStack(null).commit();
					}
				});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarting instead of initialising runs the query again on every resume, so briefcase
		// changes made in the info screen show up after Back.
		if (searchByBriefcase.length() == 0) {
			getLoaderManager().restartLoader(keyword_loader, null, this);
		} else {
			getLoaderManager().restartLoader(briefcase_loader, null, this);
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.exhibitorlist, menu);
		showExhibitorListContextActionBar();
		SearchManager searchManager = (SearchManager) getActivity()
				.getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(
				R.id.exhibitor_list_search).getActionView();
		// Both callbacks store the text and restart the active loader; restartLoader replaces any
		// loader running under that ID, so the list reflects the latest keyword.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				keyword = newText;
				if (searchByBriefcase.length() == 0) {
					getLoaderManager().restartLoader(keyword_loader, null, ExhibitorListFragment.this);
				} else {
					getLoaderManager().restartLoader(briefcase_loader, null, ExhibitorListFragment.this);
				}
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				keyword = query;
				if (searchByBriefcase.length() == 0) {
					getLoaderManager().restartLoader(keyword_loader, null, ExhibitorListFragment.this);
				} else {
					getLoaderManager().restartLoader(briefcase_loader, null, ExhibitorListFragment.this);
				}
				return true;
			}
		});
		super.onCreateOptionsMenu(menu, inflater);
	}

	private void showExhibitorListContextActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle("Exhibitor List");
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Returns null for any ID other than the two defined above.
		Loader<Cursor> loads = null;
		if (id == keyword_loader) {
			loads = new exhibitorListCursorLoader(getActivity(), keyword);
		}
		if (id == briefcase_loader) {
			loads = new briefcaseExhibitorListCursorLoader(getActivity(), keyword);
		}
		return loads;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Both branches build the same kind of adapter; a new adapter is set for every result
		// instead of swapping the cursor in the old one.
		if (loader.getId() == keyword_loader) {
			adapter = new ExhibitorListCursorAdapter(getActivity(),
					(ExhibitorDBAdapater.ExhibitorCursor) cursor, keyword);
			lv_exhibitor_list.setAdapter(adapter);
		}
		if (loader.getId() == briefcase_loader) {
			adapter = new ExhibitorListCursorAdapter(getActivity(),
					(ExhibitorDBAdapater.ExhibitorCursor) cursor, keyword);
			lv_exhibitor_list.setAdapter(adapter);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	/**
	 * Keeps its own typed reference to the cursor so that rows can be read as ExhibitorBean
	 * objects.
	 */
	private static class ExhibitorListCursorAdapter extends CursorAdapter {
		private ExhibitorDBAdapater.ExhibitorCursor mRunCursor;
		private String _keywords = "";

		public ExhibitorListCursorAdapter(Context context,
				ExhibitorDBAdapater.ExhibitorCursor cursor, String _keyword) {
			super(context, cursor, 0);
			mRunCursor = cursor;
			_keywords = _keyword;
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.fragment_exhibitor_list_item, parent,
							false);
		}

		public ExhibitorBean getBean(int position) {
			ExhibitorBean _Record = null;
			// Moves the shared cursor to the position and returns null when the position is
			// outside the rows.
			if (mRunCursor.moveToPosition(position)) {
				_Record = mRunCursor.getRecord();
			}
			return _Record;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// Get the exhibitor for the current row
			ExhibitorBean infoRecord = mRunCursor.getRecord();
			// mRunCursor is the same cursor that CursorAdapter moves to this row before calling
			// bindView, so the record above belongs to this row. Odd positions use rowcolor1 and
			// even ones rowcolor2, so row 0 gets rowcolor2; both strings must be colours that
			// Color.parseColor accepts.
			if ((cursor.getPosition() % 2) ==1) {
				view.setBackgroundColor(Color.parseColor (context.getResources().getString(R.string.rowcolor1)));
			} else {
				view.setBackgroundColor(Color.parseColor (context.getResources().getString(R.string.rowcolor2)));
			}
			TextView _native_exhibitor_list_item_title = (TextView) view
					.findViewById(R.id.native_exhibitor_list_item_title);
			_native_exhibitor_list_item_title.setText(infoRecord.getExhibitor());
			TextView _native_exhibitor_list_item_booth = (TextView) view
					.findViewById(R.id.native_exhibitor_list_item_booth);
			_native_exhibitor_list_item_booth.setText("Booth: "
					+ infoRecord.getBooth_Num());
		}
	}

	/**
	 * Like exhibitorListCursorLoader but queries only briefcase exhibitors; the keyword is fixed
	 * when the loader is constructed.
	 */
	private static class briefcaseExhibitorListCursorLoader extends SQLiteCursorLoader {
		String _keywords = "";

		public briefcaseExhibitorListCursorLoader(Context context, String _keyword) {
			super(context);
			_keywords = _keyword;
		}

		@Override
		protected Cursor loadCursor() {

			return ExhibitorManager.get(getContext())
					.getBriefcaseExhibitorList(_keywords);
		}
	}

	/**
	 * Static and holding only the context and the keyword, so a new keyword takes effect only
	 * through a restart.
	 */
	private static class exhibitorListCursorLoader extends SQLiteCursorLoader {
		String _keywords = "";

		public exhibitorListCursorLoader(Context context, String _keyword) {
			super(context);
			_keywords = _keyword;
		}

		@Override
		protected Cursor loadCursor() {
			return ExhibitorManager.get(getContext())
					.getExhibitorList(_keywords);
		}
	}
}
