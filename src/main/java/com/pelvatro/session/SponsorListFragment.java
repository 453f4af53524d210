/*
 * Shows a searchable list of sponsor names read from the local database, and opens the session
 * list for a sponsor when it is tapped. A loader built by onCreateLoader runs
 * SessionManager.querySponsors with the current keyword, and onLoadFinished wraps the returned
 * cursor in a SponsorListCursorAdapter for the ListView. Two fields are shared across callbacks:
 * the search listener writes keyword before restarting a loader, and onCreateLoader reads it.
 * onLoadFinished sets adapter, and the click listener reads it to find the tapped sponsor.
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
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.pelvatro.addins.SQLiteCursorLoader;
import com.pelvatro.csm2015.R;

public class SponsorListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	ListView lv_session_list = null;
	SponsorListCursorAdapter		adapter;
	/**
	 * Loader id used by onResume. The search listener restarts a separate id, 20, and both ids go
	 * through the same callbacks, so whichever load finishes last sets the adapter.
	 */
	int sponsor_list = 60;
	/**
	 * Search text read by onCreateLoader; it starts empty, so the first load queries with an empty
	 * keyword.
	 */
	String keyword = "";
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState){
    			
    	View _v = inflater.inflate(R.layout.fragment_session_list, null);
    	lv_session_list = (ListView) _v.findViewById(R.id.lv_session_list);
        setHasOptionsMenu(true);
       
        // getBean moves the adapter's cursor to the tapped row. The sponsor string itself, not a
        // numeric id, is passed on under the "Sponsor_ID" key.
        lv_session_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            	FragmentManager fragmentManager = getFragmentManager();
        		SessionListFragment _sessionListFragment = new SessionListFragment();
        		
        		Bundle args = new Bundle();
                args.putString("Sponsor_ID",adapter.getBean(position).getSponsor());
                _sessionListFragment.setArguments(args);
                // The back stack entry makes Back return to this list, and onResume then reloads
                // it.
                fragmentManager.beginTransaction()
                    .replace(R.id.container, _sessionListFragment,"SessionInfo")
                    .addToBackStack(null)
                    .commit();
            }
        });
   
    	return _v;
    	
    	
	}
	  /**
     * Creates an Options Menu
     * @param menu The {@link Menu} to hold the menu elements.
     * @param inflater The instantiated {@link MenuInflater}.
     */
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	inflater.inflate(R.menu.sessionlist, menu);
    	// Sets the action bar title each time the menu is built for this fragment.
    	showSponsorListContextActionBar();
    	
        //Get the search manager and the searchView
        SearchManager _searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        final SearchView _searchView = (SearchView) menu.findItem(R.id.session_list_search).getActionView();



        // Listen to search view query text change
        _searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String query) {

                // keyword must be set before restartLoader, because the restart builds a fresh
                // loader through onCreateLoader, which reads this field. Every keystroke therefore
                // runs a new query.
                keyword = query;
                getLoaderManager().restartLoader(20,null, SponsorListFragment.this);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                //Here u can get the value "query" which is entered in the search box.
                keyword = query;
                getLoaderManager().restartLoader(20,null, SponsorListFragment.this);
                return true;
            }
        });


    	super.onCreateOptionsMenu(menu, inflater);
    }


 	private void showSponsorListContextActionBar(){
    	
    	 ActionBar ab = getActivity().getActionBar();
         ab.setDisplayShowTitleEnabled(true);
         // Hide the dropdown navigation list
         ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);


         ab.setTitle("Search By Co-Sponsor");

    }
	
	
	public void onActivityCreated(Bundle savedInstanceStated){
		super.onActivityCreated(savedInstanceStated);
	}
	
	
	
	public void onResume(){
		super.onResume();
		// Requeries each time the fragment resumes, including on return from the session list,
		// using whatever keyword is current.
		getLoaderManager().restartLoader(sponsor_list,null, this);
		
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		
		// The id and args are ignored. The loader keeps a copy of keyword as it is now, so later
		// edits take effect only after another restart.
		return new sponsorListCursorLoader(getActivity(), keyword);
		
		
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		//Create an adapter to point at this cursor
		
		 adapter = new SponsorListCursorAdapter(getActivity(), (SessionDBAdapater.SessionSponsorsCursor)cursor);
		 // The cast requires querySponsors to return a SessionSponsorsCursor. Each finished load
		 // replaces the previous adapter with a new one.
		 lv_session_list.setAdapter(adapter);
		

		
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		//remove the adapter
		lv_session_list.setAdapter(null);
		
		
		
		
	}
	
	private static class sponsorListCursorLoader extends SQLiteCursorLoader{
		String _keywords;
		
		public sponsorListCursorLoader(Context context, String _keyword) {
			super(context);
			_keywords = _keyword;
		}
		
		@Override
		protected Cursor loadCursor() {
			
			// Queries with the keyword captured when this loader was constructed.
			return SessionManager.get(getContext()).querySponsors(_keywords);
		}
		
	}
	
	 private static class SponsorListCursorAdapter extends CursorAdapter{
	    	
	    	private SessionDBAdapater.SessionSponsorsCursor mRunCursor;
	    	
	    	public SponsorListCursorAdapter(Context context,SessionDBAdapater.SessionSponsorsCursor cur){
	    		super(context,cur,0);
	    		// Keeps a typed reference to the same cursor given to CursorAdapter, so getRecord
	    		// reads whichever row the adapter last moved to.
	    		mRunCursor = cur;
	    	}
	    	
	    	@Override
	    	public View newView(Context context,Cursor cursor, ViewGroup parent){
	    		
	    		LayoutInflater inflater = (LayoutInflater) context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    		
	    		
	    		return inflater.inflate(R.layout.fragment_sponsor_list_item, parent, false);
	    	
	    		
	    	}

         /**
          * Moves the shared cursor and returns the bean for that row, or null when pos is outside
          * the cursor's rows.
          */
         public SessionSponsorsBean getBean(int pos){

             SessionSponsorsBean _Record = null;
             if (mRunCursor.moveToPosition(pos)){
                 _Record = mRunCursor.getRecord();
             }


             return _Record;
         }
	    	
	    	@Override
	    	public void bindView(View view, Context context, Cursor cursor) {
	    		
	    		SessionSponsorsBean _Record = null;
	    		// CursorAdapter moves its cursor to the row before calling bindView, and
	    		// mRunCursor is that cursor, so getRecord returns this row's data.
	    		_Record = mRunCursor.getRecord();
	    		
				//Alternate row colors
				if (cursor.getPosition() % 2 == 1) {
					view.setBackgroundColor(Color.parseColor(context.getResources().getString(R.string.rowcolor1)));
				} else{
					view.setBackgroundColor(Color.parseColor(context.getResources().getString(R.string.rowcolor2)));
				}
	    		
	    		// Find fields to populate in inflated template
	    		TextView tv_sessionTitle = (TextView) view.findViewById(R.id.tv_sponsorTitle);

	    		// Sponsor names of two characters or fewer hide the title. For example, "AB" is
	    		// hidden while "ABC" is shown in bold.
	    		if (_Record.getSponsor().length() > 2){
	    	    		tv_sessionTitle.setText(Html.fromHtml("<b>" + _Record.getSponsor() + "</b>"));
	    	    		tv_sessionTitle.setVisibility(View.VISIBLE);
	    		}else{
	    			tv_sessionTitle.setVisibility(View.GONE);
	    		}

	    		
	    	}
	    	
	    }

	
}
