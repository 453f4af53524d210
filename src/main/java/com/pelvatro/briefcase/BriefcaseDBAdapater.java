/*
 * Keeps the local briefcase data in PelvaTro.db and syncs it with a remote service by posting to
 * phoneData/data.cfc at the base URL in R.string.pelvatro. The Attendee table holds the signed-in
 * account, and the update methods send its E_Mail as attendee_id. XR_Briefcase marks saved
 * sessions and exhibitors with an isDeleted value where "No" means kept. The update methods write
 * one change and push it, the push methods resend every joined row, and downloadBriefcase replaces
 * the whole table from the server. Special_Events is pushed row by row and replaced by
 * downloadEvents, and each post returns before its reply arrives.
 */
package com.pelvatro.briefcase;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.widget.Toast;

import com.pelvatro.csm2015.R;
import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.ParameterMap;
import com.turbomanage.httpclient.android.AndroidHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BriefcaseDBAdapater extends SQLiteOpenHelper {
	/**
	 * Used to read resources and to show toasts from the network callbacks.
	 */
	private Context mContext;
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "PelvaTro.db";
	public static final String KEY_ROWID = "_id";
	String _rtString="";

	public BriefcaseDBAdapater(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	/**
	 * onCreate and onUpgrade do nothing, so every query here relies on its tables already being in
	 * PelvaTro.db at version 1.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void insertUserAccount(String username, String password) {

		// Clearing Attendee first leaves the new row as the only account, the one queryAccountInfo
		// and the update methods treat as the user. The delete commits in its own transaction, so
		// if the insert then fails the table stays empty.
		getWritableDatabase().beginTransaction();
		// getWritableDatabase returns the helper's cached connection, so each call works on the
		// same database and the same open transaction.
		SQLiteStatement insert = getWritableDatabase().compileStatement(
				"Delete From Attendee");
		insert.execute();
		insert.close();
		getWritableDatabase().setTransactionSuccessful();
		getWritableDatabase().endTransaction();

		getWritableDatabase().beginTransaction();
		insert = getWritableDatabase().compileStatement(
				"Insert Into Attendee (E_Mail,Password)Values (?,?)");
		insert.bindString(1, username);
		insert.bindString(2, password);

		insert.executeInsert();
		insert.close();
		getWritableDatabase().setTransactionSuccessful();
		getWritableDatabase().endTransaction();

	}

	public BriefcaseCursor queryAccountInfo() {

		// Returns an open cursor that the caller must close; BriefcaseCursor.getRecord turns its
		// current row into a BriefcaseBean.
		Cursor wrapped = getReadableDatabase().rawQuery(
				"Select * From Attendee", null);
		return new BriefcaseCursor(wrapped);

	}

	public Integer checkBriefcaseSession( String session_id) {
		// Counts the rows for this session still marked kept; 0 means the session is not saved or
		// is marked removed.
		Cursor wrapped = getReadableDatabase().rawQuery(
				"Select XR_Briefcase.isDeleted FROM  XR_Briefcase " +
						"Where XR_Briefcase.Session_ID = ? and isDeleted = 'No'",
						new String[] { session_id });
		Integer _cnt = wrapped.getCount();
		wrapped.close();
		return _cnt;

	}

	/**
	 * Same count as checkBriefcaseSession, keyed on Exhib_ID.
	 */
	public Integer checkBriefcaseExhibitor( String exhib_id) {
		Cursor wrapped = getReadableDatabase().rawQuery(
				"Select XR_Briefcase.isDeleted FROM  XR_Briefcase " +
						"Where XR_Briefcase.Exhib_ID = ? and isDeleted = 'No'",
						new String[] { exhib_id });
		Integer _cnt = wrapped.getCount();
		wrapped.close();
		return _cnt;

	}

	public void updateBriefcaseSession(String session_id,String action) {
		// Any row of the session counts, a removed one too, so adding it again updates that row
		Cursor existing = getReadableDatabase().rawQuery("Select Session_ID From XR_Briefcase Where Session_ID = ?", new String[] { session_id });
		Integer _cnt = existing.getCount();
		existing.close();
		BriefcaseBean _bean;
		SQLiteStatement insert;
		// New session rows store the literal '0' in Exhib_ID; for session "S12" with action "No"
		// the inserted row is (S12, '0', No).
		if(_cnt==0){//Insert
			getWritableDatabase().beginTransaction();
			insert = getWritableDatabase().compileStatement(
					" Insert Into XR_Briefcase (Session_ID,Exhib_ID,isDeleted) Values (?,'0',?)");
			insert.bindString(1, session_id);
			insert.bindString(2, action);
			insert.executeInsert();
			insert.close();
			getWritableDatabase().setTransactionSuccessful();
			getWritableDatabase().endTransaction();
		}else{
			// Updates every row with this Session_ID, so any duplicates all take the new action.
			getWritableDatabase().beginTransaction();
			insert = getWritableDatabase().compileStatement(
					" Update XR_Briefcase set isDeleted= ? Where Session_ID = ?");
			insert.bindString(1, action);
			insert.bindString(2, session_id);
			insert.executeUpdateDelete();
			insert.close();
			getWritableDatabase().setTransactionSuccessful();
			getWritableDatabase().endTransaction();
		}

		BriefcaseCursor cursor;
		cursor = queryAccountInfo();

		// The change is pushed only when an account row exists; with no account it stays local.
		if (cursor.moveToFirst()) {

			_bean = cursor.getRecord();
			String _del;
			// Maps the stored flag to the server's: "No" becomes "0", and any other action, such
			// as "Yes", becomes "1".
			if(action.contentEquals("No"))
			{
				_del = "0";
			}
			else{
				_del="1";
			}
			AndroidHttpClient httpClient = new AndroidHttpClient(mContext.getResources().getString(R.string.pelvatro));
			httpClient.setMaxRetries(3);
			ParameterMap urlparam = httpClient.newParams().add("method", "syncSessions").
					add("attendee_id",_bean.getEmail()).add("session_id", session_id).add("isDeleted", _del);
			// The local write above is already committed, so a failed request only shows a toast;
			// the server learns of the change only when pushSessions resends the row.
			httpClient.post("phoneData/data.cfc", urlparam,
					new AsyncCallback() {
				@Override
				public void onError(Exception e) {
					Toast.makeText(mContext, "Error Pushing Sessions",Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onComplete(HttpResponse httpResponse) {


				}
			});
		}
		cursor.close();

	}

	public void updateBriefcaseExhibitor(String exhib_id,String boothNum,String action) {
		// Any row of the exhibitor counts, a removed one too, so adding it again updates that row
		Cursor existing = getReadableDatabase().rawQuery("Select Exhib_ID From XR_Briefcase Where Exhib_ID = ?", new String[] { exhib_id });
		Integer _cnt = existing.getCount();
		existing.close();
		BriefcaseBean _bean;
		SQLiteStatement insert;
		// Mirrors updateBriefcaseSession: new exhibitor rows store '0' in Session_ID and keep
		// boothNum, while an existing row only gets its isDeleted changed and keeps its old booth
		// number.
		if(_cnt==0){//Insert
			getWritableDatabase().beginTransaction();
			insert = getWritableDatabase().compileStatement(
					" Insert Into XR_Briefcase (Exhib_ID,Session_ID,Booth_Num,isDeleted) Values (?,'0',?,?)");
			insert.bindString(1, exhib_id);
			insert.bindString(2, boothNum);
			insert.bindString(3, action);
			insert.executeInsert();
			insert.close();
			getWritableDatabase().setTransactionSuccessful();
			getWritableDatabase().endTransaction();
		}else{
			getWritableDatabase().beginTransaction();
			insert = getWritableDatabase().compileStatement(
					" Update XR_Briefcase set isDeleted= ? Where Exhib_ID = ?");
			insert.bindString(1, action);
			insert.bindString(2, exhib_id);
			insert.executeUpdateDelete();
			insert.close();
			getWritableDatabase().setTransactionSuccessful();
			getWritableDatabase().endTransaction();
		}

		BriefcaseCursor cursor;
		cursor = queryAccountInfo();

		// As with sessions, the push happens only when an account row exists. boothNum is stored
		// locally but is not sent.
		if (cursor.moveToFirst()) {

			_bean = cursor.getRecord();
			String _del;
			if(action.contentEquals("No"))
			{
				_del = "0";
			}
			else{
				_del="1";
			}
			AndroidHttpClient httpClient = new AndroidHttpClient(mContext.getResources().getString(R.string.pelvatro));
			httpClient.setMaxRetries(3);
			ParameterMap urlparam = httpClient.newParams().add("method", "syncExhibitors").
					add("attendee_id",_bean.getEmail()).add("exhib_id", exhib_id).add("isDeleted", _del);
			httpClient.post("phoneData/data.cfc", urlparam,
					new AsyncCallback() {
				@Override
				public void onError(Exception e) {
					Toast.makeText(mContext, "Error Pushing Exhibitor",Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onComplete(HttpResponse httpResponse) {


				}
			});
		}
		cursor.close();

	}
	public void pushSessions(String username){
		String _del;

		  // The inner join keeps only briefcase rows whose Session_ID matches a session, ordered
		  // by date and then startTimeUni; of the selected columns only Session_ID and isDeleted
		  // are sent.
		  Cursor wrapped = getReadableDatabase().rawQuery("SELECT Sessions._id,Sessions.Session_ID," +
					"Title,Track,Room,Start_Time,Start_Date,Description,End_Time,isDeleted FROM Sessions " +
					"Inner Join XR_Briefcase on Sessions.Session_ID = XR_Briefcase.Session_ID " +
					"Order by Start_Date,startTimeUni ASC", null);
			while (wrapped.moveToNext()) {
			 _del = "0";
				// A null isDeleted counts as kept: null or "No" sends "0", anything else sends
				// "1".
				if(wrapped.getString(wrapped.getColumnIndex("isDeleted"))!=null && !wrapped.getString(wrapped.getColumnIndex("isDeleted")).contentEquals("No"))
				{
					_del = "1";
				}

				//Push Sessions
				AndroidHttpClient httpClient = new AndroidHttpClient(mContext.getResources().getString(R.string.pelvatro));
				httpClient.setMaxRetries(3);
				ParameterMap urlparam = httpClient.newParams().add("method", "syncSessions").
						add("attendee_id",username).add("session_id", wrapped.getString(wrapped.getColumnIndex("Session_ID"))).add("isDeleted", _del);
				httpClient.post("phoneData/data.cfc", urlparam,
						new AsyncCallback() {
					@Override
					public void onError(Exception e) {
						Toast.makeText(mContext, "Error Pushing Sessions",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(HttpResponse httpResponse) {


					}
				});
			}
			wrapped.close();

	}

	public void pushExhibitors(String username){
		String _del;
		// Only briefcase rows that match an exhibitor are sent, with Exhib_ID and a 0/1 flag
		// worked out as in pushSessions.
		Cursor wrapped = getReadableDatabase().rawQuery("Select Exhibitors.Exhib_ID,Exhibitors.Exhibitor,Exhibitors.Booth_Num,isDeleted "
				+ "From Exhibitors Inner Join XR_Briefcase on Exhibitors.Exhib_ID = XR_Briefcase.Exhib_ID", null);
		while (wrapped.moveToNext()) {
			_del = "0";
			if(wrapped.getString(wrapped.getColumnIndex("isDeleted"))!=null && !wrapped.getString(wrapped.getColumnIndex("isDeleted")).contentEquals("No"))
			{
				_del = "1";
			}
			AndroidHttpClient httpClient = new AndroidHttpClient(mContext.getResources().getString(R.string.pelvatro));
			httpClient.setMaxRetries(3);
			ParameterMap urlparam = httpClient.newParams().add("method", "syncExhibitors").
					add("attendee_id",username).add("exhib_id", wrapped.getString(wrapped.getColumnIndex("Exhib_ID"))).
					add("isDeleted", _del);
			httpClient.post("phoneData/data.cfc", urlparam,
					new AsyncCallback() {
				@Override
				public void onError(Exception e) {
					Toast.makeText(mContext, "Error Pushing Exhibitors",Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onComplete(HttpResponse httpResponse) {


				}
			});

		}
		wrapped.close();

	}

	public void downloadBriefcase(String username){

		AndroidHttpClient httpClient = new AndroidHttpClient(mContext.getResources().getString(R.string.pelvatro));
		httpClient.setMaxRetries(3);
		// Asks the server for this user's saved items as JSON, for the event named in
		// R.string.eventid.
		ParameterMap urlparam = httpClient.newParams().add("method", "DownloadBriefcase").
				add("attendee_id",username).add("returnformat", "json").
				add("event_id",mContext.getResources().getString(R.string.eventid));
		httpClient.post("phoneData/data.cfc", urlparam,
				new AsyncCallback() {
			@Override
			public void onError(Exception e) {
				Toast.makeText(mContext, "Error Pushing Sessions",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(HttpResponse httpResponse) {
				// Only a 200 reply with a body is applied; anything else leaves XR_Briefcase
				// untouched and shows a toast.
				if(httpResponse != null && httpResponse.getStatus() == 200 && httpResponse.getBodyAsString()!=null){



					try {
						JSONObject result = new JSONObject(httpResponse.getBodyAsString());
						// The body must be an object whose DATA array holds rows as arrays; a
						// missing DATA key throws JSONException before any local row is deleted.
						JSONArray resultArray = result.getJSONArray("DATA");

						// Replaces the table by deleting every row in its own committed
						// transaction first. An empty DATA array therefore leaves the briefcase
						// empty, and a JSONException later in the loop leaves only the rows
						// inserted so far.
						getWritableDatabase().beginTransaction();
						SQLiteStatement insert = getWritableDatabase().compileStatement("Delete From XR_Briefcase");
						insert.executeUpdateDelete();
						insert.close();
						getWritableDatabase().setTransactionSuccessful();
						getWritableDatabase().endTransaction();

						for (int i = 0; i < resultArray.length(); i++) {
							JSONArray arrayObject = resultArray.getJSONArray(i);
							// split takes a regex, so the dot is escaped; keeping element 0 drops
							// everything from the first dot, so "42.0" becomes "42" and "S12"
							// stays "S12".
							String delimiter = "\\.";
							String _exhib[] = arrayObject.getString(0).split(delimiter);
							String _sess[]  =arrayObject.getString(1).split(delimiter);
							String _booth[]  = arrayObject.getString(2).split(delimiter);

							getWritableDatabase().beginTransaction();
							// Row fields 0, 1 and 2 are exhibitor, session and booth; this insert
							// does not set isDeleted.
							insert = getWritableDatabase().compileStatement("Insert Into XR_Briefcase (Exhib_ID,Session_ID,Booth_Num)Values (?,?,?)");
							insert.bindString(1, _exhib[0]);
							insert.bindString(2, _sess[0]);
							insert.bindString(3, _booth[0]);


							insert.executeInsert();
							insert.close();
							getWritableDatabase().setTransactionSuccessful();
							getWritableDatabase().endTransaction();
						}


					}catch (JSONException e1) {
						Toast.makeText(mContext.getApplicationContext(), "Error Communicating With Server", Toast.LENGTH_SHORT)
						.show();
					}
				}else{
					Toast.makeText(mContext.getApplicationContext(), "Error Communicating With Server", Toast.LENGTH_SHORT)
					.show();
				}
			}
		});
	}


	public void pushEvents(String username){
		//sp_id,start_date,start_time,end_time,title,description

		Cursor wrapped = getReadableDatabase().rawQuery("SELECT * From Special_Events", null);
		// Every Special_Events row is sent, removed ones included; unlike sessions, isDeleted goes
		// out as stored, not mapped to 0 or 1.
		while (wrapped.moveToNext()) {

			AndroidHttpClient httpClient = new AndroidHttpClient(mContext.getResources().getString(R.string.pelvatro));
			httpClient.setMaxRetries(3);
			ParameterMap urlparam = httpClient.newParams().add("method", "syncEvents").
					add("attendee_id",username).add("sp_id", 
							wrapped.getString(wrapped.getColumnIndex("SP_ID"))).add("title",
									wrapped.getString(wrapped.getColumnIndex("Title"))).add("description", 
											wrapped.getString(wrapped.getColumnIndex("Description"))).add("startdate", 
													wrapped.getString(wrapped.getColumnIndex("Start_Date"))).add("starttime", 
															wrapped.getString(wrapped.getColumnIndex("Start_Time"))).add("endtime", 
																	wrapped.getString(wrapped.getColumnIndex("End_Time"))).add("isDeleted", 
																			wrapped.getString(wrapped.getColumnIndex("isDeleted")));
			httpClient.post("phoneData/data.cfc", urlparam,
					new AsyncCallback() {
				@Override
				public void onError(Exception e) {
					Toast.makeText(mContext, "Error Pushing Sessions",Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onComplete(HttpResponse httpResponse) {
					// The reply is only logged under the tag TEST; nothing local changes.
					if(httpResponse != null && httpResponse.getBodyAsString()!=null){
						Log.d("TEST",httpResponse.getBodyAsString());
					}

				}
			});
		}
		wrapped.close();

	}

	public void downloadEvents(String username){

		AndroidHttpClient httpClient = new AndroidHttpClient(mContext.getResources().getString(R.string.pelvatro));
		httpClient.setMaxRetries(3);
		ParameterMap urlparam = httpClient.newParams().add("method", "downloadEvents").
				add("attendee_id",username).add("returnformat", "json").
				add("event_id",mContext.getResources().getString(R.string.eventid));
		httpClient.post("phoneData/data.cfc", urlparam,
				new AsyncCallback() {
			@Override
			public void onError(Exception e) {
				Toast.makeText(mContext, "Error Pushing Sessions",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(HttpResponse httpResponse) {
				if(httpResponse != null && httpResponse.getStatus() == 200 && httpResponse.getBodyAsString()!=null){



					try {
						JSONObject result = new JSONObject(httpResponse.getBodyAsString());
						JSONArray resultArray = result.getJSONArray("DATA");

						// Same replace pattern as downloadBriefcase: clear Special_Events in one
						// committed transaction, then insert each row in its own.
						getWritableDatabase().beginTransaction();
						SQLiteStatement insert = getWritableDatabase().compileStatement("Delete From Special_Events");
						insert.executeUpdateDelete();
						insert.close();
						getWritableDatabase().setTransactionSuccessful();
						getWritableDatabase().endTransaction();

						for (int i = 0; i < resultArray.length(); i++) {
							JSONArray arrayObject = resultArray.getJSONArray(i);
							// Fields are read by position: id, start date, start time, end time,
							// title, description; a row with fewer than six entries throws
							// JSONException.
							String calendarevent_id   =arrayObject.getString(0);
							String startdate = arrayObject.getString(1);
							String starttime= arrayObject.getString(2);
							String endtime   = arrayObject.getString(3);
							String title  = arrayObject.getString(4);
							String description = arrayObject.getString(5);


							getWritableDatabase().beginTransaction();
							// Every downloaded event is stored with isdeleted 'No', so it counts
							// as kept.
							insert = getWritableDatabase().compileStatement("Insert into Special_Events (sp_id,start_date,start_time,end_time,title,description,isdeleted) "
									+ " Values (?,?,?,?,?,?,'No')");
							insert.bindString(1,calendarevent_id);
							insert.bindString(2,startdate);
							insert.bindString(3, starttime);
							insert.bindString(4, endtime);
							insert.bindString(5, title);
							insert.bindString(6,description);


							insert.executeInsert();
							insert.close();
							getWritableDatabase().setTransactionSuccessful();
							getWritableDatabase().endTransaction();
						}


					}catch (JSONException e1) {
						Toast.makeText(mContext.getApplicationContext(), "Error Communicating With Server", Toast.LENGTH_SHORT)
						.show();
					}
				}else{
					Toast.makeText(mContext.getApplicationContext(), "Error Communicating With Server", Toast.LENGTH_SHORT)
					.show();
				}
			}
		});
	}





	/**
	 * Wraps an Attendee cursor and maps its current row to a BriefcaseBean.
	 */
	public static class BriefcaseCursor extends CursorWrapper {

		public BriefcaseCursor(Cursor c) {
			super(c);
		}

		public BriefcaseBean getRecord() {
			BriefcaseBean _BriefcaseBean = null;
			// Returns null unless the cursor sits on a row, so callers must move it first, as the
			// update methods do with moveToFirst.
			if (isBeforeFirst() || isAfterLast())
				return null;
			_BriefcaseBean = new BriefcaseBean();
			_BriefcaseBean.setEmail(getString(getColumnIndex("E_Mail")));
			_BriefcaseBean.setPassword(getString(getColumnIndex("Password")));
			return _BriefcaseBean;
		}
	}


}
