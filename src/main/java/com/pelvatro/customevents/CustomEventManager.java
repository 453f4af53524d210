/*
 * Single shared point of access to the event table: get creates one instance on its first call and
 * returns that instance afterward. Every other method forwards straight to the one
 * CustomEventDBAdapater the instance owns, so all callers share one SQLite helper.
 */
package com.pelvatro.customevents;

import android.content.Context;

public class CustomEventManager {
	private static	 CustomEventManager _CustomEventManager;
	private	Context	_context;
	private CustomEventDBAdapater _CustomEventDBAdapater;

	private CustomEventManager(Context appContext) {
		_context = appContext;
		_CustomEventDBAdapater = new CustomEventDBAdapater(_context);
	}

	/**
	 * Stores the application context rather than c itself, so the shared instance never keeps an
	 * activity reachable. After the first call, the context argument is ignored.
	 */
	public static CustomEventManager get(Context c) {
		if (_CustomEventManager == null) {
			_CustomEventManager = new CustomEventManager(c.getApplicationContext());
		}
		return _CustomEventManager;
	}

	public CustomEventDBAdapater.CustomEventCursor queryAllEvents() {
		return _CustomEventDBAdapater.queryAllEvents();
	}

	public void insertCustomEvents(String title, String description, String _startdate, String _starttime, String _endtime, String _action){
	    _CustomEventDBAdapater.insertCustomEvents(title, description, _startdate, _starttime, _endtime, _action);
	}
	
	public void updateCustomEvents(String title, String description, String _startdate, String _starttime, String _endtime, String _action, String Id){
	    _CustomEventDBAdapater.updateCustomEvents(title, description, _startdate, _starttime, _endtime, _action, Id);
	}
	
	public void updateCustomEventDelete(String _action, String Id){
	    _CustomEventDBAdapater.updateCustomEventDelete(_action, Id);
	}
	
	public CustomEventDBAdapater.CustomEventCursor queryAllEventsByID(String Id){
		return _CustomEventDBAdapater.queryAllEventsByID(Id);
	}	
}
