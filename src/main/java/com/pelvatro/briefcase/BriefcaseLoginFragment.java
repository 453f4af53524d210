/*
 * Shows a screen where the user signs in to, or registers, a remote briefcase account and then
 * syncs it. The password-confirm field's visibility acts as the mode flag: GONE means sign-in, and
 * the register button makes it visible. That flag switches the validation, request method and
 * messages behind the same login button. A successful reply stores the username locally through
 * BriefcaseManager, runs the push and download calls, and pops this fragment off the back stack. A
 * cursor loader started in onActivityCreated reads any stored account and pre-fills the fields.
 */
package com.pelvatro.briefcase;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvatro.addins.SQLiteCursorLoader;
import com.pelvatro.csm2015.R;
import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.ParameterMap;
import com.turbomanage.httpclient.android.AndroidHttpClient;

public class BriefcaseLoginFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	
	/**
	 * Bound in onCreateView and read by the click listeners, the HTTP callback and onLoadFinished;
	 * this works because the loader is started only in onActivityCreated, after the views exist.
	 */
	TextView 					_et_briefcaselogin				= null;
	TextView 					_et_briefcasepassword			= null;
	TextView 					_et_briefcasepasswordconfirm	= null;
	Button						_btn_briefcaselogin				= null;
	Button						_btn_forgotpassword				= null;
	Button						_btn_register					= null;
	TextView					_tv_briefcasepasswordconfirm	= null;
	
	
	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them after a
	 * configuration change or process restart.
	 */
	public BriefcaseLoginFragment(){	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle savedInstanceState ){
		View		view = inflater.inflate ( R.layout.fragment_briefcase_login, null );

		_et_briefcaselogin				= (TextView)view.findViewById (R.id.et_briefcaselogin);
		_et_briefcasepassword			= (TextView)view.findViewById (R.id.et_briefcasepassword);
		_et_briefcasepasswordconfirm	= (TextView)view.findViewById (R.id.et_briefcasepasswordconfirm);
		_btn_briefcaselogin				= (Button) view.findViewById (R.id.btn_briefcaselogin);
		_tv_briefcasepasswordconfirm	= (TextView)view.findViewById (R.id.tv_briefcasepasswordconfirm);
		
		_btn_briefcaselogin.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v){ 
				AndroidHttpClient	httpClient;
				ParameterMap		urlparam;			
				
				// Register mode needs matching passwords; sign-in mode only needs a password
				if (((_et_briefcasepasswordconfirm.getVisibility() != View.GONE) && (_et_briefcasepassword.getText().toString().contentEquals(_et_briefcasepasswordconfirm.getText().toString())  && ( _et_briefcasepassword.getText().toString().length() > 3 ))) || ((_et_briefcasepasswordconfirm.getVisibility() == View.GONE) && ( _et_briefcasepassword.getText().toString().length() > 3 ))){
					if (_et_briefcaselogin.getText().toString().length() > 3){
						// The spinner is turned off again in onComplete or onError, unless the
						// activity is gone by then.
						getActivity().setProgressBarIndeterminateVisibility(true); 
						// Create HttpClient
						httpClient = new AndroidHttpClient( getActivity().getApplicationContext().getResources().getString( R.string.pelvatro ) );
						// Caps the client's retries for this request at 3.
						httpClient.setMaxRetries(3);
						// Sign-in asks for a json return format, while register sends an empty
						// email instead.
						if (_et_briefcasepasswordconfirm.getVisibility() == View.GONE) {
							urlparam = httpClient.newParams()
									.add("method", "Sign_In_User" )
									.add("username", _et_briefcaselogin.getText().toString())
									.add("password", _et_briefcasepassword.getText().toString())
									.add("returnformat", "json");
						} else {
							urlparam = httpClient.newParams()
									.add("method", "registerUser" )
									.add("username", _et_briefcaselogin.getText().toString())
									.add("password", _et_briefcasepassword.getText().toString())
									.add("email", "");
						}
						// Issue POST
						httpClient.post ( "phoneData/data.cfc", urlparam, new AsyncCallback(){
							// The relative path is resolved against the base URL built from the
							// string resource above. The callback runs later, so it cannot assume
							// the fragment is still attached.
							@Override
							public void onComplete(HttpResponse httpResponse) {
								// Nothing to show once the user has left this screen
								if (getActivity() == null) {
									return;
								}
								// The null check comes first so the status and body calls cannot
								// hit a null response. A status such as 500 and a missing body
								// both end in the same error toast.
								if ( httpResponse==null  ||  httpResponse.getStatus() != 200 || httpResponse.getBodyAsString() == null ) {
									Toast.makeText(getActivity().getApplicationContext(), "Error Communicating With Server", Toast.LENGTH_SHORT).show();
								}
								else {
									// Success is decided by a plain substring test on the body, so
									// any reply containing "SUCCESS" counts, whatever its format.
									if (httpResponse.getBodyAsString().contains("SUCCESS")){
										//insert user account info to local db, without the password
										BriefcaseManager.get(getActivity().getApplicationContext()).insertUserAccount(_et_briefcaselogin.getText().toString(), ""); 
										// onLoadFinished sets the same label when it finds a
										// stored account at startup.
										_btn_briefcaselogin.setText("Sync Briefcase");
										if (_et_briefcasepasswordconfirm.getVisibility() == View.GONE) {
											Toast.makeText(getActivity().getApplicationContext(), "User Signed In Download Briefcase", Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(getActivity().getApplicationContext(), "Register Successful", Toast.LENGTH_SHORT).show();
										}
										// The push and download calls run in this order: exhibitor
										// and session pushes before the briefcase download, then
										// the event push before the event download. Each call uses
										// the username held in the login field at the time the
										// reply arrives.
										BriefcaseManager.get(getActivity().getApplicationContext()).pushExhibitors(_et_briefcaselogin.getText().toString());// push exhibitor updates to web
										BriefcaseManager.get(getActivity().getApplicationContext()).pushSessions(_et_briefcaselogin.getText().toString());// push session updates to web
										BriefcaseManager.get(getActivity().getApplicationContext()).downloadBriefcase(_et_briefcaselogin.getText().toString());// download user briefcase to local db
										BriefcaseManager.get(getActivity().getApplicationContext()).pushEvents(_et_briefcaselogin.getText().toString());// push event updates to web
										BriefcaseManager.get(getActivity().getApplicationContext()).downloadEvents(_et_briefcaselogin.getText().toString());//download user events to local db
										FragmentManager fm = getFragmentManager();
										// Returns to the screen that opened this fragment once
										// sign-in or registration succeeds.
										fm.popBackStack();
									}
									else {
										Toast.makeText(getActivity().getApplicationContext(), "Invalid Login", Toast.LENGTH_SHORT).show();
									}
								}
								// Reached after every reply that arrives while the activity
								// exists, so the spinner does not stay on after an answer.
								getActivity().setProgressBarIndeterminateVisibility(false); 
							}		
	
	
							@Override
							public void onError(Exception e) {
								if (getActivity() == null) {
									return;
								}
								Toast.makeText(getActivity().getApplicationContext(), "Error Communicating With Server", Toast.LENGTH_SHORT).show();
								getActivity().setProgressBarIndeterminateVisibility(false); 
							}
						});
					}
					else
					{
						Toast.makeText(getActivity().getApplicationContext(), "Login Name Must Be More Than 3 Characters",  Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(getActivity().getApplicationContext(), "Passwords Must Match And Be More Than 3 Characters", Toast.LENGTH_SHORT).show();
				}
			} 
		}); 
		
		_btn_forgotpassword = (Button) view.findViewById (R.id.btn_forgotpassword);
		_btn_forgotpassword.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v){ 
				Intent 		browserVenue = null;
		   		// Opens the forgot-password address from a string resource in whatever app handles
		   		// ACTION_VIEW for that URI.
		   		browserVenue = 	new  Intent(Intent.ACTION_VIEW, 
		   							Uri.parse(getString(R.string.forgotpassword)));
		   		getActivity().startActivity(browserVenue);
			} 
		}); 
		
		_btn_register = (Button) view.findViewById (R.id.btn_register);
		_btn_register.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v){ 
				// Switches to register mode for good: nothing here hides the confirm field again,
				// so later clicks of the login button send registerUser.
				_btn_forgotpassword.setVisibility(View.GONE);
				_btn_register.setVisibility(View.GONE);
				_et_briefcasepasswordconfirm.setVisibility(View.VISIBLE);
				_tv_briefcasepasswordconfirm.setVisibility(View.VISIBLE);
				_btn_briefcaselogin.setText("Register Account");
				
			} 
		}); 

		return view;
	}
	
	
	@Override
	 public void onActivityCreated(Bundle savedInstanceState) {
	   super.onActivityCreated(savedInstanceState);
	   // Uses loader id 40 with no arguments; onCreateLoader ignores both and always builds a
	   // briefcaseCursorLoader.
	   getLoaderManager().initLoader(40, null, this);
	 }
	//***************************************************
		public void restoreActionBar() {
			ActionBar actionBar = getActivity().getActionBar();
			// getActionBar returns null when the activity has no action bar, so the title is set
			// only when one exists.
			if (actionBar != null){
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				actionBar.setDisplayShowTitleEnabled(true);
				actionBar.setTitle("Briefcase Login");
			}
		}	
		//***************************************************
		@Override
		 public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		   return new briefcaseCursorLoader(getActivity());
		 }
		 //***************************************************
		 @Override
		 public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			 // The cast holds because briefcaseCursorLoader returns the BriefcaseCursor from
			 // queryAccountInfo.
			 BriefcaseDBAdapater.BriefcaseCursor 	mRunCursor = (BriefcaseDBAdapater.BriefcaseCursor)cursor;
			 BriefcaseBean			_BriefcaseRecord;		    
			   // Only the first row is used. With no stored account, the fields keep what the user
			   // typed and the button keeps its label.
			   if (mRunCursor.moveToFirst()){		    
				    _BriefcaseRecord =  mRunCursor.getRecord();
				    // The login field is filled from the record's email value.
				    _et_briefcaselogin.setText(_BriefcaseRecord.getEmail());
				    _et_briefcasepassword.setText(_BriefcaseRecord.getPassword());
				    _btn_briefcaselogin.setText("Sync Briefcase");
			   }
		 }
		 //***************************************************
		 @Override
		 public void onLoaderReset(Loader<Cursor> loader) {

		 }
		 //***************************************************
		 private static class briefcaseCursorLoader extends SQLiteCursorLoader {
			 public briefcaseCursorLoader(Context context) {
				 super(context);
			 }
			 @Override
			 protected Cursor loadCursor() {
				 // Reads the stored account through the shared BriefcaseManager, and the result is
				 // handed to onLoadFinished.
				 return BriefcaseManager.get(getContext()).queryAccountInfo();
			 }
		 }

}
