/*
 * Builds the screen for writing one message and sends it to a remote endpoint. onCreateView reads
 * the "id" argument, binds the title, email and body fields, and wires the send button to
 * sendMessageCreate. That method checks the body length, then sends every field plus the event id
 * as query parameters of one GET request and reports the result with toasts. A "SUCCESS" reply
 * pops this fragment off the back stack. The caller must set the "id" argument before the view is
 * created.
 */
package com.pelvatro.messagecenter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvatro.csm2015.R;
import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.ParameterMap;
import com.turbomanage.httpclient.android.AndroidHttpClient;

public class MessageCenterCreateFragment extends Fragment {
	String id;
	EditText _title =null,_email=null,_body=null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		View rootView = inflater.inflate(R.layout.fragment_messagecenter_create,
				null);
		getActivity().setTitle("Create Message");
		// getArguments() is dereferenced directly, so the fragment must be created with a Bundle,
		// as MessageCenterListFragment does with setArguments.
		id=this.getArguments().getString("id");
		_title=(EditText) rootView.findViewById(R.id.messageTitle);
		_email=(EditText) rootView.findViewById(R.id.messageEmail);
		_body=(EditText) rootView.findViewById(R.id.messageBody);
		Button sendMessage =(Button) rootView.findViewById(R.id.sendMessage);

		sendMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendMessageCreate();
			}
		});
		return rootView;
	}
	public  void sendMessageCreate() {
		// The body must be longer than 5 characters: "hello" (5) is rejected with a toast and no
		// request is made, while "hello!" (6) is sent. The title and email are not checked.
		if (_body.getText().length()>5){
		getActivity().setProgressBarIndeterminateVisibility(true);	
		// The base URL comes from R.string.pelvatro, and the relative path "phoneData/data.cfc" is
		// added to it in the get call below.
		AndroidHttpClient httpClient = new AndroidHttpClient(getActivity().getResources().getString(R.string.pelvatro));
        httpClient.setMaxRetries(3);
        
        // The "method" parameter selects the server operation, and the id from the arguments is
        // sent as "regs_id".
        ParameterMap urlparam = httpClient.newParams().add("method",
				"sendMessage").add("regs_id", id).add("from_email", _email.getText().toString()).add("subject", _title.getText().toString()).add("body",_body.getText().toString()).add("event_id",getActivity().getResources().getString(R.string.eventid));
		httpClient.get("phoneData/data.cfc", urlparam,
        		new AsyncCallback() {
		            @Override
		            public void onError(Exception e) {
		            	// Nothing to show once the user has left this screen
		            	if (getActivity() == null) {
		            		return;
		            	}
		            	getActivity().setProgressBarIndeterminateVisibility(false);	
		            	Toast.makeText(getActivity(), "Problem Sending Message", Toast.LENGTH_SHORT).show();
		            }

		            @Override
					public void onComplete(HttpResponse httpResponse) {
		            	if (getActivity() == null) {
		            		return;
		            	}
		            	getActivity().setProgressBarIndeterminateVisibility(false);	
		                // A null response, a non-200 status or a missing body all fall through to
		                // the same failure toast.
		                if (httpResponse != null
		                        && httpResponse.getStatus() == 200
		                        && httpResponse.getBodyAsString() != null){
		                	Log.i("json",httpResponse.getBodyAsString());
		                	int duration = Toast.LENGTH_SHORT;
		                	// contentEquals needs an exact match, so a reply such as "SUCCESS\n"
		                	// or "success" is reported as a failure.
		                	if (httpResponse.getBodyAsString().contentEquals("SUCCESS")){
		                		Toast toast = Toast.makeText(getActivity(), "Message Sent Successfully", duration);
			                	toast.show();
			                	FragmentManager fragmentManager=getFragmentManager();
			                	// Popping returns to the screen that added this fragment to the
			                	// back stack, which is the attendee list when it is opened from
			                	// there.
			                	fragmentManager.popBackStack();
		                	}else{
		                		Toast toast = Toast.makeText(getActivity(), "Problem Sending Message", duration);
		                	toast.show();
		                		}
		               
		                	
		                }else{
		                	int duration = Toast.LENGTH_SHORT;
		                	Toast toast = Toast.makeText(getActivity(), "Problem Sending Message", duration);
		                	toast.show();
		                }
		        
		            }
		        });
		}else{
			// The spinner is hidden here even though no request was started on this path.
			getActivity().setProgressBarIndeterminateVisibility(false);	
        	int duration = Toast.LENGTH_SHORT;
        	Toast toast = Toast.makeText(getActivity(), "Body Needs To Be More Than 5 Characters", duration);
        	toast.show();
		}
	}
	

}
