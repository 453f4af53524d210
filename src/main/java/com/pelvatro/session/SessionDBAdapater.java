/*
 * Gives read and write access to the local session database. The query methods run raw SQL over
 * Sessions, Sponsors and the speaker and briefcase join tables, then wrap the resulting Cursor in
 * SessionCursor or SessionSponsorsCursor. The caller moves the cursor and calls getRecord for each
 * row, which turns the current row into a bean. Keyword filters are bound as "%keyword%" LIKE
 * parameters rather than written into the SQL. The cursors are returned open and none of these
 * methods closes them.
 */
package com.pelvatro.session;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

/**
 * Opens the PelvaTro.db file; the tables it queries are not created here, since onCreate is empty.
 */
public class SessionDBAdapater extends SQLiteOpenHelper {
	public static final String KEY_ROWID = "_id";
	private static final String DATABASE_NAME = "PelvaTro.db";
	private static final int DATABASE_VERSION = 1;

	String _rtString = "";

	public SessionDBAdapater(Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Returns one row per distinct Start_Date or session_type. The match is exact and
	 * case-sensitive, so any other value, such as "date", leaves wrapped null and the
	 * SessionCursor wraps null.
	 */
	public SessionCursor querySearchBy(String searchByType) {
		Cursor wrapped = null;
		if (searchByType.contentEquals("Date")) {
			wrapped = getReadableDatabase()
					.rawQuery(
							"SELECT * FROM Sessions Where Start_Date <> '' Group By Start_Date Order By Start_Date ASC",
							null);
		}
		// The result is grouped by session_type but ordered by Topic.
		if (searchByType.contentEquals("Topic")) {
			wrapped = getReadableDatabase()
					.rawQuery(
							"SELECT * FROM Sessions Where session_type <> '' Group By session_type Order By Topic ASC",
							null);
		}
		return new SessionCursor(wrapped);
	}

	/**
	 * Only the first non-empty filter is used, in the order date, topic, speaker, briefcase,
	 * sponsor. For example, if both a date and a topic are given, only the date is used. If all
	 * filters are empty, only the keyword filters the results. Every argument must be non-null
	 * because length() is called on it. An empty keyword becomes "%%", which matches any non-null
	 * text.
	 */
	public SessionCursor querySessionList(String _keyword, String _searchbyDate,
			String _searchByTopic, String _searchBySpeaker,
			String _searchByBriefcase, String _searchBySponsorID) {
		Cursor wrapped;
		if (_searchbyDate.length() != 0) {
			wrapped = getReadableDatabase()
					.rawQuery(
							"Select * FROM Sessions  Where Start_Date = ? and (Track LIKE ? OR Title LIKE ? OR Description Like ?) Order by Start_Date,startTimeUni,Track ASC",
							new String[] { _searchbyDate, "%" + _keyword + "%",
									"%" + _keyword + "%", "%" + _keyword + "%" });

		} else if (_searchByTopic.length() != 0) {
			wrapped = getReadableDatabase()
					.rawQuery(
							"Select * FROM Sessions  Where session_type = ? and (Track LIKE ? OR Title LIKE ? OR Description Like ?) Order by Start_Date,startTimeUni,Track ASC",
							new String[] { _searchByTopic,
									"%" + _keyword + "%", "%" + _keyword + "%",
									"%" + _keyword + "%" });

		} else if (_searchBySpeaker.length() != 0) {
			wrapped = getReadableDatabase()
					.rawQuery(
							"Select * FROM Sessions  Left Outer Join XR_Speakers on Sessions.Session_ID = XR_Speakers.Session_ID Where XR_Speakers.Speaker_ID = ? and (Track LIKE ? OR Title LIKE ? OR Description Like ?) Order by Start_Date,startTimeUni,Track ASC",
							new String[] { _searchBySpeaker,
									"%" + _keyword + "%", "%" + _keyword + "%",
									"%" + _keyword + "%" });

		} else if (_searchByBriefcase.length() != 0) {
			// The briefcase argument only switches to this branch, and its value is never bound
			// into the query.
			wrapped = getReadableDatabase()
					.rawQuery(
							"Select * FROM Sessions  Left Outer Join XR_Briefcase on Sessions.Session_ID = XR_Briefcase.Session_ID Where isDeleted = 'No' and (XR_Briefcase.Exhib_ID ISNULL or XR_Briefcase.Session_ID <> 0) and (Track LIKE ? OR Title LIKE ? OR Description Like ?) Order by Start_Date,startTimeUni,Track ASC",
							new String[] { "%" + _keyword + "%",
									"%" + _keyword + "%", "%" + _keyword + "%" });

		} else if (_searchBySponsorID.length() != 0) {
			// The sponsor argument is matched with LIKE against the Sponsor column, so it can
			// match part of a name. Track is not searched in this branch.
			wrapped = getReadableDatabase()
					.rawQuery(
							"Select * FROM Sessions   Where (Sponsor  like ? and( Title LIKE ? OR Description Like ?)) Order by Start_Date,startTimeUni,Track ASC",
							new String[] { "%" + _searchBySponsorID + "%",
									"%" + _keyword + "%", "%" + _keyword + "%" });

		} else {
			wrapped = getReadableDatabase()
					.rawQuery(
							"Select * FROM Sessions  Where Track LIKE ? OR Title LIKE ? OR Description Like ? Order by Start_Date,startTimeUni,Track ASC",
							new String[] { "%" + _keyword + "%",
									"%" + _keyword + "%", "%" + _keyword + "%" });
		}

		return new SessionCursor(wrapped);
	}

	public SessionSponsorsCursor querySponsors(String _keyword) {
		Cursor wrapped = getReadableDatabase().rawQuery(
				"SELECT Sponsor,Sponsor_ID,_id FROM Sponsors Where Sponsor LIKE ? Order By Sponsor ASC",
				new String[] { "%" + _keyword + "%" });
		return new SessionSponsorsCursor(wrapped);
	}

	public SessionCursor querySessionInfo(String session_id) {
		Cursor wrapped = getReadableDatabase().rawQuery(
				"Select * FROM Sessions  Where Session_ID = ?",
				new String[] { session_id });
		return new SessionCursor(wrapped);
	}

	/**
	 * The update runs inside a transaction. SQLiteOpenHelper returns the same database object from
	 * each getWritableDatabase call, so begin, success and end all apply to one connection. Every
	 * row with the given Session_ID is updated, and if no row matches, nothing changes.
	 */
	public void updateSessionRating(String rating, String session_id) {
		getWritableDatabase().beginTransaction();
		SQLiteStatement updatestmt = getWritableDatabase()
				.compileStatement(
						" Update Sessions set Rating= ? Where Session_ID = ?");
		updatestmt.bindString(1, rating);
		updatestmt.bindString(2, session_id);

		updatestmt.executeUpdateDelete();
		updatestmt.close();

		getWritableDatabase().setTransactionSuccessful();
		getWritableDatabase().endTransaction();
	}

	public static class SessionCursor extends CursorWrapper {

		public SessionCursor(Cursor c) {
			super(c);
		}

		public SessionBean getRecord() {
			// getRecord returns null when the cursor has not been moved onto a row yet or has
			// moved past the last one.
			if (isBeforeFirst() || isAfterLast()) {
				return null;
			}
			SessionBean _SessionBean = new SessionBean();
			// Each value is looked up by column name, which relies on SELECT * in the Sessions
			// queries returning every one of these columns.
			_SessionBean.set_id(getString(getColumnIndex("_id")));
			_SessionBean.setSession_ID(getString(getColumnIndex("Session_ID")));
			_SessionBean.setTitle(getString(getColumnIndex("Title")));
			_SessionBean.setTrack(getString(getColumnIndex("Track")));
			_SessionBean.setRoom(getString(getColumnIndex("Room")));
			_SessionBean.setStart_Time(getString(getColumnIndex("Start_Time")));
			_SessionBean.setStart_Date(getString(getColumnIndex("Start_Date")));
			_SessionBean.setDescription(getString(getColumnIndex("Description")));
			_SessionBean.setEnd_Time(getString(getColumnIndex("End_Time")));
			_SessionBean.setTopic(getString(getColumnIndex("Topic")));
			_SessionBean.setis_Closed(getString(getColumnIndex("is_Closed")));
			_SessionBean
					.setis_Ticketed(getString(getColumnIndex("is_Ticketed")));
			_SessionBean.setstartTimeUni(getString(getColumnIndex("startTimeUni")));
			_SessionBean
					.setDoctor_Program(getString(getColumnIndex("Doctor_Program")));
			_SessionBean
					.setAssistant_Program(getString(getColumnIndex("Assistant_Program")));
			_SessionBean.setRating(getString(getColumnIndex("Rating")));
			_SessionBean
					.setstart_date_format(getString(getColumnIndex("start_date_format")));
			_SessionBean.setSponsor(getString(getColumnIndex("Sponsor")));
			_SessionBean.setfloorplanLink(getString(getColumnIndex("floorplanLink")));
			_SessionBean.setsession_code(getString(getColumnIndex("Session_Code")));
			_SessionBean.setsession_type(getString(getColumnIndex("session_type")));
			return _SessionBean;
		}
	}

	public static class SessionSponsorsCursor extends CursorWrapper {

		public SessionSponsorsCursor(Cursor c) {
			super(c);
		}

		/**
		 * Reads the three columns that querySponsors selects, and returns null outside the rows in
		 * the same way as SessionCursor.
		 */
		public SessionSponsorsBean getRecord() {
			if (isBeforeFirst() || isAfterLast()) {
				return null;
			}
			SessionSponsorsBean _SessionSponsorsBean = new SessionSponsorsBean();
			_SessionSponsorsBean.set_id(getString(getColumnIndex("_id")));
			_SessionSponsorsBean
					.setSponsor(getString(getColumnIndex("Sponsor")));
			_SessionSponsorsBean
					.setSponsor_ID(getString(getColumnIndex("Sponsor_ID")));

			return _SessionSponsorsBean;
		}
	}

}
