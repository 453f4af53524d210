/*
 * Lets the user search attendees by name and opens a message form for the chosen row.
 * onCreateOptionsMenu sets up a SearchView. Typing only stores the keyword, while submitting sends
 * a GET request, parses the JSON "DATA" rows into mylist, and binds them to the ListView through a
 * SimpleAdapter. Tapping a row reads that row's "id" from mylist and replaces the container with a
 * MessageCenterCreateFragment that carries it. That transaction goes on the back stack, so the
 * create screen returns here when it pops itself. mylist is shared by the search callback and the
 * click listener, and each successful search rebuilds it.
 */
package com.pelvatro.messagecenter;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.pelvatro.csm2015.R;
import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.ParameterMap;
import com.turbomanage.httpclient.android.AndroidHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterListFragment extends Fragment {
	/**
	 * Each entry holds one attendee's "id", "name" and "company". The list is null until the first
	 * successful search, and each parsed response replaces it with a new list.
	 */
	ArrayList<HashMap<String, String>> mylist;
	ListAdapter adapter;
	ListView lv_messagecenter_list = null;
	/**
	 * This field is overwritten on every text change and on submit, and it is only read when the
	 * request is built.
	 */
	String keyword="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		View rootView = inflater.inflate(R.layout.fragment_messagecenter_list,
				null);
		lv_messagecenter_list = (ListView) rootView.findViewById(R.id.lv_messagecenter_list);
		// Without this call onCreateOptionsMenu is never called, so the search view, and with it
		// any way to fill the list, would not exist.
		setHasOptionsMenu(true);

		// This hint appears every time the view is created, including when the user comes back
		// from the create screen.
		Toast.makeText(getActivity(), "To Find Attendee Click Search Icon",Toast.LENGTH_LONG).show();
		lv_messagecenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
 
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
            	
            	 FragmentManager fragmentManager=getFragmentManager();
           	     MessageCenterCreateFragment _MessageCenterCreateFragment=new MessageCenterCreateFragment ();
           	     Bundle extras = new Bundle();
           	     // position matches mylist because the adapter was built from it.
           	     HashMap<String,String> data=mylist.get(position);
           	     // Only the id is passed on. The name and company shown in the row are not sent to
           	     // the create screen.
           	     extras.putString("id", data.get("id"));
           	     _MessageCenterCreateFragment.setArguments(extras);
        		 FragmentTransaction transaction=fragmentManager.beginTransaction();
        		 // addToBackStack(null) lets the back key or the create screen's popBackStack
        		 // bring this list back.
        		 transaction.replace(R.id.container, _MessageCenterCreateFragment, "MessageCreate").addToBackStack(null).commit();
 
            }
		});
		return rootView;
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    // Inflate the options menu from XML
	    inflater.inflate(R.menu.messagelist, menu);
	    // The action bar title and navigation mode are set each time the menu is built, because
	    // this screen has no other place where it sets them.
	    showMCListByContextActionBar();
	    SearchManager searchManager =(SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // The cast assumes that the messagecenter_list_search item in R.menu.messagelist declares
        // a SearchView as its action view.
        SearchView searchView =(SearchView) menu.findItem(R.id.messagecenter_list_search).getActionView();
   
        SearchView.OnQueryTextListener datalistener=new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                	
                	// The submitted query replaces whatever onQueryTextChange stored, so the
                	// request always uses the exact submitted text.
                	keyword=query;
                	getActivity().setProgressBarIndeterminateVisibility(true);	
                	// This endpoint's base URL comes from R.string.expoplanner, which is a
                	// different resource from the one the create screen sends to.
                	AndroidHttpClient httpClient = new AndroidHttpClient(getActivity().getResources().getString(R.string.expoplanner));
                    httpClient.setMaxRetries(3);
                    
                    // The search is always by "name", and the event id limits the results to the
                    // configured event.
                    ParameterMap urlparam = httpClient.newParams().add("searchby",
            				"name").add("seekword", keyword).add("event_id",getActivity().getResources().getString(R.string.eventid));
            				
             
            		httpClient.get("getreglist.cfm", urlparam,
                    		new AsyncCallback() {
            		            @Override
            		            public void onError(Exception e) {
            		            	// Nothing to show once the user has left this screen
            		            	if (getActivity() == null) {
            		            		return;
            		            	}
            		            	getActivity().setProgressBarIndeterminateVisibility(false);
            		            	Toast.makeText(getActivity(), "Error Communicating With Server", Toast.LENGTH_SHORT).show();
            		            }
                     
            		            @Override
            					public void onComplete(HttpResponse httpResponse) {
            		            	// The callback can arrive after the fragment has been
            		            	// detached. In that case nothing is touched and the spinner
            		            	// stays as it is.
            		            	if (getActivity() == null) {
            		            		return;
            		            	}
            		                if (httpResponse != null
            		                        && httpResponse.getStatus() == 200
            		                        && httpResponse.getBodyAsString() != null){
            		                	// A new list is built for each response, so rows from
            		                	// earlier searches never build up.
            		                	try {mylist = new ArrayList<HashMap<String, String>>();
            		                		String _response=httpResponse.getBodyAsString();
            		                		JSONObject json = new JSONObject(_response);
            		                		// The reply must be an object with a "DATA" array of
            		                		// row arrays. If the key is missing, or a value is of
            		                		// the wrong type, a JSONException is thrown and
            		                		// handled below.
            		                		JSONArray resultsArray = json.getJSONArray("DATA");
            	                            
            		                  		  for (int i = 0; i < resultsArray.length(); i++) {
            				                       HashMap<String, String> map = new HashMap<String, String>();
            	
            				                       // Columns are read by position: 0 is the id, 3 and 2
            				                       // joined with a space form the name (a row with
            				                       // "Smith" at 2 and "Ann" at 3 gives "Ann Smith"),
            				                       // and 6 is the company. A row shorter than 7 entries
            				                       // throws JSONException.
            				                       map.put("id", resultsArray.getJSONArray(i).getString(0));
            				                       map.put("name", resultsArray.getJSONArray(i).getString(3) + " " + resultsArray.getJSONArray(i).getString(2));
            				                       map.put("company", resultsArray.getJSONArray(i).getString(6));
            				                       
            				                       mylist.add(map);
            	       
            		                  		  }
            		                  		  // The adapter maps the "name" and "company" keys
            		                  		  // onto the two row TextViews, and "id" is kept only
            		                  		  // for the click handler.
            		                  		  adapter=new SimpleAdapter(getActivity(), mylist,
            		                  				  R.layout.fragment_messagecenter_list_item,
            				                            new String[] { "name","company"}, new int[] {
            		                  				  R.id.tv_messageCenterName,R.id.tv_messageCenterCompany});
                                                  
            		                  		  lv_messagecenter_list.setAdapter(adapter);
            		                  		  // The spinner is cleared here on success, and below on
            		                  		  // any failure.
            		                  		  getActivity().setProgressBarIndeterminateVisibility(false);	  
            				                 					
									} catch (JSONException e) {
										e.printStackTrace();
										getActivity().setProgressBarIndeterminateVisibility(false);
										Toast.makeText(getActivity(), "Error Communicating With Server", Toast.LENGTH_SHORT).show();
									}
            		                } else {
            		                	getActivity().setProgressBarIndeterminateVisibility(false);
            		                	Toast.makeText(getActivity(), "Error Communicating With Server", Toast.LENGTH_SHORT).show();
            		                }
            		        
            		        }});
            		
            		
                             
                    // Returning true tells the SearchView that the submit was handled, so it does
                    // not run its default search action.
                    return true;
                }
	    		@Override
	            public boolean onQueryTextChange(String newText) {
	    			keyword=newText;
	    			// No request is sent per keystroke. The text is only stored until submit.
	    			return true;
	    		}
	    };
	    searchView.setOnQueryTextListener(datalistener);
	    
	super.onCreateOptionsMenu(menu, inflater);
	} 	
	/**
	 * Sets the screen's action bar title and uses standard navigation mode, so no tab or list
	 * navigation is shown.
	 */
	private void showMCListByContextActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(R.string.menuMessageCenter);

    }
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	

	

	
	@Override
	public void onResume() {
		super.onResume();
	
	}
	
	
	

}
