package com.pelvatro.addins;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvatro.csm2015.R;

public class SplashFragment extends Fragment {
	protected int _splashTime = 5000;
	Handler handler = new Handler();
	
	private Thread splashTread;
 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_splash, null);        
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Each resume queues another removal after 3000 ms, so returning to this screen schedules
		// it again.
		handler.postDelayed(runnable, 3000);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The back stack can't be popped once the activity has saved its state; the next resume
		// queues the removal again.
		handler.removeCallbacks(runnable);
	}

	// Removes the splash screen from the back stack once the delay has passed
	Runnable runnable = new Runnable()
	{
		public void run()
		{
			// Drops any other queued copy of this runnable, so the back stack is popped once.
			handler.removeCallbacks(runnable);

			FragmentManager fragmentManager = getFragmentManager();
			// The manager is null once the fragment is detached, so nothing is popped then.
			if (fragmentManager != null) {
				fragmentManager.popBackStack();
			} else {
				Log.d("csm2105", "Close");
			}
		}
	};
}
