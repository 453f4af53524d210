/*
 * Reads and writes rows of the Special_Events table through SQLite and returns query results as
 * CustomEventCursor, which turns the current row into a CustomEventBean. Deletion is soft:
 * updateCustomEventDelete only rewrites isDeleted. Both queries keep just the rows whose isDeleted
 * is 'No', so a row set to any other value drops out of every read here. Each write runs one
 * compiled statement inside its own transaction.
 */
package com.pelvatro.customevents;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

/**
 * Opens PelvaTro.db but creates and upgrades nothing, so the Special_Events table must already
 * exist in that file or every query and write here fails.
 */
public class CustomEventDBAdapater extends SQLiteOpenHelper {
	public static final String KEY_ROWID = "_id";
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "PelvaTro.db";
	String _rtString = "";

	public CustomEventDBAdapater(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Returns every row still marked 'No' in isDeleted, in whatever order SQLite yields, since no
	 * ORDER BY is given.
	 */
	public CustomEventCursor queryAllEvents() {
		
		SQLiteDatabase db = this.getReadableDatabase();
		String _query = "SELECT _id,Title,Description,Start_Time,Start_Date,End_Time,isDeleted FROM  Special_Events Where isDeleted = 'No'";
		 
		Cursor wrapped =  db.rawQuery(_query, null);

        return new CustomEventCursor(wrapped);
		
	}
	
	/**
	 * Uses the same filter as queryAllEvents plus a match on _id, which is bound as a parameter. A
	 * deleted or unknown id gives an empty cursor rather than an error.
	 */
	public CustomEventCursor queryAllEventsByID(String Id) {
		
		SQLiteDatabase db = this.getReadableDatabase();
		String _query = "SELECT _id,Title,Description,Start_Time,Start_Date,End_Time,isDeleted FROM  Special_Events Where isDeleted = 'No' and _id = ?";
		 
		Cursor wrapped =  db.rawQuery(_query, new String[]  {Id});

        return new CustomEventCursor(wrapped);
		
	}
	
	/**
	 * Adds one event with SP_ID fixed to '0' and _action written into isDeleted, so callers pass
	 * "No" for a visible event. _id is not given, so the table supplies it.
	 */
	public void insertCustomEvents(String title, String description, String _startdate, String _starttime, String _endtime, String _action) {
		getWritableDatabase().beginTransaction();
		
		SQLiteStatement statement = getWritableDatabase()
				.compileStatement(
						"Insert Into Special_Events (SP_ID,Title,Description,Start_Date,Start_time,End_Time,isDeleted)Values ('0',?,?,?,?,?,?)");
		statement.bindString(1, title);
		statement.bindString(2, description);
		statement.bindString(3, _startdate);
		statement.bindString(4, _starttime);
		statement.bindString(5, _endtime);
		statement.bindString(6, _action);
		statement.executeInsert();
		statement.close();
		getWritableDatabase().setTransactionSuccessful();
		getWritableDatabase().endTransaction();
	}
	
	/**
	 * Overwrites all six editable columns of the row whose _id equals Id; an Id with no matching
	 * row changes nothing and raises no error.
	 */
	public void updateCustomEvents(String title, String description, String _startdate, String _starttime, String _endtime, String _action, String Id) {
		getWritableDatabase().beginTransaction();
		
		SQLiteStatement statement = getWritableDatabase()
				.compileStatement(
						"Update Special_Events set Title = ?,Description = ?,Start_Date =?,Start_time = ?,End_Time = ?,isDeleted=? Where _id = ?");
		statement.bindString(1, title);
		statement.bindString(2, description);
		statement.bindString(3, _startdate);
		statement.bindString(4, _starttime);
		statement.bindString(5, _endtime);
		statement.bindString(6, _action);
		statement.bindString(7, Id);
		statement.executeUpdateDelete();
		statement.close();
		getWritableDatabase().setTransactionSuccessful();
		getWritableDatabase().endTransaction();
	}
	
	/**
	 * Changes only isDeleted for the given row. With "Yes", as CustomEventInfo passes, the row
	 * stops matching both queries but stays in the table.
	 */
	public void updateCustomEventDelete(String _action, String Id) {
		getWritableDatabase().beginTransaction();
		
		SQLiteStatement statement = getWritableDatabase()
				.compileStatement(
						"Update Special_Events set isDeleted=? Where _id = ?");
		statement.bindString(1, _action);
		statement.bindString(2, Id);
		statement.executeUpdateDelete();
		statement.close();
		getWritableDatabase().setTransactionSuccessful();
		getWritableDatabase().endTransaction();
	}
	
	public static class CustomEventCursor extends CursorWrapper {

		public CustomEventCursor(Cursor c) {
			super(c);
		}

		/**
		 * Builds a bean from the row the cursor is on, looking columns up by name. It returns null
		 * when the cursor is before the first row or after the last, so callers must move it onto
		 * a row first.
		 */
		public CustomEventBean getRecord() {
			if (isBeforeFirst() || isAfterLast()){
				return null;
			}else{	
				CustomEventBean _CustomEventBean = new CustomEventBean();
				_CustomEventBean.set_id(getString(getColumnIndex("_id")));
				_CustomEventBean.settitle(getString(getColumnIndex("Title")));
				_CustomEventBean.setdescription(getString(getColumnIndex("Description")));
				_CustomEventBean.setstartdate(getString(getColumnIndex("Start_Date")));
				_CustomEventBean.setstarttime(getString(getColumnIndex("Start_Time")));
				_CustomEventBean.setendtime(getString(getColumnIndex("End_Time")));
				_CustomEventBean.setisDeleted(getString(getColumnIndex("isDeleted")));
                return _CustomEventBean;
			}
		}
    } 
}
