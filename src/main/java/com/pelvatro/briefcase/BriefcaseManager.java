/*
 * Gives the app one shared entry point to the briefcase database. get() builds a single
 * BriefcaseManager around the application context on first use and returns that same instance
 * afterwards. Every other method forwards to its one BriefcaseDBAdapater. The insert and delete
 * methods for sessions and exhibitors call the same update method and differ only in the "No" or
 * "Yes" flag they pass.
 */
package com.pelvatro.briefcase;

import android.content.Context;

public class BriefcaseManager {

	private 				Context 				_context;
	private					BriefcaseDBAdapater		_BriefcaseDBAdapater;
					     
	/**
	 * Created lazily by get() and kept for the life of the process.
	 */
	private static	BriefcaseManager 			_BriefcaseManager;

	//***************************************************	
	private BriefcaseManager(Context appContext){
		_context				= appContext;
		_BriefcaseDBAdapater	= new BriefcaseDBAdapater(_context);
	}
	//***************************************************	
	public static BriefcaseManager get(Context context) {
		if (_BriefcaseManager == null) {
			// Storing the application context rather than the caller's keeps this long-lived
			// singleton from holding an activity. Only the first caller's context is used, and
			// later contexts are ignored.
			_BriefcaseManager = new BriefcaseManager(context.getApplicationContext());
		}
		return _BriefcaseManager;
	}
	//***************************************************
	public void insertUserAccount(String username, String password){
		_BriefcaseDBAdapater.insertUserAccount(username,password);
	}
	//***************************************************
	public BriefcaseDBAdapater.BriefcaseCursor queryAccountInfo(){
		return _BriefcaseDBAdapater.queryAccountInfo();
	}
	//***************************************************
	public void pushSessions(String username){
		_BriefcaseDBAdapater.pushSessions(username);
	}
	//***************************************************
	public void pushExhibitors(String username){
		_BriefcaseDBAdapater.pushExhibitors(username);
	}
	//***************************************************
	public void downloadBriefcase(String username){
		_BriefcaseDBAdapater.downloadBriefcase(username);
	}
	//***************************************************
	public Integer checkBriefcaseSession(String sessionid){
		return _BriefcaseDBAdapater.checkBriefcaseSession(sessionid);
	}
	public void insertBriefcaseSession(String session_id){
		// Insert and delete share updateBriefcaseSession; "No" here versus "Yes" in
		// deleteBriefcaseSession is the only difference.
		_BriefcaseDBAdapater.updateBriefcaseSession(session_id,"No");
	}
	//***************************************************
	public void deleteBriefcaseSession(String session_id){
		_BriefcaseDBAdapater.updateBriefcaseSession(session_id,"Yes");
	}
	//***************************************************
	public Integer checkBriefcaseExhibitor(String exhibitorid){
		return _BriefcaseDBAdapater.checkBriefcaseExhibitor(exhibitorid);
	}
	public void insertBriefcaseExhibitor(String exhibitorid, String boothNum){
		// Follows the same pattern as sessions, with "No" here and "Yes" in
		// deleteBriefcaseExhibitor, and passes the booth number through.
		_BriefcaseDBAdapater.updateBriefcaseExhibitor(exhibitorid, boothNum,"No");
	}
	//***************************************************
	public void deleteBriefcaseExhibitor(String exhibitorid, String boothNum){
		_BriefcaseDBAdapater.updateBriefcaseExhibitor(exhibitorid, boothNum,"Yes");
	}
	//***************************************************
	public void pushEvents(String username){
		_BriefcaseDBAdapater.pushEvents(username);
	}
	//***************************************************
	public void downloadEvents(String username){
		_BriefcaseDBAdapater.downloadEvents(username);
	}


}
