/*
 * Refreshes tables of a local SQLite database from downloaded JSON text. Each insert method parses
 * an object, takes its DATA array, and inside one transaction on the helper's writable database
 * replaces the target table with one row per inner array, binding values by position. The insert
 * methods are independent; checkModuleNeedsUpdate is separate and compares a module's stored
 * last_update text with a given date, then writes that date. insertNotifications differs from the
 * rest: it appends only rows whose key is not yet stored. Each method closes the database on its
 * success path, and the next getWritableDatabase or getReadableDatabase call reopens it.
 */
package com.pelvatro.addins;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replaces the downloaded tables in PelvaTro.db with rows from JSON payloads shaped as an object
 * whose "DATA" member is an array of positional row arrays. Each row is read by index, so a change
 * in the server's column order silently misplaces values.
 */
public class UpdateDBAdapater extends SQLiteOpenHelper {
	
	String _rtString = "";
	
	private Context mContext = null;
	
	 //DATABASE NAME
	 private static final String DATABASE_NAME = "PelvaTro.db";
	
	 //DATABASE VERSION
	 private static final int DATABASE_VERSION = 1;
	
	 // Name of Database Table primary key
	 public static final String KEY_ROWID = "_id";
	
	 /**
	  * Only records the file name and version; SQLiteOpenHelper opens or creates the file on the
	  * first getReadableDatabase or getWritableDatabase call, not here.
	  */
	 public UpdateDBAdapater(Context context)
	 {
		 super(context, DATABASE_NAME, null, DATABASE_VERSION);
		 mContext = context;
	 }
	/**
	 * No tables are created here, so every query in this class relies on the tables already being
	 * present in PelvaTro.db.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * Runs only when DATABASE_VERSION is raised above the version stored in the file; with an
	 * empty body, such a bump would record the new version without changing any table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Returns true unless exactly one Update_Control row has this module with this exact date
	 * text. For example, if the stored date differs, the count is 0, the row is set to _date and
	 * true comes back; a second call with the same date then finds 1 row and returns false. With
	 * no row for the module, the UPDATE touches nothing and every call returns true.
	 */
	public boolean checkModuleNeedsUpdate(String mod, String _date){
		int _cnt;
		Cursor c;
		// The match is plain string equality, so the same date written in another format counts as
		// a change.
		c = this.getReadableDatabase().rawQuery("Select * From Update_Control Where module = ? and last_update = ?", new String[] {mod, _date});
		_cnt = c.getCount();
		c.close();
		
		// The update runs whether or not the count matched, so a module that has a row always ends
		// up storing _date.
		this.getWritableDatabase().beginTransaction();
    	SQLiteStatement insert = getWritableDatabase().compileStatement("Update Update_Control set last_update=? Where module = ?");
    	insert.bindString(1, _date);
    	insert.bindString(2, mod);
        insert.executeUpdateDelete();
    	this.getWritableDatabase().setTransactionSuccessful();
		insert.close();   
    	this.getWritableDatabase().endTransaction();
		// Closing drops the helper's open connection; the next get*Database call on this helper
		// reopens the file.
		this.getWritableDatabase().close();
		
		if(_cnt != 1){
			return true; 
		} else {
			return false; 
		}
		
	}
	
