package com.pelvatro.addins;

import android.app.Application;

import com.parse.Parse;
import com.pelvatro.csm2015.R;

/**
 * Initializes Parse, which refuses every call until then, before MainActivity subscribes to push
 * notifications.
 */
public class PelvaTroApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(getString(R.string.parse_app_id))
				.clientKey(getString(R.string.parse_client_key))
				.server(getString(R.string.pelvatro) + "parse/")
				.build());
	}
}
