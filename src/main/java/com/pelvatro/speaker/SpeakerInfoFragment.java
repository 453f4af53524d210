/*
 * Shows the details of one speaker, chosen by the "Speaker_ID" string in the fragment's arguments.
 * onCreateView reads that id, builds the image options and binds the on-screen views.
 * onActivityCreated then starts a loader whose loadCursor asks SpeakerManager for that speaker.
 * onLoadFinished fills each field from the first row of the cursor and hides the empty ones. The
 * photo is fetched through Universal Image Loader and placed into the ImageView when it arrives.
 * The button opens a SessionListFragment filtered by the same id in place of R.id.container, on
 * the back stack.
 */
package com.pelvatro.speaker;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvatro.addins.SQLiteCursorLoader;
import com.pelvatro.csm2015.R;
import com.pelvatro.session.SessionListFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class SpeakerInfoFragment extends Fragment implements  LoaderManager.LoaderCallbacks<Cursor>{
    //class for Speaker info screen

    DisplayImageOptions options;
    /**
     * Set in onCreateView and read later by onCreateLoader and the button listener; the fragment
     * lifecycle runs onCreateView before onActivityCreated, so the loader always sees the id.
     */
    String speaker_id ="";

    TextView _speakerName = null;
    TextView _speakerTitle = null;
    TextView _speakerDegrees = null;
    TextView _speakerCompany = null;
    TextView _speakerAddress = null;
    TextView _speakerAddress2 = null;
    TextView _speakerCityState = null;
    TextView _speakerBio = null;
    ImageView _speakerPhoto = null;
    Button _viewSessions = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate layout and locate controls
        View view = inflater.inflate(R.layout.fragment_speaker_info, null);

        //get selected speaker id
        Bundle args = getArguments();
        // The fragment expects arguments holding a "Speaker_ID" string, as SpeakerListFragment
        // supplies when it opens this screen.
        speaker_id = args.getString("Speaker_ID");

        //set options to dynamic load Speaker photos
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        //link to on screen controls
        _speakerName = (TextView) view.findViewById(R.id.speakerName);
        _speakerTitle = (TextView) view.findViewById(R.id.speakerTitle);
        _speakerDegrees = (TextView) view.findViewById(R.id.speakerDegrees);
        _speakerCompany = (TextView) view.findViewById(R.id.speakerCompany);
        _speakerAddress = (TextView) view.findViewById(R.id.speakerAddress);
        _speakerAddress2 = (TextView) view.findViewById(R.id.speakerAddress2);
        _speakerCityState = (TextView) view.findViewById(R.id.speakerCityState);
        _speakerBio = (TextView) view.findViewById(R.id.speakerBio);
        _speakerPhoto = (ImageView) view.findViewById(R.id.speakerPhoto);
        _viewSessions = (Button) view.findViewById(R.id.viewSessions);

        //view on click listener setup
        _viewSessions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show session list screen for selected speaker
                FragmentManager fragmentManager = getFragmentManager();
                // The session list reads the speaker under the "searchSpeaker" key, so that key
                // and this one must match.
                SessionListFragment _sessionListFragment = new SessionListFragment();
                Bundle extras = new Bundle();
                extras.putString("searchSpeaker", speaker_id);
                _sessionListFragment.setArguments(extras);
                // addToBackStack lets Back return to this speaker screen rather than leaving the
                // container.
                fragmentManager.beginTransaction()
                        .replace(R.id.container,  _sessionListFragment, "SessionList")
                        .addToBackStack(null)
                        .commit();
            }
        });

        // Without this, onCreateOptionsMenu is never called, and the action bar title set there
        // would not change.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LoaderManager loaderManager =getLoaderManager();

        // initLoader reuses an existing loader with id 30 when one is already running, for example
        // after a configuration change, instead of querying again.
        loaderManager.initLoader(30,null,this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //inflate the menu and set the title
        inflater.inflate(R.menu.speakerinfo, menu);
        // The title is applied each time the menu is built, so it comes back when the user returns
        // to this screen from another fragment.
        showSpeakerInfoContextActionBar();
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void showSpeakerInfoContextActionBar() {
        // Show the title in standard navigation mode.
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(R.string.speakerinfo);
    }

    /**
     * Static, so the loader holds no reference to the fragment; it copies the speaker id when it
     * is constructed.
     */
    private static class speakerInfoCursorLoader extends SQLiteCursorLoader {
        String _speaker_id = "";
        public speakerInfoCursorLoader(Context context,String speaker_id) {
            super(context);
            _speaker_id = speaker_id;
        }

        @Override
        protected Cursor loadCursor() {
            // Goes through the shared SpeakerManager, which forwards to its SpeakerDBAdapater.
            return SpeakerManager.get(getContext()).querySpeakerInfo(_speaker_id);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Captures speaker_id at creation; a reused loader keeps the id it was built with.
        return new speakerInfoCursorLoader(getActivity(),speaker_id);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The cast holds because the loader's cursor comes from querySpeakerInfo, which returns a
        // SpeakerCursor.
        SpeakerDBAdapater.SpeakerCursor mRunCursor = (SpeakerDBAdapater.SpeakerCursor) cursor;
        // If the query returns no row, this fresh SpeakerBean stays in place, so the checks below
        // run against its default values.
        SpeakerBean SpeakerRecord = new SpeakerBean();

        if(mRunCursor.moveToFirst()) {
            SpeakerRecord = mRunCursor.getRecord();
        }

        // Each block below shows a field only when it is non-empty, so a speaker with no data for
        // a field leaves no blank labelled row.
        // The full name is "Last, First", so two characters mean both parts are empty
        if (SpeakerRecord.getFull_Name().length() > 2) {
            _speakerName.setText(SpeakerRecord.getFull_Name());
            _speakerName.setVisibility(View.VISIBLE);
        }
        else {
            _speakerName.setVisibility(View.GONE);
        }

        // The label is bold through Html.fromHtml, so any markup in the stored value is rendered
        // as well.
        if (SpeakerRecord.getTitle().length() != 0) {
            _speakerTitle.setText(Html.fromHtml("<b>Title:</b> " + SpeakerRecord.getTitle()));
            _speakerTitle.setVisibility(View.VISIBLE);
        }
        else {
            _speakerTitle.setVisibility(View.GONE);
        }

        if (SpeakerRecord.getDegrees().length() != 0) {
            _speakerDegrees.setText(Html.fromHtml("<b>Degrees:</b> " + SpeakerRecord.getDegrees()));
            _speakerDegrees.setVisibility(View.VISIBLE);
        }
        else {
            _speakerDegrees.setVisibility(View.GONE);
        }

        if (SpeakerRecord.getCompany().length() != 0) {
            _speakerCompany.setText(Html.fromHtml("<b>Company:</b> " + SpeakerRecord.getCompany()));
            _speakerCompany.setVisibility(View.VISIBLE);
        }
        else {
            _speakerCompany.setVisibility(View.GONE);
        }

        if (SpeakerRecord.getAddress().length() != 0) {
            _speakerAddress.setText(Html.fromHtml("<b>Addresss:</b> " + SpeakerRecord.getAddress()));
            _speakerAddress.setVisibility(View.VISIBLE);
        }
        else {
            _speakerAddress.setVisibility(View.GONE);
        }

        if (SpeakerRecord.getAddress2().length() != 0) {
            _speakerAddress2.setText(Html.fromHtml("<b>Address2:</b> " + SpeakerRecord.getAddress2()));
            _speakerAddress2.setVisibility(View.VISIBLE);
        }
        else {
            _speakerAddress2.setVisibility(View.GONE);
        }

        // City, state, zip and country share one line. The line is shown only when a city is
        // present; the other three parts are appended only if they are non-empty. For example,
        // city "Austin", state "TX", zip "78701" and no country give "Austin, TX 78701". With no
        // city, the row is hidden even if the state or zip is set.
        if (SpeakerRecord.getCity().length() != 0) {
            String cityState = SpeakerRecord.getCity();

            if (SpeakerRecord.getState().length() != 0) {
                cityState += ", " + SpeakerRecord.getState();
            }

            if (SpeakerRecord.getZip().length() != 0) {
                cityState += " " + SpeakerRecord.getZip();
            }

            if (SpeakerRecord.getCountry().length() != 0) {
                cityState += " " + SpeakerRecord.getCountry();
            }

            _speakerCityState.setText(Html.fromHtml("<b>City,State:</b> " + cityState));
            _speakerCityState.setVisibility(View.VISIBLE);
        }
        else {
            _speakerCityState.setVisibility(View.GONE);
        }

        if (SpeakerRecord.getBio().length() != 0) {
            // The <br> puts the bio text on its own line beneath the bold label.
            _speakerBio.setText(Html.fromHtml("<b>Bio:</b><br> " + SpeakerRecord.getBio()));
            _speakerBio.setVisibility(View.VISIBLE);
        }
        else {
            _speakerBio.setVisibility(View.GONE);
        }

        //load speaker photo dynamically; loaded images are cached on disk
        if(SpeakerRecord.getPhoto().length()!=0) {
            // Combined with ImageScaleType.EXACTLY, the bitmap is decoded to fit an 80 by 105
            // pixel box.
            ImageSize targetSize = new ImageSize(80, 105);

            // loadImage hands the bitmap to the listener rather than binding a view. The ImageView
            // becomes visible at once, and the picture appears only when loading completes.
            ImageLoader.getInstance().loadImage(SpeakerRecord.getPhoto(), targetSize, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    _speakerPhoto.setImageBitmap(loadedImage);
                }
            });

            _speakerPhoto.setVisibility(View.VISIBLE);
        }
        else {
            _speakerPhoto.setVisibility(View.GONE);
        }
    }

    /**
     * The cursor is not kept after onLoadFinished, so there is nothing to release here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        //do nothing
    }
}
