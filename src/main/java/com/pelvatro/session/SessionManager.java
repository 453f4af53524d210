/*
 * Single shared entry point that forwards session and sponsor queries, and rating updates, to one
 * SessionDBAdapater. Callers obtain it through get(Context), and each method passes its arguments
 * straight through to the adapter and returns its result.
 */
package com.pelvatro.session;

import android.content.Context;

import com.pelvatro.session.SessionDBAdapater.SessionCursor;
import com.pelvatro.session.SessionDBAdapater.SessionSponsorsCursor;

public class SessionManager {
	/**
	 * Created on the first call to get and reused by every later call.
	 */
	private static SessionManager _SessionManager;
	private Context _context;

	private SessionDBAdapater _SessionDBAdapater;

	/**
	 * Private so instances come only from get, which keeps one database adapter per process.
	 */
	private SessionManager(Context appContext) {
		_context = appContext;
		_SessionDBAdapater = new SessionDBAdapater(_context);
	}

	public static SessionManager get(Context c) {
		if (_SessionManager == null) {
			// Stores the application context rather than the caller's, so the long-lived singleton
			// does not keep an activity alive.
			_SessionManager = new SessionManager(c.getApplicationContext());
		}
		return _SessionManager;
	}

	public SessionCursor querySearchBy(String searchby) {
		return _SessionDBAdapater.querySearchBy(searchby);
	}

	public SessionCursor querySessionList(String _keyword, String _searchbyDate,
			String _searchByTopic, String _searchBySpeaker,String _searchByBriefcase,String _searchBySponsorID) {
		return _SessionDBAdapater.querySessionList(_keyword, _searchbyDate,
				_searchByTopic, _searchBySpeaker,_searchByBriefcase,_searchBySponsorID);
	}

	public SessionCursor querySessionInfo(String session_id) {
		return _SessionDBAdapater.querySessionInfo(session_id);

	}

	public void updateSessionRating(String rating, String session_id) {
		_SessionDBAdapater.updateSessionRating(rating, session_id);

	}

	public SessionSponsorsCursor querySponsors(String _keyword) {
		return _SessionDBAdapater.querySponsors(_keyword);
	}

}
