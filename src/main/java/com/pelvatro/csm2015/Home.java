/*
 * Presents the app's start screen as an eight-cell grid of icons and labels and turns a tap on a
 * cell into a screen change. The inner adapter draws each cell from its position, and the click
 * listener maps the same position to a new fragment that replaces the activity's container and is
 * pushed on the back stack, so Back returns to the grid. Two cells open a web view fragment whose
 * page address travels in its arguments. The fragment also adds an options menu whose update
 * button starts an update check, and sets the action bar title to "Home" whenever that menu is
 * built.
 */
package com.pelvatro.csm2015;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvatro.addins.UpdateApplication;
import com.pelvatro.addins.WebViewFragment;
import com.pelvatro.alerts.AlertsHomeFragment;
import com.pelvatro.briefcase.BriefcaseHomeFragment;
import com.pelvatro.eventinfo.EventInfo;
import com.pelvatro.floorplan.FloorPlanMenu;
import com.pelvatro.messagecenter.MessageCenterListFragment;
import com.pelvatro.socialmedia.SocialMedia;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAds;

public class Home extends Fragment {
	GridView menuGrid;
	Context _context = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_home, null);
		
		menuGrid = (GridView) view.findViewById(R.id.menuGrid);
		menuGrid.setAdapter(new ImageAdapter(getActivity()));
		// Without this call the system never calls onCreateOptionsMenu or onOptionsItemSelected on
		// this fragment, so the update button would not appear.
		setHasOptionsMenu(true);
		
		// The banner frame is looked up in the host activity's layout, not in the inflated view,
		// so this relies on the activity having already set a content view that contains
		// R.id.banner.
		FlurryAds.fetchAd(getActivity(), "Home", (FrameLayout) getActivity().findViewById(R.id.banner), FlurryAdSize.BANNER_BOTTOM);
					
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				
				// Each tap builds a new instance of every target screen; only the one matching the
				// position is committed and the rest are dropped.
				FragmentManager fragmentManager = Home.this.getFragmentManager();
				WebViewFragment webviewFragment = new WebViewFragment();
				EventInfo eventInfoFragment = new EventInfo();
				Bundle extras = new Bundle();
				SocialMedia socialmediaFragment = new SocialMedia();
				BriefcaseHomeFragment briefcaseHomeFragment = new BriefcaseHomeFragment();
				AlertsHomeFragment _AlertHomeFragment = new AlertsHomeFragment();
				MessageCenterListFragment _MessageCenterListFragment = new MessageCenterListFragment();
				FloorPlanMenu _FloorPlan = new FloorPlanMenu();
				
				// Positions must stay in step with ImageAdapter.getView, where the same number
				// picks the icon and label; for example position 2 shows "Venues" and opens the
				// floor plan menu. A position outside 0 to 7 matches no case and the tap does
				// nothing.
				switch(position)
				{
					// replace removes the grid from the container, and addToBackStack(null) lets
					// Back undo the swap and bring the grid back.
					case 0: fragmentManager.beginTransaction().replace(R.id.container,eventInfoFragment).addToBackStack(null).commit();
					break;
					
					case 1: fragmentManager.beginTransaction().replace(R.id.container,briefcaseHomeFragment).addToBackStack(null).commit();
					break;
					
					case 2: fragmentManager.beginTransaction().replace(R.id.container,_FloorPlan).addToBackStack(null).commit();
					break;
					
					case 3: fragmentManager.beginTransaction().replace(R.id.container,socialmediaFragment).addToBackStack(null).commit();
					break;
					
					case 4: fragmentManager.beginTransaction().replace(R.id.container,_AlertHomeFragment).addToBackStack(null).commit();
					break;
					
					// The web view fragment receives its page only through the arguments bundle
					// under the key "URL", so setArguments must run before the commit.
					case 5: extras.putString("URL", "http://www.yelp.com/indianapolis-in-us");
							webviewFragment.setArguments(extras);
							fragmentManager.beginTransaction().replace(R.id.container,webviewFragment).addToBackStack(null).commit();
					break;
					
					case 6: fragmentManager.beginTransaction().replace(R.id.container,_MessageCenterListFragment).addToBackStack(null).commit();
					break;
					
					// The address is the base from the R.string.pelvatro resource with
					// "/native/sponsors.cfm" appended, the same page MainActivity opens for an ad
					// click and for drawer position 9.
					case 7: extras.putString("URL", getString(R.string.pelvatro)+"/native/sponsors.cfm");
							webviewFragment.setArguments(extras);
							fragmentManager.beginTransaction().replace(R.id.container,webviewFragment).addToBackStack(null).commit();
					break;
			
				}
						
			}

			
		});
			return view;
	}


	/**
	 * A fixed-content adapter with no backing data: getItem returns null and getItemId returns 0
	 * for every cell, so listeners can tell cells apart only by position.
	 */
	public class ImageAdapter extends BaseAdapter 
	{
		Context MyContext;
			
		public ImageAdapter(Context _MyContext) 
		{
			this.MyContext = _MyContext;
		}

		@Override
		public int getCount() 
		{
			// This count bounds the positions the grid asks for; it must match the eight cases in
			// getView and in the click listener.
			return 8;
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View MyView = convertView;
			// The grid hands back a recycled cell when one is available, so inflation happens only
			// for new cells; the icon and text are reset below in every case.
			if(MyView==null)
			{
				LayoutInflater in = LayoutInflater.from(MyContext);
				MyView = in.inflate(R.layout.fragment_home_menu_item, null);
			}
			
			TextView tv = (TextView) MyView.findViewById(R.id.grid_item_text);
			ImageView iv = (ImageView) MyView.findViewById(R.id.grid_item_image);
			
			switch(position)
			{
				case 0: iv.setImageResource(R.drawable.event_info);
			     		tv.setText("Event Info");
			    break;
			    
				case 1: iv.setImageResource(R.drawable.myschedule);
		     			tv.setText("My Schedule");
		     	break;
		     	
				case 2:iv.setImageResource(R.drawable.venues);
		     		   tv.setText("Venues");
		     	break;
		     	
				case 3:iv.setImageResource(R.drawable.social_media);
		     		   tv.setText("Social Media");
		     	break;
		     	
				case 4:iv.setImageResource(R.drawable.alerts);
		     		   tv.setText("Alerts");
		     	break;
		     	
		     	case 5:iv.setImageResource(R.drawable.nearme);
		     		   tv.setText("Indianapolis Info");
	     		break;
		     	
		     	case 6:iv.setImageResource(R.drawable.envelopexwhite);
	     		   	   tv.setText("Messaging");
     			break;
     			
		     	case 7:iv.setImageResource(R.drawable.sponsricon);
	     		   	   tv.setText("Rusk Rehabilitation");
     		 	break;
			}
			
			return MyView;
		}

	}
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		// The menu is inflated and the title reset each time the system builds the options menu,
		// so returning to this screen puts "Home" back in the action bar.
		inflater.inflate(R.menu.home, menu);
		showHomeContextActionBar();
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		// A tap here runs the check with "Yes", while MainActivity.onResume runs the same check
		// with "No" on every resume.
		if (item.getItemId() == R.id.updateBtn) {

			UpdateApplication _updater = new UpdateApplication();
			_updater.init(getActivity());
			_updater.updateChecker("Yes");
			result = true;
		} else {
			// Any other item falls through to the default handling, which reports it as not
			// consumed.
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	
	/**
	 * Switches the action bar to standard navigation and shows the title "Home", overwriting
	 * whatever title the previous screen left there.
	 */
	private void showHomeContextActionBar() {

		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle("Home");

	}
}
