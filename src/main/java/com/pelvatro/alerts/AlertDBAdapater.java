/*
 * Stores server notifications in the NotificationTracker table and serves them to the UI.
 * downloadAlerts posts to the server and, for each row of the JSON reply, inserts it marked unread
 * only if its pk is not stored yet. updateAlertRead flips one row to read. queryAlertList returns
 * all rows newest first, wrapped in AlertCursor, whose getRecord turns the current row into an
 * AlertBean.
 */
package com.pelvatro.alerts;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.widget.Toast;

import com.pelvatro.csm2015.R;
import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.ParameterMap;
import com.turbomanage.httpclient.android.AndroidHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the shared PelvaTro.db; onCreate and onUpgrade do nothing, so the NotificationTracker
 * table must already exist.
 */
public class AlertDBAdapater extends SQLiteOpenHelper {
	 /**
	  * Used to read the server base URL resource and to show the toasts raised from the download
	  * callback.
	  */
	 private Context mContext;
	 private static final int DATABASE_VERSION =1;
	 public static final String KEY_ROWID = "_id";  
	 private static final String DATABASE_NAME = "PelvaTro.db"; //this is the name of your d/b
	 
	 String _rtString = "";
	    
/**
 * Constructor
 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
 * @param context
 */   
	public AlertDBAdapater(Context context) {     
		super(context, DATABASE_NAME, null, DATABASE_VERSION);    
		this.mContext = context;  
	}    
	
	@Override 
	public void onCreate(SQLiteDatabase db) {     
	}   

	@Override     
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {     
	}

	/**
	 * Returns right away, and the reply is handled in the callback. Network errors, non-200 or
	 * empty replies and JSON parse errors each show a toast instead of throwing.
	 */
	public  void downloadAlerts() {

		AndroidHttpClient httpClient;
		ParameterMap urlparam;
		httpClient = new AndroidHttpClient(mContext.getResources().getString(R.string.pelvatro));
		httpClient.setMaxRetries(3);
		urlparam = httpClient.newParams()
				.add("method", "getNotificationsSentTest")
				.add("returnformat", "json");
		httpClient.post("phoneData/data.cfc", urlparam, new AsyncCallback() {
			@Override
			public void onError(Exception e) {
				Toast.makeText(mContext, "Error Downloading Alerts", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onComplete(HttpResponse httpResponse) {
				if ((httpResponse != null) && (httpResponse.getStatus() == 200) && (httpResponse.getBodyAsString() != null)) {
					try {
						// Convert response to JSON object and then get the array
						JSONObject jsonResponse = new JSONObject(httpResponse.getBodyAsString());
						// Rows are read by position as [pk, Title, Body, NotifFull, DateRecieved],
						// so a change in the server's column order would store fields in the wrong
						// columns.
						JSONArray resultArray   = jsonResponse.getJSONArray("DATA");
						// Iterate through result rows
						for (int i=0; i<resultArray.length(); i++) {
							// Get data in row
							JSONArray arrayObject   = resultArray.getJSONArray(i);
							String _id = arrayObject.getString(0);
							//Check if it exists yet
							getReadableDatabase().beginTransaction();
							String queryString = "SELECT pk as _id,Title,Body,DateRecieved,NotifRead,NotifFull From NotificationTracker Where pk = ?";
							Cursor cur = getReadableDatabase().rawQuery(queryString, new String[]{_id});
							// A count of 0 means the pk is new. Existing rows are never
							// overwritten, so a read flag set locally survives a later download.
							int _cnt = cur.getCount();
							cur.close();
							getReadableDatabase().setTransactionSuccessful();
							getReadableDatabase().endTransaction();
							if(_cnt == 0){
								getWritableDatabase().beginTransaction();
								String _title = arrayObject.getString(1);
								String _body = arrayObject.getString(2);
								String   _FULLBODY = arrayObject.getString(3);
								String _SENDDATE	 = arrayObject.getString(4);

								// NotifRead is fixed to 'No' for new rows. The fourth placeholder
								// is NotifFull and the fifth is DateRecieved, matching JSON
								// positions 3 and 4.
								SQLiteStatement insert = getWritableDatabase().compileStatement("Insert Into NotificationTracker (pk,Title,Body,NotifRead,NotifFull,DateRecieved) Values (?,?,?,'No',?,?)");
								insert.bindString(1, _id);
								insert.bindString(2, _title);
								insert.bindString(3, _body);
								insert.bindString(4, _FULLBODY);
								insert.bindString(5, _SENDDATE);
								insert.execute();
								insert.close();
								getWritableDatabase().setTransactionSuccessful();
					    		getWritableDatabase().endTransaction();
							}

						}
					} catch (JSONException e) {
						// A parse error stops the loop. Rows inserted before it stay, because each
						// insert commits in its own transaction.
						Toast.makeText(mContext.getApplicationContext(), "Error Communicating With Server", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext.getApplicationContext(), "Error Communicating With Server", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}


	/**
	 * Marks one notification read; a pk with no matching row updates nothing and raises no error.
	 */
	public void updateAlertRead(String pk){
		getWritableDatabase().beginTransaction();
		SQLiteStatement insert = getWritableDatabase().compileStatement(" Update NotificationTracker set NotifRead = 'Yes' Where pk = ?");
		insert.bindString(1, pk);
		insert.executeUpdateDelete();
		insert.close();
		getWritableDatabase().setTransactionSuccessful();
		getWritableDatabase().endTransaction();
	}

	public  AlertCursor queryAlertList() {
	    // pk is aliased to _id, the column name CursorAdapter requires, and getRecord reads it
	    // back under that alias. The sort runs on the stored DateRecieved values.
	    String queryString = "SELECT pk as _id,Title,Body,DateRecieved,NotifRead,NotifFull From NotificationTracker Order by DateRecieved Desc";
	    Cursor wrapped = getReadableDatabase().rawQuery(queryString, null);
	    // The caller owns the returned cursor and must close it.
	    return new AlertCursor(wrapped); 
	}



	public static class AlertCursor extends CursorWrapper  {
        public AlertCursor(Cursor c) {
            super(c);
        }

        public AlertBean getRecord() {
            // Returns null when the cursor is not on a row, for example before the first
            // moveToNext or after the last.
            if (isBeforeFirst() || isAfterLast())
                return null;
            AlertBean _AlertBean = new AlertBean();
            _AlertBean.setBody(getString(getColumnIndex("Body")));
            _AlertBean.setNotifFull(getString(getColumnIndex("NotifFull")));
            _AlertBean.setNotifRead(getString(getColumnIndex("NotifRead")));
            _AlertBean.setpk(getString(getColumnIndex("_id")));
            _AlertBean.setTitle(getString(getColumnIndex("Title")));
            _AlertBean.setDateRecieved(getString(getColumnIndex("DateRecieved")));
            return _AlertBean;
        }
	}
}