	public void insertSessions(String _downloaded){
		SQLiteStatement insertSession;
		try{
			// Malformed JSON or a missing DATA key throws before beginTransaction, so no table is
			// touched and the catch finds no open transaction.
			JSONObject _rows = new JSONObject(_downloaded);
			JSONArray _resultsArray = _rows.getJSONArray("DATA");
			// Each getWritableDatabase call below returns the same open connection until the close
			// at the end, which lets this transaction span statements compiled through later
			// calls.
			this.getWritableDatabase().beginTransaction();
	    	// The delete and the inserts share one transaction. Rows are replaced wholesale, not
	    	// merged, and a row that fails to parse leaves the table as it was.
	    	insertSession = this.getWritableDatabase().compileStatement("Delete From Sessions");
	    	insertSession.executeUpdateDelete();
			insertSession.close();   
			// Each DATA element must be an array with at least 17 entries (indexes 0 to 16); a
			// shorter row throws JSONException and aborts the whole refresh.
			for(int i=0;i<_resultsArray.length();i++){
				// A fresh statement is compiled for each row and closed at the end of the
				// iteration.
				insertSession = this.getWritableDatabase().compileStatement("Insert Into Sessions (Session_ID,Title,Track,Room,Start_Date,Start_Time,startTimeUni,End_Time,start_date_format,Description,Topic,Doctor_Program,Assistant_Program,sponsor,floorplanlink,session_type,session_code) Values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				// Keeping only the text before the first dot turns an ID that arrives as "42.0"
				// into "42"; a value with no dot passes through unchanged.
				insertSession.bindString(1, _resultsArray.getJSONArray(i).getString(0).split("\\.")[0]);
				insertSession.bindString(2, _resultsArray.getJSONArray(i).getString(1));
				insertSession.bindString(3, _resultsArray.getJSONArray(i).getString(2));
				insertSession.bindString(4, _resultsArray.getJSONArray(i).getString(3).split("\\.")[0]);
				insertSession.bindString(5, _resultsArray.getJSONArray(i).getString(4));
				// Binds 6 to 8 take row indexes 6 to 8, so index 5 is never read; from bind 10 on,
				// the index is again one less than the bind position.
				insertSession.bindString(6, _resultsArray.getJSONArray(i).getString(6));
				insertSession.bindString(7, _resultsArray.getJSONArray(i).getString(7));
				insertSession.bindString(8, _resultsArray.getJSONArray(i).getString(8));
				// Created per row; Locale.US keeps parsing and formatting of the digits
				// independent of the device locale.
				SimpleDateFormat sdfSource = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
				SimpleDateFormat sdfTarget = new SimpleDateFormat("yy-MM-dd", Locale.US);
				// Falls back to the current date when the start date can't be parsed
				Date _startDate = new Date();
				try {
					// Start_Date (index 4) is parsed a second time here. SimpleDateFormat is
					// lenient by default, so an out-of-range month such as 13 rolls into the
					// following year instead of throwing.
					_startDate = sdfSource.parse(_resultsArray.getJSONArray(i).getString(4));
				} catch (ParseException e) {
					e.printStackTrace();
				} 
				// The two-digit year pattern plus the "20" prefix yields yyyy-MM-dd text, e.g. a
				// source of 03/05 in a year ending in yy gives "yy-03-05" and then "20yy-03-05";
				// the century reads correctly only for years 2000 to 2099.
				insertSession.bindString(9, "20" + sdfTarget.format(_startDate));
				insertSession.bindString(10, _resultsArray.getJSONArray(i).getString(9));
				insertSession.bindString(11, _resultsArray.getJSONArray(i).getString(10));
				insertSession.bindString(12, _resultsArray.getJSONArray(i).getString(11));
				insertSession.bindString(13, _resultsArray.getJSONArray(i).getString(12));
				insertSession.bindString(14, _resultsArray.getJSONArray(i).getString(13));
				insertSession.bindString(15, _resultsArray.getJSONArray(i).getString(14));
				insertSession.bindString(16, _resultsArray.getJSONArray(i).getString(15));
				insertSession.bindString(17, _resultsArray.getJSONArray(i).getString(16));

				insertSession.execute();							
				insertSession.close();						
			}

			this.getWritableDatabase().setTransactionSuccessful();
	    	// endTransaction commits here because setTransactionSuccessful was called just before
	    	// it.
	    	this.getWritableDatabase().endTransaction();
			this.getWritableDatabase().close();
		} catch (JSONException errorJS) {
			errorJS.printStackTrace();
			// Ends the transaction that a failing row left open, without committing it
			if (this.getWritableDatabase().inTransaction()) {
				this.getWritableDatabase().endTransaction();
			}
		}
	
	}
	
	/**
	 * Same replace-all pattern as insertSessions, for XR_Speakers. Each row needs at least six
	 * entries, bound in column order, and every column except Speaker_Type (index 4) is cut at the
	 * first dot.
	 */
	public void insertXRSpeakers(String _downloaded){
		SQLiteStatement insertSession;
		try{
			JSONObject _rows = new JSONObject(_downloaded);
			JSONArray _resultsArray = _rows.getJSONArray("DATA");
			this.getWritableDatabase().beginTransaction();
			insertSession = this.getWritableDatabase().compileStatement("Delete From XR_Speakers");
			insertSession.executeUpdateDelete();
			insertSession.close();   
			for(int i=0;i<_resultsArray.length();i++){
				insertSession = this.getWritableDatabase().compileStatement("Insert Into XR_Speakers(Speaker_ID,Session_ID,XR_ID,Event_ID,Speaker_Type,Sort_Order) Values (?,?,?,?,?,?)");
				insertSession.bindString(1, _resultsArray.getJSONArray(i).getString(0).split("\\.")[0]);
				insertSession.bindString(2, _resultsArray.getJSONArray(i).getString(1).split("\\.")[0]);
				insertSession.bindString(3, _resultsArray.getJSONArray(i).getString(2).split("\\.")[0]);
				insertSession.bindString(4, _resultsArray.getJSONArray(i).getString(3).split("\\.")[0]);
				insertSession.bindString(5, _resultsArray.getJSONArray(i).getString(4));
				insertSession.bindString(6, _resultsArray.getJSONArray(i).getString(5).split("\\.")[0]);
							
				insertSession.execute();
				insertSession.close();
			}

			this.getWritableDatabase().setTransactionSuccessful();
	    	this.getWritableDatabase().endTransaction();
			this.getWritableDatabase().close();
			
		} catch (JSONException errorJS){
			errorJS.printStackTrace();
			// Ends the transaction that a failing row left open, without committing it
			if (this.getWritableDatabase().inTransaction()) {
				this.getWritableDatabase().endTransaction();
			}
		}
		
	}
	
	/**
	 * Rows need 13 entries, bound in the same order as the column list. Only Speaker_ID at index 0
	 * is cut at the first dot, so names, bio and photo text keep any dots they contain.
	 */
	public void insertSpeakers(String _download){
		SQLiteStatement insertSession;
		try{
			JSONObject _rows = new JSONObject(_download);
			JSONArray _resultsArray = _rows.getJSONArray("DATA");
			this.getWritableDatabase().beginTransaction();
	    	insertSession = this.getWritableDatabase().compileStatement("Delete From Speakers");
	    	insertSession.executeUpdateDelete();
			insertSession.close();   
			for(int i=0;i<_resultsArray.length();i++){
				insertSession = this.getWritableDatabase().compileStatement("Insert Into Speakers(Speaker_ID,Salutation,Last_Name,First_Name,Suffix,Degrees,Title,Company,City,State,Country,Bio,Photo) Values (?,?,?,?,?,?,?,?,?,?,?,?,?)");
				insertSession.bindString(1, _resultsArray.getJSONArray(i).getString(0).split("\\.")[0]);
				insertSession.bindString(2, _resultsArray.getJSONArray(i).getString(1));
				insertSession.bindString(3, _resultsArray.getJSONArray(i).getString(2));
				insertSession.bindString(4, _resultsArray.getJSONArray(i).getString(3));
				insertSession.bindString(5, _resultsArray.getJSONArray(i).getString(4));
				insertSession.bindString(6, _resultsArray.getJSONArray(i).getString(5));
				insertSession.bindString(7, _resultsArray.getJSONArray(i).getString(6));
				insertSession.bindString(8, _resultsArray.getJSONArray(i).getString(7));
				insertSession.bindString(9, _resultsArray.getJSONArray(i).getString(8));
				insertSession.bindString(10, _resultsArray.getJSONArray(i).getString(9));
				insertSession.bindString(11, _resultsArray.getJSONArray(i).getString(10));
				insertSession.bindString(12, _resultsArray.getJSONArray(i).getString(11));
				insertSession.bindString(13, _resultsArray.getJSONArray(i).getString(12));
				
				insertSession.execute();
				insertSession.close();
			}
			
			this.getWritableDatabase().setTransactionSuccessful();
	    	this.getWritableDatabase().endTransaction();
	    			
			this.getWritableDatabase().close();
		} catch (JSONException errorJS) {
			errorJS.printStackTrace();
			// Ends the transaction that a failing row left open, without committing it
			if (this.getWritableDatabase().inTransaction()) {
				this.getWritableDatabase().endTransaction();
			}
		}
		
	}
	
	/**
	 * Rows need 15 entries in column order. Exhib_ID (index 0) and Booth_Num (index 12) are cut at
	 * the first dot, so a booth number of "101.0" is stored as "101", while text such as Web_Email
	 * and Web_Url keeps its dots.
	 */
	public void insertExhibitors(String _download){
		SQLiteStatement insertExhib;
		try{
			JSONObject _rows = new JSONObject(_download);
			JSONArray _resultsArray = _rows.getJSONArray("DATA");
			this.getWritableDatabase().beginTransaction();
			insertExhib = this.getWritableDatabase().compileStatement("Delete From Exhibitors");
			insertExhib.executeUpdateDelete();
			insertExhib.close();   
			for(int i=0;i<_resultsArray.length();i++){
				insertExhib = this.getWritableDatabase().compileStatement("Insert Into Exhibitors(Exhib_ID,Exhibitor,Address,City,State,Zip,Country,Phone,Fax,Web_Email,Web_Url,Description,Booth_Num,SortBy,Image) Values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				insertExhib.bindString(1, _resultsArray.getJSONArray(i).getString(0).split("\\.")[0]);
				insertExhib.bindString(2, _resultsArray.getJSONArray(i).getString(1));
				insertExhib.bindString(3, _resultsArray.getJSONArray(i).getString(2));
				insertExhib.bindString(4, _resultsArray.getJSONArray(i).getString(3));
				insertExhib.bindString(5, _resultsArray.getJSONArray(i).getString(4));
				insertExhib.bindString(6, _resultsArray.getJSONArray(i).getString(5));
				insertExhib.bindString(7, _resultsArray.getJSONArray(i).getString(6));
				insertExhib.bindString(8, _resultsArray.getJSONArray(i).getString(7));
				insertExhib.bindString(9, _resultsArray.getJSONArray(i).getString(8));
				insertExhib.bindString(10, _resultsArray.getJSONArray(i).getString(9));
				insertExhib.bindString(11, _resultsArray.getJSONArray(i).getString(10));
				insertExhib.bindString(12, _resultsArray.getJSONArray(i).getString(11));
				// A booth number holding a dot, such as "12.5", keeps only "12".
				insertExhib.bindString(13, _resultsArray.getJSONArray(i).getString(12).split("\\.")[0]);
				insertExhib.bindString(14, _resultsArray.getJSONArray(i).getString(13));
				insertExhib.bindString(15, _resultsArray.getJSONArray(i).getString(14));
			    
				insertExhib.execute();
				insertExhib.close();							
			}
			
			this.getWritableDatabase().setTransactionSuccessful();
	    	this.getWritableDatabase().endTransaction();
	    	
			this.getWritableDatabase().close();
			
		} catch (JSONException errorJS) {
			errorJS.printStackTrace();
			// Ends the transaction that a failing row left open, without committing it
			if (this.getWritableDatabase().inTransaction()) {
				this.getWritableDatabase().endTransaction();
			}
		}
		
	}
	
	/**
	 * Row indexes and columns are crossed: index 1 goes to Super_Cats_ID, index 0 to Cat_Name and
	 * index 2 to Cat_Group. Super_Cats_ID is stored as the raw text, so "7.0" stays "7.0".
	 */
	public void insertSuperCats(String _download){
		SQLiteStatement insertExhib;
		try{
			JSONObject _rows = new JSONObject(_download);
			JSONArray _resultsArray = _rows.getJSONArray("DATA");
			this.getWritableDatabase().beginTransaction();
			insertExhib = this.getWritableDatabase().compileStatement("Delete From Super_Cats");
			insertExhib.executeUpdateDelete();
			insertExhib.close();   
			for(int i=0;i<_resultsArray.length();i++){
				insertExhib = this.getWritableDatabase().compileStatement("Insert Into Super_Cats(Super_Cats_ID,Cat_Name,Cat_Group) Values (?,?,?)");
				insertExhib.bindString(1, _resultsArray.getJSONArray(i).getString(1));
				insertExhib.bindString(2, _resultsArray.getJSONArray(i).getString(0));
				insertExhib.bindString(3, _resultsArray.getJSONArray(i).getString(2));
				
				insertExhib.execute();
				insertExhib.close();							
			}
			
			this.getWritableDatabase().setTransactionSuccessful();
	    	this.getWritableDatabase().endTransaction();
	    	
			this.getWritableDatabase().close();
			
		} catch (JSONException errorJS) {
			errorJS.printStackTrace();
			// Ends the transaction that a failing row left open, without committing it
			if (this.getWritableDatabase().inTransaction()) {
				this.getWritableDatabase().endTransaction();
			}
		}
		
		
	}
	
	/**
	 * Same crossed layout as insertSuperCats, but Cat_ID (index 1) is cut at the first dot, so
	 * "7.0" becomes "7".
	 */
	public void insertSubCats(String _download){
		SQLiteStatement insertExhib;
		try{
			JSONObject _rows = new JSONObject(_download);
			JSONArray _resultsArray = _rows.getJSONArray("DATA");
			
			this.getWritableDatabase().beginTransaction();
			insertExhib = this.getWritableDatabase().compileStatement("Delete From Sub_Cats");
			insertExhib.executeUpdateDelete();
			insertExhib.close();   
			for(int i=0;i<_resultsArray.length();i++){
				insertExhib = this.getWritableDatabase().compileStatement("Insert Into Sub_Cats(Cat_ID,Cat_Name,Cat_Group) Values (?,?,?)");
				insertExhib.bindString(1, _resultsArray.getJSONArray(i).getString(1).split("\\.")[0]);
				insertExhib.bindString(2, _resultsArray.getJSONArray(i).getString(0));
				insertExhib.bindString(3, _resultsArray.getJSONArray(i).getString(2));
				insertExhib.execute();
				insertExhib.close();
			}

			this.getWritableDatabase().setTransactionSuccessful();
	    	this.getWritableDatabase().endTransaction();
	    	
			this.getWritableDatabase().close();
			
		} catch (JSONException errorJS) {
			errorJS.printStackTrace();
			// Ends the transaction that a failing row left open, without committing it
			if (this.getWritableDatabase().inTransaction()) {
				this.getWritableDatabase().endTransaction();
			}
		}
		
		
	}
	
	/**
	 * Row indexes run opposite to the column list: index 2 fills XR_Exhib_Cat_ID, index 1 Exhib_ID
	 * and index 0 Cat_ID, each cut at the first dot.
	 */
	public void insertXRCats(String _download){
		SQLiteStatement insertExhib;
		try{
			JSONObject _rows = new JSONObject(_download);
			JSONArray _resultsArray = _rows.getJSONArray("DATA");
			
			this.getWritableDatabase().beginTransaction();
			insertExhib = this.getWritableDatabase().compileStatement("Delete From XR_Exhib_Cats");
			insertExhib.executeUpdateDelete();
			insertExhib.close();   
			for(int i=0;i<_resultsArray.length();i++){
				insertExhib = this.getWritableDatabase().compileStatement("Insert Into XR_Exhib_Cats(XR_Exhib_Cat_ID,Exhib_ID,Cat_ID) Values (?,?,?)");
				insertExhib.bindString(1, _resultsArray.getJSONArray(i).getString(2).split("\\.")[0]);// XR Exhib Cat ID
				insertExhib.bindString(2, _resultsArray.getJSONArray(i).getString(1).split("\\.")[0]);// Exhib ID
				insertExhib.bindString(3, _resultsArray.getJSONArray(i).getString(0).split("\\.")[0]);// Cat ID			    
				insertExhib.execute();
				insertExhib.close();
			}

			this.getWritableDatabase().setTransactionSuccessful();
	    	this.getWritableDatabase().endTransaction();
	    	
			this.getWritableDatabase().close();
		} catch (JSONException errorJS) {
			errorJS.printStackTrace();
			// Ends the transaction that a failing row left open, without committing it
			if (this.getWritableDatabase().inTransaction()) {
				this.getWritableDatabase().endTransaction();
			}
		}
		
		
	}
	
	/**
	 * Rows need nine entries. Indexes 1 and 2 are crossed: Contact_Type comes from index 2 and
	 * Exhib_ID from index 1; from index 3 on, each index fills the column at its own position in
	 * the list.
	 */
	public void insertContacts(String _download){
		SQLiteStatement insertExhib;
		try{
			JSONObject _rows = new JSONObject(_download);
			JSONArray _resultsArray = _rows.getJSONArray("DATA");
			this.getWritableDatabase().beginTransaction();
			insertExhib = this.getWritableDatabase().compileStatement("Delete From Contacts");
			insertExhib.executeUpdateDelete();
			insertExhib.close();   
			for(int i=0;i<_resultsArray.length();i++){
				insertExhib = this.getWritableDatabase().compileStatement("Insert Into Contacts(Contact_ID,Contact_Type,Exhib_ID,First_Name,Last_Name,Title,Phone,Fax,Email) Values (?,?,?,?,?,?,?,?,?)");
				insertExhib.bindString(1, _resultsArray.getJSONArray(i).getString(0).split("\\.")[0]);
				insertExhib.bindString(2, _resultsArray.getJSONArray(i).getString(2));
				insertExhib.bindString(3, _resultsArray.getJSONArray(i).getString(1).split("\\.")[0]);
				insertExhib.bindString(4, _resultsArray.getJSONArray(i).getString(3));
				insertExhib.bindString(5, _resultsArray.getJSONArray(i).getString(4));
				insertExhib.bindString(6, _resultsArray.getJSONArray(i).getString(5));
				insertExhib.bindString(7, _resultsArray.getJSONArray(i).getString(6));
				insertExhib.bindString(8, _resultsArray.getJSONArray(i).getString(7));
				insertExhib.bindString(9, _resultsArray.getJSONArray(i).getString(8));
				
				insertExhib.execute();
				insertExhib.close();
			}

			this.getWritableDatabase().setTransactionSuccessful();
	    	this.getWritableDatabase().endTransaction();
	    	
			this.getWritableDatabase().close();
		} catch (JSONException errorJS) {
			errorJS.printStackTrace();
			// Ends the transaction that a failing row left open, without committing it
			if (this.getWritableDatabase().inTransaction()) {
				this.getWritableDatabase().endTransaction();
			}
		}
		
	}
	
	/**
	 * Coordinates and IDs are read with getLong, which accepts a number or numeric string and
	 * drops any fraction, so 12.9 is stored as 12; a non-numeric entry throws JSONException and
	 * rolls the refresh back. Each row needs ten entries.
	 */
	public void insertFloorplan(String _download){
		SQLiteStatement insertExhib;
		try{
			JSONObject _rows = new JSONObject(_download);
			JSONArray _resultsArray = _rows.getJSONArray("DATA");
			this.getWritableDatabase().beginTransaction();
			insertExhib = this.getWritableDatabase().compileStatement("Delete From Exhib_Booths");
			insertExhib.executeUpdateDelete();
			insertExhib.close();   
			for(int i=0;i<_resultsArray.length();i++){
				insertExhib = this.getWritableDatabase().compileStatement("Insert Into Exhib_Booths(Booth_ID,Booth_Num,Exhib_ID,Top_X,Top_Y,Calc_W,Calc_H,Bottom_Y,Bottom_X,Plan_ID) Values (?,?,?,?,?,?,?,?,?,?)");
				// Every inserted row gets Booth_ID 0 rather than a payload value, so this column
				// holds the same value for all booths.
				insertExhib.bindLong(1, 0);//Booth ID 
				// Booth_Num comes from index 2, between Exhib_ID at index 0 and Top_X at index 3;
				// index 1 is not read.
				insertExhib.bindString(2, _resultsArray.getJSONArray(i).getString(2).split("\\.")[0]);//Booth Num
				insertExhib.bindLong(3, _resultsArray.getJSONArray(i).getLong(0));//Exhib ID
				insertExhib.bindLong(4, _resultsArray.getJSONArray(i).getLong(3));//Top X
				insertExhib.bindLong(5, _resultsArray.getJSONArray(i).getLong(4));//Top Y
				// Width and height sit at indexes 7 and 8, after the bottom corner at 5 and 6.
				insertExhib.bindLong(6, _resultsArray.getJSONArray(i).getLong(7));//Calc_W
				insertExhib.bindLong(7, _resultsArray.getJSONArray(i).getLong(8));//Calc_H
				// The bottom corner is stored Y before X: index 6 fills Bottom_Y and index 5 fills
				// Bottom_X.
				insertExhib.bindLong(8, _resultsArray.getJSONArray(i).getLong(6));//Bottom Y
				insertExhib.bindLong(9, _resultsArray.getJSONArray(i).getLong(5));//Bottom X
				insertExhib.bindLong(10, _resultsArray.getJSONArray(i).getLong(9));//Plan ID
				
				insertExhib.execute();
				insertExhib.close();
			}

			this.getWritableDatabase().setTransactionSuccessful();
	    	this.getWritableDatabase().endTransaction();
	    	
			this.getWritableDatabase().close();
		} catch (JSONException errorJS) {
			errorJS.printStackTrace();
			// Ends the transaction that a failing row left open, without committing it
			if (this.getWritableDatabase().inTransaction()) {
				this.getWritableDatabase().endTransaction();
			}
		}
		
	}
	
	/**
	 * Only indexes 0 and 2 of each row are read; index 1 is skipped. TRACK keeps the raw text
	 * while TRACK_ID is cut at the first dot.
	 */
	public void insertSessionTracks(String _download){
		SQLiteStatement insertExhib;
		try{
			JSONObject _rows = new JSONObject(_download);
			JSONArray _resultsArray = _rows.getJSONArray("DATA");
			this.getWritableDatabase().beginTransaction();
			insertExhib = this.getWritableDatabase().compileStatement("Delete From SessionTracks");
			insertExhib.executeUpdateDelete();
			insertExhib.close();   
			for(int i=0;i<_resultsArray.length();i++){
				insertExhib = this.getWritableDatabase().compileStatement("Insert Into SessionTracks(TRACK, TRACK_ID) Values (?,?)");
				insertExhib.bindString(1, _resultsArray.getJSONArray(i).getString(0));//Track
				insertExhib.bindString(2, _resultsArray.getJSONArray(i).getString(2).split("\\.")[0]);//Track ID
				insertExhib.execute();
				insertExhib.close();
			}
			
			this.getWritableDatabase().setTransactionSuccessful();
	    	this.getWritableDatabase().endTransaction();	    	
			this.getWritableDatabase().close();
		} catch (JSONException errorJS) {
			errorJS.printStackTrace();
			// Ends the transaction that a failing row left open, without committing it
			if (this.getWritableDatabase().inTransaction()) {
				this.getWritableDatabase().endTransaction();
			}
		}
	}
	
	/**
	 * Unlike the other loaders, this one never deletes: a row is inserted only when no
	 * NotificationTracker row has its pk, so stored notifications keep their NotifRead flag and
	 * text even if the payload carries new values. New rows always start with NotifRead 'No'.
	 */
	public void insertNotifications(String _download){
		SQLiteStatement insertExhib;
		try{
			JSONObject _rows = new JSONObject(_download);
			JSONArray _resultsArray = _rows.getJSONArray("DATA");
		    Cursor _chk;
			this.getWritableDatabase().beginTransaction();
			for(int i=0;i<_resultsArray.length();i++){
		    	// pk is matched against the untrimmed index-0 text, the same text later bound as
		    	// pk, so the check and the insert compare like with like.
		    	_chk = this.getReadableDatabase().rawQuery(
			    		"Select * From NotificationTracker Where pk" +
			    		" = ?",new String[] {_resultsArray.getJSONArray(i).getString(0)});
				if(_chk.getCount() == 0){
					// DO insert
					String _id = _resultsArray.getJSONArray(i).getString(0);
				    String _title = _resultsArray.getJSONArray(i).getString(1);
				    String _body = _resultsArray.getJSONArray(i).getString(2);
				    String _FULLBODY = _resultsArray.getJSONArray(i).getString(3);
				    String _SENDDATE = _resultsArray.getJSONArray(i).getString(4);
				    
				    insertExhib = this.getWritableDatabase().compileStatement("Insert Into NotificationTracker (pk,Title,Body,NotifRead,NotifFull,DateRecieved) Values (?,?,?,'No',?,?)");
				    insertExhib.bindString(1, _id);
				    insertExhib.bindString(2, _title);
				    insertExhib.bindString(3, _body);
				    insertExhib.bindString(4, _FULLBODY);
				    insertExhib.bindString(5, _SENDDATE);
				    
				    insertExhib.execute();
					insertExhib.close();
				}
				// The cursor is closed on every iteration, whether or not an insert happened.
				_chk.close();

			}	
			// The transaction covers only the inserts; if a later row is malformed, inserts
			// already made for earlier rows in this call are rolled back with it.
			this.getWritableDatabase().setTransactionSuccessful();
	    	this.getWritableDatabase().endTransaction();	    	
			this.getWritableDatabase().close();
		} catch (JSONException errorJS) {
			errorJS.printStackTrace();
			// Ends the transaction that a failing row left open, without committing it
			if (this.getWritableDatabase().inTransaction()) {
				this.getWritableDatabase().endTransaction();
			}
		}
		
	}
	
}
