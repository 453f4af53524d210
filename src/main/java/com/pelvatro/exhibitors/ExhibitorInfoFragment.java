/*
 * Shows one exhibitor's details. onCreateView reads the exhibitor ID from the arguments, the
 * loader started in onActivityCreated queries that exhibitor through ExhibitorManager, and
 * onLoadFinished fills in the text, optional logo and description and wires up the booth button.
 * The loaded record is kept in _exhibitorBean and shared with the options menu, whose one item
 * adds the exhibitor to or removes it from the briefcase held by BriefcaseManager. After each
 * briefcase change the menu is invalidated, so onCreateOptionsMenu runs again and relabels the
 * item from the stored state.
 */
package com.pelvatro.exhibitors;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvatro.addins.SQLiteCursorLoader;
import com.pelvatro.briefcase.BriefcaseManager;
import com.pelvatro.csm2015.R;
import com.pelvatro.floorplan.Floorplan;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ExhibitorInfoFragment extends Fragment
		implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Null until onLoadFinished stores the first row of the cursor; both HandleExhibitorBriefcase
	 * and the HTML building read it.
	 */
	ExhibitorBean _exhibitorBean;
	/**
	 * Stays "" if the arguments carry neither ID key; it is passed unchanged to the loader and to
	 * every BriefcaseManager call.
	 */
	String Exhib_ID = "";
	/**
	 * Loader ID given to initLoader; onCreateLoader ignores the ID it receives, so this fragment
	 * runs a single loader.
	 */
	int exhibitorinfoloader = 70;
	TextView _Content = null;
	TextView _exhibitorDescription = null;
	Button _boothBtn = null;
	ImageView _exhibitorImage=null;
	 
	/**
	 * Built once per view in onCreateView and reused by the image request in onLoadFinished.
	 */
	DisplayImageOptions options;

	public ExhibitorInfoFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_exhibitor_info, null);
		Bundle args = this.getArguments();
		// ExhibitorListFragment sets this key when a row is tapped.
		if (args.containsKey("Exhib_ID")) {
			Exhib_ID = args.getString("Exhib_ID");
		}
		// The banner is in the hosting activity's layout, not in this view; it is hidden here and
		// ExhibitorListFragment makes it visible again.
		FrameLayout banner = (FrameLayout) getActivity().findViewById(
				R.id.banner);
		banner.setVisibility(View.GONE);
		 
				// Disk caching keeps the logo across visits, RGB_565 uses 2 bytes per pixel
				// instead of the 4 of ARGB_8888, and each new image fades in over 300 ms.
				options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
		
		_Content = (TextView) view.findViewById(R.id.exhibitorInfo);
		_boothBtn = (Button) view.findViewById(R.id.exhibitorBooth);
		_exhibitorImage= (ImageView) view.findViewById(R.id.exhibitorImage);
		_exhibitorDescription = (TextView) view.findViewById(R.id.exhibitorDescription);
		// Checked after "Exhib_ID", so this ID wins if both keys are present; the booth button,
		// which would open the floor plan, is hidden in that case.
		if (args.containsKey("FromPlanExhib_ID")) {
			Exhib_ID = args.getString("FromPlanExhib_ID");
			_boothBtn.setVisibility(View.INVISIBLE);
		}
		// Without this the system never calls onCreateOptionsMenu, so the briefcase item would not
		// appear.
		setHasOptionsMenu(true);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initLoader reuses a loader that already exists under this ID, so a recreated view gets
		// the earlier cursor instead of running the query again.
		getLoaderManager().initLoader(exhibitorinfoloader, null, this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.exhibitorinfo, menu);
		showExhibitorInfoContextActionBar();

		// A result of 0 labels the item for adding and any other value labels it for removal;
		// HandleExhibitorBriefcase later branches on exactly these titles.
		if (BriefcaseManager.get(getActivity().getApplicationContext())
				.checkBriefcaseExhibitor(Exhib_ID) == 0) {
			menu.findItem(R.id.addBriefcase).setTitle("Add To Briefcase");
		} else {
			menu.findItem(R.id.addBriefcase).setTitle("Remove From Briefcase");
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.addBriefcase:
			HandleExhibitorBriefcase(item.getTitle().toString());
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Add or remove is chosen by matching the menu title text, so these strings must stay
	 * identical to the ones in onCreateOptionsMenu. _exhibitorBean is null until the loader has
	 * finished, so selecting the item earlier does nothing.
	 */
	public void HandleExhibitorBriefcase(String _title) {
		if (_exhibitorBean == null) {
			return;
		}
		if (_title.contentEquals("Add To Briefcase")) {
			BriefcaseManager.get(getActivity().getApplicationContext())
					.insertBriefcaseExhibitor(Exhib_ID, _exhibitorBean.getBooth_Num());
		} else { 
			BriefcaseManager
					.get(getActivity().getApplicationContext())
					.deleteBriefcaseExhibitor(Exhib_ID, _exhibitorBean.getBooth_Num());
		}
		// Makes the system call onCreateOptionsMenu again, which reads the new briefcase state and
		// switches the title.
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * Called from onCreateOptionsMenu, so the title is set again each time the menu is rebuilt,
	 * including after a briefcase change.
	 */
	private void showExhibitorInfoContextActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(R.string.exhibitorinfo);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The ID is captured when the loader is built, so a later change to Exhib_ID does not
		// affect a loader that already exists.
		return new exhibitorInfoCursorLoader(getActivity(), Exhib_ID);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// The cast holds because the loader returns the ExhibitorCursor from
		// ExhibitorManager.getExhibitorByID.
		ExhibitorDBAdapater.ExhibitorCursor mRunCursor = (ExhibitorDBAdapater.ExhibitorCursor) cursor;
		if (mRunCursor.moveToFirst()) {
			_exhibitorBean = mRunCursor.getRecord();
		}
		// Builds one HTML string: the exhibitor name first, then a labelled line after a <br/> for
		// each non-empty field.
		String _exhibitinfotext = _exhibitorBean.getExhibitor();
		if (_exhibitorBean.getBooth_Num().length() != 0) {
			_exhibitinfotext += "<br/><span style=\"color:#000000;font-size: 18px;\">Booth: </span>" + _exhibitorBean.getBooth_Num();
		}
		if (_exhibitorBean.getAddress().length() != 0) {
			_exhibitinfotext += "<br/><span  style=\"color:#000000;font-size: 18px;\">Address: </span>" + _exhibitorBean.getAddress();
		}
		if (_exhibitorBean.getCity().length() != 0) {
			_exhibitinfotext += "<br/><span  style=\"color:#000000;font-size: 18px;\">City,State: </span>" + _exhibitorBean.getCity();
		}
		// State, zip and country are added to the City line with spaces between them; for example
		// city "Springfield", state "IL", an empty zip and country "USA" give "City,State:
		// Springfield IL USA".
		if (_exhibitorBean.getState().length() != 0) {
			_exhibitinfotext += " " + _exhibitorBean.getState();
		}
		if (_exhibitorBean.getZip().length() != 0) {
			_exhibitinfotext += " " + _exhibitorBean.getZip();
		}
		if (_exhibitorBean.getCountry().length() != 0) {
			_exhibitinfotext += " " + _exhibitorBean.getCountry();
		}
		if (_exhibitorBean.getPhone().length() != 0) {
			_exhibitinfotext += "<br/><span  style=\"color:#000000;font-size: 18px;\">Phone: </span >" + _exhibitorBean.getPhone();
		}
		if (_exhibitorBean.getFax().length() != 0) {
			_exhibitinfotext += "<br/><span  style=\"color:#000000;font-size: 18px;\">Fax: </span >" + _exhibitorBean.getFax();
		}
		if (_exhibitorBean.getWeb_Url().length() != 0) {
			_exhibitinfotext += "<br/><span  style=\"color:#000000;font-size: 18px;\">Web Site: </span >" + _exhibitorBean.getWeb_Url();
		}
		if (_exhibitorBean.getImage().length() != 0) {
			// loadImage is asynchronous: the view is shown straight away and only gets the bitmap
			// when onLoadingComplete fires, fitted to 80 by 105 pixels.
			ImageSize targetSize = new ImageSize(80, 105); // result Bitmap will be fit to this size
			ImageLoader.getInstance().loadImage(_exhibitorBean.getImage(), targetSize, options, new SimpleImageLoadingListener() {
			    @Override 	
			    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			    	_exhibitorImage.setImageBitmap(loadedImage);
			    }
			});	
			_exhibitorImage.setVisibility(View.VISIBLE);
		} else {
			_exhibitorImage.setVisibility(View.GONE);
		}
		// A description of 40 characters or fewer is hidden; one of 41 characters is shown,
		// rendered as HTML.
		if (_exhibitorBean.getDescription().length() > 40) {
			_exhibitorDescription.setText(Html.fromHtml(_exhibitorBean.getDescription()));		
			_exhibitorDescription.setVisibility(View.VISIBLE);
		} else {
			_exhibitorDescription.setVisibility(View.GONE);
		}
		_Content.setText(Html.fromHtml(_exhibitinfotext));
		// The listener is only attached here, so until the exhibitor has loaded, tapping the booth
		// button does nothing.
		_boothBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Floorplan _Floorplan= new Floorplan();
				FragmentManager fragmentManager=getFragmentManager();
				Bundle args = new Bundle();
				args.putString("id", "7");
				args.putString("ExhibInfo", Exhib_ID);
				_Floorplan.setArguments(args);
				// Adding the transaction to the back stack lets Back return from the floor plan to
				// this fragment.
				fragmentManager  
				.beginTransaction()  
				.replace(R.id.container, _Floorplan) 
				.addToBackStack(null)
				.commit();
			}
		});
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	/**
	 * Static, so the loader holds no reference to the fragment, only the context given to
	 * SQLiteCursorLoader and the ID.
	 */
	private static class exhibitorInfoCursorLoader extends SQLiteCursorLoader {
		String _exhib_id = "";

		public exhibitorInfoCursorLoader(Context context, String exhib_ids) {
			super(context);
			_exhib_id = exhib_ids;
		}

		@Override
		protected Cursor loadCursor() {

			return ExhibitorManager.get(getContext())
					.getExhibitorByID(_exhib_id);
		}
	}


}
