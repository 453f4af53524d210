/*
 * Opens PelvaTro.db and reads speaker rows, either from every speaker or only those linked to one
 * session, then wraps each result in a SpeakerCursor. A caller moves that cursor to a row and
 * calls getRecord, which copies the row's columns into a SpeakerBean. The query methods open the
 * database through getReadableDatabase on each call and return the cursor without moving it.
 */
package com.pelvatro.speaker;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * onCreate and onUpgrade do nothing, so the Speakers and XR_Speakers tables must already exist in
 * PelvaTro.db.
 */
public class SpeakerDBAdapater extends SQLiteOpenHelper{
	
	/**
	 *    
	 * === SQL Database Use
	 * Name and version of the database that holds the speaker tables.
	 */		
	private static final String DATABASE_NAME = "PelvaTro.db";
	private static final int DATABASE_VERSION = 1;

	public static final String KEY_ROWID 	= "_id";
	
	String _rtString = "";
	
	public 	SpeakerDBAdapater(Context context){
		super(context,DATABASE_NAME,null,DATABASE_VERSION);
		
	}

    @Override
	public void onCreate(SQLiteDatabase db) {
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
    public SpeakerCursor querySpeakerList(String _keyword,String _Session_ID) {

        Cursor wrapped = null;
        // An empty session id searches all speakers; any other value limits the search to that
        // session.
        if (_Session_ID.length() == 0) {

            // The keyword is wrapped in % on both sides and bound as a parameter, so it matches
            // anywhere in the first or last name. For example, "an" matches both "Ann" and
            // "Morgan". An empty keyword becomes "%%", which matches every non-null name.
            wrapped = getReadableDatabase().rawQuery("Select * From Speakers Where First_Name like ? Or Last_Name like ? Order By Speakers.Last_Name Asc",
                    new String[]{"%" + _keyword + "%", "%" + _keyword + "%"});
        } else {
            // The WHERE test on XR_Speakers.Session_ID drops speakers that have no link row, so
            // only speakers linked to the session remain.
            wrapped = getReadableDatabase().rawQuery("Select * From Speakers" +
                    " Left Outer Join XR_Speakers on Speakers.Speaker_ID = XR_Speakers.Speaker_ID" +
                    " Where XR_Speakers.Session_ID = ? and (First_Name like ? Or Last_Name like ?) Order By Speakers.Last_Name Asc",

                    new String[]{_Session_ID, "%" + _keyword + "%", "%" + _keyword + "%"});
        }

        return new SpeakerCursor(wrapped);
    }
	
	/**
	 * Returns the rows whose Speaker_ID equals the argument. The cursor starts before the first
	 * row, so the caller must move it before calling getRecord.
	 */
	public SpeakerCursor querySpeakerInfo(String _Speaker_ID) {

		Cursor wrapped = getReadableDatabase().rawQuery("Select * From Speakers Where Speaker_ID =  ?" 
		,new String[] {_Speaker_ID });
		
		return new SpeakerCursor(wrapped);
	}
	
	public static class SpeakerCursor	extends CursorWrapper {

		public SpeakerCursor(Cursor c) {
			super(c);
		}

		public SpeakerBean getRecord(){


			
			SpeakerBean _SpeakerBean = null;
			
			// Returns null when the cursor is before the first row or past the last, which
			// includes an empty result.
			if (!isBeforeFirst() && !isAfterLast()){
				
				_SpeakerBean = new SpeakerBean();

				// A null column value is stored as "" because each setter applies replaceNull.
				_SpeakerBean.set_id(getString(getColumnIndex("_id")));
				_SpeakerBean.setSpeaker_ID(getString(getColumnIndex("Speaker_ID")));
				_SpeakerBean.setSalutation(getString(getColumnIndex("Salutation")));
				_SpeakerBean.setLast_Name(getString(getColumnIndex("Last_Name")));
				_SpeakerBean.setFirst_Name(getString(getColumnIndex("First_Name")));
				_SpeakerBean.setSuffix(getString(getColumnIndex("Suffix")));
				_SpeakerBean.setDegrees(getString(getColumnIndex("Degrees")));
				_SpeakerBean.setTitle(getString(getColumnIndex("Title")));
				_SpeakerBean.setCompany(getString(getColumnIndex("Company")));
				_SpeakerBean.setCity(getString(getColumnIndex("City")));
				_SpeakerBean.setState(getString(getColumnIndex("State")));
				_SpeakerBean.setCountry(getString(getColumnIndex("Country")));
				_SpeakerBean.setBio(getString(getColumnIndex("Bio")));
				_SpeakerBean.setAddress(getString(getColumnIndex("Address")));
				_SpeakerBean.setAddress2(getString(getColumnIndex("Address2")));
				_SpeakerBean.setPhoto(getString(getColumnIndex("Photo")));
				_SpeakerBean.setZip(getString(getColumnIndex("Zip")));
			
			
			
			}
			
			return _SpeakerBean;
		}
	}

}
