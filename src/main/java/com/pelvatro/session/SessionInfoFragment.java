/*
 * Shows the details of one conference session, picked by the "Session_ID" fragment argument.
 * onCreateView binds the views and wires the rating bar and the speaker button. onActivityCreated
 * then starts a cursor loader whose query goes through SessionManager, and onLoadFinished fills
 * the text fields, hides empty ones and chooses which buttons to show from the session type. The
 * survey, handout and venue buttons each open a WebViewFragment. The options menu adds the session
 * to the briefcase or removes it, and the item's current title tells the handler which of the two
 * to do.
 */
package com.pelvatro.session;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelvatro.addins.SQLiteCursorLoader;
import com.pelvatro.addins.WebViewFragment;
import com.pelvatro.briefcase.BriefcaseManager;
import com.pelvatro.csm2015.R;
import com.pelvatro.speaker.SpeakerListFragment;
import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.ParameterMap;
import com.turbomanage.httpclient.android.AndroidHttpClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SessionInfoFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Filled from the arguments in onCreateView, before the loader, the menu or any listener reads
     * it. The loader query, the rating post, the briefcase calls and the speaker list all use this
     * one value.
     */
    String Session_ID = "";

    /**
     * Id under which the loader manager keeps the session loader; initLoader with an id that
     * already exists reuses that loader instead of calling onCreateLoader again.
     */
    int sessioninfoloader = 50;
    int sessionsponsorloader = 52;


    TextView _Title = null;
    TextView _Track = null;
    TextView _Room = null;
    TextView _Start_Time = null;
    TextView _Start_Date = null;
    TextView _Description = null;
    TextView _End_Time = null;
    TextView _Topic = null;
    TextView _is_Closed = null;
    TextView _is_Ticketed = null;
    TextView _startTimeUni = null;
    TextView _Doctor_Program = null;
    TextView _Assistant_Program = null;
    RatingBar _Rating = null;
    TextView _start_date_format = null;
    TextView _Sponsor = null;
    TextView _floorplanLink = null;
    TextView _sessionName = null;
    TextView _tv_sessioncosponsor = null;
    TextView tv_sessionCode;

    Button _viewHandout = null;
    Button _viewSurvey = null;
    Button _viewSpeaker = null;
    Button _viewVenue = null;

    /**
     * Built in onLoadFinished; the survey, handout and venue click handlers read it when clicked,
     * so they use the most recently loaded record.
     */
    SessionBean SessionRecord;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // With a null root, the layout's top-level layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_session_info,
                null);

        // getArguments() must not be null here or this throws; a missing key leaves Session_ID
        // null, and that null then reaches the query, the rating post and the briefcase calls.
        Session_ID = getArguments().getString("Session_ID");

        _Title = (TextView) view.findViewById(R.id.tv_sessionTitle);
        _Track = (TextView) view.findViewById(R.id.tv_sessionTrack);
        _Room = (TextView) view.findViewById(R.id.tv_sessionRoom);
        _Start_Time = (TextView) view.findViewById(R.id.tv_sessionstarttime);
        _Start_Date = (TextView) view.findViewById(R.id.tv_sessionStartDate);
        _Description = (TextView) view.findViewById(R.id.tv_sessionDescription);
        _End_Time = (TextView) view.findViewById(R.id.tv_sessionendtime);
        _Topic = (TextView) view.findViewById(R.id.tv_sessionTopic);
        _is_Closed = (TextView) view.findViewById(R.id.tv_sessionisClosed);
        _is_Ticketed = (TextView) view.findViewById(R.id.tv_sessionisTicketed);


        _Rating = (RatingBar) view.findViewById(R.id.sessionratingbar);
        _tv_sessioncosponsor = (TextView) view.findViewById(R.id.tv_sessioncosponsor);

        // No shown code makes the bar visible again, so the stored rating is applied to a hidden
        // bar.
        _Rating.setVisibility(View.INVISIBLE);


        tv_sessionCode = (TextView) view.findViewById(R.id.tv_sessionCode);

        ((FrameLayout)getActivity().findViewById(R.id.banner)).setVisibility(View.GONE);


        // The rating bar is set INVISIBLE above, so this listener fires only when setRating runs
        // in onLoadFinished or the bar is made visible elsewhere. Only a rating the user gives is
        // stored and posted; restoring the stored one is not.
        _Rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // setRating in onLoadFinished arrives here with fromUser false and returns before
                // any write or network call.
                if (!fromUser) {
                    return;
                }

                // update the session rating in local DB
                SessionManager.get(getActivity().getApplicationContext())
                        .updateSessionRating(String.valueOf(rating), Session_ID);

                // update the session rating remotely
                AndroidHttpClient httpClient = new AndroidHttpClient(getResources()
                        .getString(R.string.pelvatro));
                // Lets the client try the post up to three times before it gives up.
                httpClient.setMaxRetries(3);

                // The float rating goes out as text, so a rating of 3.5 is sent as "3.5" under
                // rate_given, next to the session and event ids.
                ParameterMap urlparam = httpClient.newParams()
                        .add("method", "updateRating")
                        .add("rate_given", String.valueOf(rating))
                        .add("user_device", "android")
                        .add("session_id", Session_ID)
                        .add("event_id", getResources().getString(R.string.eventid));

                // The post is asynchronous and both callbacks are empty, so a failed upload leaves
                // only the local DB value changed and nothing is shown to the user.
                httpClient.post("phoneData/data.cfc", urlparam,
                        new AsyncCallback() {
                            @Override
                            public void onComplete(HttpResponse httpResponse) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });


            }
        });




        _viewSpeaker = (Button) view.findViewById(R.id.viewSpeakers);
        _viewSpeaker.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Opens the speaker list for the same Session_ID in the shared container;
                // addToBackStack lets Back return to this screen.
                FragmentManager fragmentManager = getFragmentManager();
                SpeakerListFragment _SpeakerListFragment = new SpeakerListFragment();
                Bundle extras = new Bundle();
                extras.putString("Session_ID", Session_ID);
                _SpeakerListFragment.setArguments(extras);
                fragmentManager.beginTransaction().replace(R.id.container, _SpeakerListFragment, "SpeakerList").addToBackStack(null).commit();
            }
        });

        _viewVenue = (Button) view.findViewById(R.id.viewVenue);

        _viewHandout = (Button) view.findViewById(R.id.viewHandout);

        _viewSurvey = (Button) view.findViewById(R.id.viewSurvey);


        // Without this, the fragment never receives onCreateOptionsMenu and the briefcase item
        // never appears.
        setHasOptionsMenu(true);

        return view;

    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts, or reconnects to, the loader; onCreateLoader builds a new loader only when none
        // exists for this id.
        getLoaderManager().initLoader(sessioninfoloader, null, this);

    }
    
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sessioninfo, menu);
        // Runs on every menu rebuild, so the action bar title is set again after each
        // invalidateOptionsMenu.
        showSessionInfoContextActionBar();

        // A result of 0 means the session is not in the briefcase, so the item offers to add it;
        // any other value offers removal.
        if (BriefcaseManager.get(getActivity().getApplicationContext()).checkBriefcaseSession(Session_ID) == 0) {
            menu.findItem(R.id.addBriefcase).setTitle("Add To Briefcase");
        } else {
            menu.findItem(R.id.addBriefcase).setTitle("Remove From Briefcase");
        }



        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = true;
        // Only the briefcase item is handled here; every other item goes to the superclass and its
        // result is returned.
        switch (item.getItemId()) {
            case R.id.addBriefcase:
                HandleSessionBriefcase(item.getTitle().toString());
                retval = true;
                break;
            default:
                retval = super.onOptionsItemSelected(item);
                break;
        }
        return retval;
    }

    public void HandleSessionBriefcase(String _title) {

        // The action is chosen from the item title, so these strings must match the titles set in
        // onCreateOptionsMenu exactly; the comparison is case-sensitive.
        if (_title.contentEquals("Add To Briefcase")) {
            BriefcaseManager.get(getActivity().getApplicationContext()).insertBriefcaseSession(Session_ID);
        } else {
            BriefcaseManager.get(getActivity().getApplicationContext()).deleteBriefcaseSession(Session_ID);
        }

        // Forces onCreateOptionsMenu to run again, which rereads the briefcase state and flips the
        // title between "Add To Briefcase" and "Remove From Briefcase".
        getActivity().invalidateOptionsMenu();

    }

    private void showSessionInfoContextActionBar() {
        // getActionBar() returns null when the activity has no action bar, and the next line would
        // then throw.
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(R.string.sessioninfo);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader captures Session_ID when it is created; a later change to the field does not
        // change its query.
        return new sessionInfoCursorLoader(getActivity(), Session_ID);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // The cast requires that querySessionInfo returns a SessionCursor; any other Cursor type
        // throws ClassCastException.
        SessionDBAdapater.SessionCursor mRunCursor = (SessionDBAdapater.SessionCursor) cursor;

        // When the cursor has no rows, this empty bean stays in place, and every check below calls
        // length() or contains() on its getters.
        SessionRecord = new SessionBean();
        if (mRunCursor.moveToFirst()) {
            SessionRecord = mRunCursor.getRecord();
        }

        // Each field follows the same pattern: when it is non-empty, it is shown with a bold label
        // rendered by Html.fromHtml; otherwise the view is GONE so it leaves no blank gap.
        if (SessionRecord.getTitle().length() != 0) {
            _Title.setText(Html.fromHtml(SessionRecord.getTitle()));
            _Title.setVisibility(View.VISIBLE);
        } else {
            _Title.setVisibility(View.GONE);
        }
        
      
        // A code of at most two characters is hidden, so "AB" is not shown and "ABC" appears as
        // "Code: ABC".
        if (SessionRecord.getsession_code().length() > 2) {
            tv_sessionCode.setVisibility(View.VISIBLE);
            tv_sessionCode.setText(Html.fromHtml("<b>Code: </b>" + SessionRecord.getsession_code()));
        } else {
            tv_sessionCode.setVisibility(View.GONE);
        }
        
        

        if (SessionRecord.getRoom().length() != 0) {
            _Room.setText(Html.fromHtml("<b>Room:</b> " + SessionRecord.getRoom()));
            _Room.setVisibility(View.VISIBLE);
        } else {
            _Room.setVisibility(View.GONE);
        }

        if (SessionRecord.getTrack().length() != 0) {
            _Track.setText(Html.fromHtml("<b>Track:</b> " + SessionRecord.getTrack()));
            _Track.setVisibility(View.VISIBLE);
        } else {
            _Track.setVisibility(View.GONE);
        }


        if (SessionRecord.getTopic().length() != 0) {
            _Topic.setText(Html.fromHtml("<b>Type:</b> " + SessionRecord.getTopic()));
            _Topic.setVisibility(View.VISIBLE);
        } else {
            _Topic.setVisibility(View.GONE);
        }

        if (SessionRecord.getStart_Time().length() != 0) {
            _Start_Time.setText(Html.fromHtml("<b>Start Time:</b> " + SessionRecord.getStart_Time()));
            _Start_Time.setVisibility(View.VISIBLE);
        } else {
            _Start_Time.setVisibility(View.GONE);
        }

        if (SessionRecord.getStart_Date().length() != 0) {


            // The stored value is read as month/day/two-digit year; for example "03/14/15" is
            // parsed and then shown as "Saturday, March 14" in the device's default locale.
            SimpleDateFormat df1 = new SimpleDateFormat("MM/dd/yy");
            Date formattedDate1 = null;
            try {
                formattedDate1 = df1.parse(SessionRecord.getStart_Date());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat df2 = new SimpleDateFormat("EEEE, MMMM dd");
            // fall back to the raw value when the date could not be parsed
            String formattedDate2 = formattedDate1 != null ? df2.format(formattedDate1)
                    : SessionRecord.getStart_Date();

            _Start_Date.setText(Html.fromHtml("<b>Start Date:</b> " + formattedDate2));
            _Start_Date.setVisibility(View.VISIBLE);
        } else {
            _Start_Date.setVisibility(View.GONE);
        }

        if (SessionRecord.getDescription().length() != 0) {
            _Description.setText(Html.fromHtml("<b>Description:<br></b> " + SessionRecord.getDescription()));
            _Description.setVisibility(View.VISIBLE);
        } else {
            _Description.setVisibility(View.GONE);
        }

        if (SessionRecord.getEnd_Time().length() != 0) {
            _End_Time.setText(Html.fromHtml("<b>End Time:</b> " + SessionRecord.getEnd_Time()));
            _End_Time.setVisibility(View.VISIBLE);
        } else {
            _End_Time.setVisibility(View.GONE);
        }

        if (SessionRecord.getSponsor().length() != 0) {
            _tv_sessioncosponsor.setText(Html.fromHtml("<b>Co-Sponsor:</b> " + SessionRecord.getSponsor()));
            _tv_sessioncosponsor.setVisibility(View.VISIBLE);
        } else {
            _tv_sessioncosponsor.setVisibility(View.GONE);
        }


        // The stored rating text must parse as a float, or Float.valueOf throws; for example,
        // "4.0" fills four stars without triggering the upload.
        if (SessionRecord.getRating().length() != 0) {
            _Rating.setRating(Float.valueOf(SessionRecord.getRating()));

        }

        // Any type that does not contain "Educational Sessions" hides survey, handout and
        // speakers; the venue button is never hidden here.
        if (!SessionRecord.getsession_type().contains("Educational Sessions")) {
            _viewSurvey.setVisibility(View.GONE);
            _viewHandout.setVisibility(View.GONE);
            _viewSpeaker.setVisibility(View.GONE);
        }

        // Runs after the hiding step, so a type containing "PreConference courses" ends with
        // speakers visible while survey and handout stay hidden.
        if (SessionRecord.getsession_type().contains("PreConference courses")) {
            _viewSpeaker.setVisibility(View.VISIBLE);
        }


        // These handlers are attached only after a record has loaded, so SessionRecord is set
        // whenever they run; each load attaches them again.
        _viewSurvey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                FragmentManager fragmentManager = getFragmentManager();
                WebViewFragment webviewFragment = new WebViewFragment();
                Bundle extras = new Bundle();
                // The base string and the path are joined directly, so for session id 123 the URL
                // ends in "native/session_survey.cfm?session_id=123".
                extras.putString("URL", getString(R.string.pelvatro)
                        + "native/session_survey.cfm?session_id="
                        + SessionRecord.getSession_ID());
                webviewFragment.setArguments(extras);
                fragmentManager.beginTransaction().replace(R.id.container, webviewFragment).addToBackStack(null).commit();
            }
        });


        _viewHandout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentManager fragmentManager = getFragmentManager();
                WebViewFragment webviewFragment = new WebViewFragment();
                Bundle extras = new Bundle();
                // Same base string as the survey button, with the handout page in place of the
                // survey page.
                extras.putString("URL", getString(R.string.pelvatro)
                        + "native/handout.cfm?session_id=" + SessionRecord.getSession_ID());
                webviewFragment.setArguments(extras);
                fragmentManager.beginTransaction().replace(R.id.container, webviewFragment).addToBackStack(null).commit();
            }
        });


        _viewVenue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                FragmentManager fragmentManager = getFragmentManager();
                WebViewFragment webviewFragment = new WebViewFragment();
                Bundle extras = new Bundle();
                // Unlike the survey and handout links, the floor plan link is passed as stored,
                // with no base string added.
                extras.putString("URL", SessionRecord.getfloorplanLink());
                webviewFragment.setArguments(extras);
                fragmentManager.beginTransaction().replace(R.id.container, webviewFragment).addToBackStack(null).commit();
            }
        });
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Declared static so the loader keeps no hidden reference to the fragment; it holds only its
     * context and the session id passed in.
     */
    private static class sessionInfoCursorLoader extends SQLiteCursorLoader {
        String _session_id = "";

        public sessionInfoCursorLoader(Context context, String session_id) {
            super(context);
            _session_id = session_id;

        }

        @Override
        protected Cursor loadCursor() {
            // Query the details of this session
            return SessionManager.get(getContext()).querySessionInfo(_session_id);
        }
    }

}
