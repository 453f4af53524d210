/*
 * Lists speakers in a ListView backed by a cursor from SpeakerManager.querySpeakerList, filtered
 * by a search keyword and an optional Session_ID taken from the arguments. A loader with id 31 is
 * started in onActivityCreated and restarted whenever the search text changes. Each finished
 * cursor replaces the list's adapter. Tapping a row reads that row's speaker id through the
 * adapter and opens SpeakerInfoFragment on the back stack.
 */
package com.pelvatro.speaker;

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
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.pelvatro.addins.SQLiteCursorLoader;
import com.pelvatro.csm2015.R;

public class SpeakerListFragment extends Fragment implements  LoaderManager.LoaderCallbacks<Cursor> {
    //class for Speakers List

    SpeakerListCursorAdapter adapter;
    ListView  lv_speaker = null;
    /**
     * Empty until the user types in the search view; onCreateLoader reads it, so it must be
     * assigned before the loader restarts.
     */
    String keyword = "";
    String Session_ID = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //inflate layout and locate controls
        View view = inflater.inflate(R.layout.fragment_speakerlist, null);
        lv_speaker  = (ListView) view.findViewById(R.id.lv_speaker);

        //get passed arguments
        Bundle args = getArguments();
        // Session_ID stays empty when the fragment is opened without that argument.
        if (args != null && args.containsKey("Session_ID")) {
            Session_ID = args.getString("Session_ID");
        }

        setHasOptionsMenu(true);

        //list view on click listener setup for speaker screen
        lv_speaker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                FragmentManager fragmentManager = getFragmentManager();
                SpeakerInfoFragment _speakerInfoFragment = new SpeakerInfoFragment();
                Bundle extras = new Bundle();
                // getBean moves the shared cursor to the tapped position to read the speaker id.
                extras.putString("Speaker_ID", adapter.getBean(position).getSpeaker_ID());
                _speakerInfoFragment.setArguments(extras);
                fragmentManager.beginTransaction()
                        .replace(R.id.container, _speakerInfoFragment, "SpeakerInfo")
                        .addToBackStack(null)
                        .commit();
            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //inflate the menu, set the title
        // and hook up the action search view
        inflater.inflate(R.menu.speakerlist, menu);
        showSpeakerListContextActionBar();

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.speaker_list_search).getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                keyword  = query;
                // restartLoader discards the current loader and calls onCreateLoader again, which
                // captures the new keyword, so every change to the text runs a fresh query.
                getLoaderManager().restartLoader(31, null, SpeakerListFragment.this);

                // Returning true tells the SearchView that the event was handled.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                keyword  = query;
                getLoaderManager().restartLoader(31, null, SpeakerListFragment.this);
                return true;
            }
        });

        super.onCreateOptionsMenu(menu,inflater);
    }

    private void showSpeakerListContextActionBar() {
        // Show the title in standard navigation mode.
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(R.string.speakerlist);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LoaderManager loaderManager =getLoaderManager();
        // Uses the same id 31 as the search listener, so a restart replaces this loader rather
        // than adding a second one.
        loaderManager.initLoader(31,null,this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new speakerListCursorLoader(getActivity(), keyword,Session_ID);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter = new SpeakerListCursorAdapter(getActivity(), (SpeakerDBAdapater.SpeakerCursor)cursor);
        lv_speaker.setAdapter(adapter);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Detaches the adapter so the list no longer reads from the cursor that the loader is
        // releasing.
        lv_speaker.setAdapter(null);
    }

    private static class SpeakerListCursorAdapter extends CursorAdapter {
        /**
         * Kept with its SpeakerCursor type so getRecord can be called; it is the same object that
         * CursorAdapter passes to bindView.
         */
        private SpeakerDBAdapater.SpeakerCursor mRunCursor;

        public SpeakerListCursorAdapter(Context context, SpeakerDBAdapater.SpeakerCursor cursor) {
            // Flags of 0 turn off both auto-requery and content-observer registration; fresh data
            // arrives only through a loader restart.
            super(context, cursor, 0);
            mRunCursor = cursor;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Use a layout inflater to get a row view
            LayoutInflater inflater = (LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            return inflater
                    .inflate(R.layout.fragment_speaker_list_item, parent, false);
        }
        public SpeakerBean getBean(int position) {
            SpeakerBean _speakerRecord = null;

            // Returns null when the position is outside the cursor's rows.
            if(mRunCursor.moveToPosition(position)) {
                _speakerRecord = mRunCursor.getRecord();
            }

            return _speakerRecord;
        }
        /**
         * CursorAdapter moves the cursor to the row before calling bindView, and mRunCursor is
         * that same cursor, so getRecord reads the row being bound.
         */
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // Here we set the appropriate view based values.
            SpeakerBean SpeakerRecord = mRunCursor.getRecord();

            //color row dynamically to make list easy to read
            if (cursor.getPosition() % 2 == 1) {
                // Odd positions (1, 3, ...) get rowcolor1 and even positions get rowcolor2. The
                // colour is set on every bind because recycled row views keep their old
                // background.
                view.setBackgroundColor(Color.parseColor(context.getResources().getString(R.string.rowcolor1)));
            } else {
                view.setBackgroundColor(Color.parseColor(context.getResources().getString(R.string.rowcolor2)));
            }

            TextView _speakerName = (TextView) view.findViewById(R.id.speakerName);
            _speakerName.setText(SpeakerRecord.getFull_Name());

            TextView  _speakerTitle = (TextView) view.findViewById(R.id.speakerTitle);

            // Titles of two characters or fewer are hidden.
            if (SpeakerRecord.getTitle().length() > 2){
                _speakerTitle.setText(SpeakerRecord.getTitle());
                _speakerTitle.setVisibility(View.VISIBLE);
            }
            else{
                _speakerTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static, so it holds no reference to the fragment; it captures the keyword and session id at
     * creation.
     */
    private static class speakerListCursorLoader extends SQLiteCursorLoader {
        String _searchKeyword ="";
        String _Session_IDs = "";
        public speakerListCursorLoader(Context context, String searchkeyword, String _Session_ID) {
            super(context);
            _searchKeyword = searchkeyword;
            _Session_IDs = _Session_ID;
        }

        @Override
        protected Cursor loadCursor() {
            return SpeakerManager.get(getContext()).querySpeakerList(_searchKeyword, _Session_IDs);
        }
    }
}
