/*
 * Runs read-only SQL against the exhibitor, category, booth and briefcase tables and hands each
 * result back as a typed cursor wrapper. Every query method opens the database through
 * getReadableDatabase and binds its arguments as ? parameters to rawQuery. It then wraps the raw
 * cursor in ExhibitorCursor, CategoryCursor or FloorplanCursor. The caller owns the returned
 * cursor: it moves it to a row, calls getRecord to copy that row into a bean, and closes it when
 * done. Every query returns a column named _id, either by aliasing an id column or from
 * Exhib_Booths' own _id.
 */
package com.pelvatro.exhibitors;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens PelvaTro.db at version 1; onCreate and onUpgrade are empty, so the tables these queries
 * read must already exist in the file.
 */
public class ExhibitorDBAdapater extends SQLiteOpenHelper {

	String _rtString = ""; 
	/**
	 * Equals the _id column name that every query in this class returns.
	 */
	public static final String KEY_ROWID = "_id";
	private static final String DATABASE_NAME = "PelvaTro.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Only records the file name and version; SQLiteOpenHelper opens the file later, on the first
	 * getReadableDatabase call.
	 */
	public ExhibitorDBAdapater(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}


	/**
	 * Returns the exhibitors whose ExhibitorXRCategories link row has Cat_ID equal to catId,
	 * sorted by name. Exhib_ID carries its table prefix because both joined tables have that
	 * column. It is returned twice, once under its own name and once as _id.
	 */
	public ExhibitorCursor getExhibitorInCategories(String catId) {
	      SQLiteDatabase db = this.getReadableDatabase();
	      String rSql = "Select Exhibitors.Exhib_ID,Exhibitors.Exhib_ID as _id,Exhibitor,Address,City,State,Zip,Country, Phone,Fax,Web_Email,Booth_Num,Web_Url,Description,Sponsor_Type,Image,SortBy From Exhibitors  Inner Join ExhibitorXRCategories on Exhibitors.Exhib_ID = ExhibitorXRCategories.Exhib_ID  " + 
			"where  Cat_ID = ? Order By Exhibitor  Asc";
		Cursor wrapped = db.rawQuery(rSql, new String[]{catId} );
		return new ExhibitorCursor(wrapped);
	}

	/**
	 * Uses the same column list as the other exhibitor queries, filtered to one Exhib_ID. The
	 * caller must move the cursor to the first row before calling getRecord, which returns null
	 * otherwise.
	 */
	public ExhibitorCursor getExhibitorByID(String exhib_id) {
	      SQLiteDatabase db = this.getReadableDatabase();
	      String rSql = "Select Exhibitors.Exhib_ID,Exhibitors.Exhib_ID as _id,Exhibitor,Address,City,State,Zip,Country, " + 
		  "Phone,Fax,Web_Email,Booth_Num,Web_Url,Description,Sponsor_Type,Image,SortBy From Exhibitors " + 
			"where  Exhib_ID = ?";
		Cursor wrapped = db.rawQuery(rSql, new String[]{exhib_id} );
		return new ExhibitorCursor(wrapped);
	}

	/**
	 * Goes from an exhibitor to its categories through the link table, returning Cat_ID as _id
	 * along with the column set that CategoryCursor.getRecord reads.
	 */
	public CategoryCursor getCategoriesByExhibID(String exhib_id) {
	      SQLiteDatabase db = this.getReadableDatabase();
	     String rSql = "Select ExhibitorCategories.Cat_ID as _id,Cat_Name,Cat_Group,ExhibitorCategories.lastUpdated,ExhibitorCategories.isDeleted From ExhibitorXRCategories Inner Join ExhibitorCategories " + 
		  "on ExhibitorXRCategories.Cat_ID = ExhibitorCategories.Cat_ID  where  Exhib_ID = ? Order By Cat_Name  Asc";
		Cursor wrapped = db.rawQuery(rSql, new String[]{exhib_id} );
		return new CategoryCursor(wrapped);
	}

	/**
	 * An empty searchBy returns every exhibitor. Otherwise the text, wrapped in % signs, is bound
	 * to four LIKE tests, so a row matches when the text appears anywhere in its name,
	 * description, booth number or state. For example, "12" becomes "%12%" and matches booth
	 * "A12". A null searchBy throws NullPointerException at contentEquals, and any % or _ inside
	 * searchBy also acts as a LIKE wildcard.
	 */
	public ExhibitorCursor getExhibitorList(String searchBy) {
		ExhibitorCursor nRecord;
		String rSql;
		SQLiteDatabase db = this.getReadableDatabase();
		if (searchBy.contentEquals("")){
			rSql = "Select Exhibitors.Exhib_ID,Exhibitors.Exhib_ID as _id,Exhibitor,Address,City,State,Zip,Country, " + 
			"Phone,Fax,Web_Email,Booth_Num,Web_Url,Description,Sponsor_Type,Image,SortBy  From Exhibitors " + 
					"Order By Exhibitor  Asc";
			Cursor wrapped = db.rawQuery(rSql, null );
			nRecord = new ExhibitorCursor(wrapped);
		} else {
			rSql = "Select Exhibitors.Exhib_ID,Exhibitors.Exhib_ID as _id,Exhibitor,Address,City,State,Zip,Country, " + 
			"Phone,Fax,Web_Email,Booth_Num,Web_Url,Description,Sponsor_Type,Image,SortBy  From Exhibitors " + 
					"where   (Exhibitor like ? or Description like ? or Booth_Num like ? or State like ?) Order By Exhibitor  Asc";
			// SQLite's LIKE ignores case for ASCII letters by default, so "acme" also matches
			// "ACME".
			Cursor wrapped = db.rawQuery(rSql, new String[]{"%" + searchBy + "%","%" + searchBy + "%","%" + searchBy + "%","%" + searchBy + "%"} );
			nRecord = new ExhibitorCursor(wrapped);
			
		}
		return nRecord;
	}
	
	
	/**
	 * Lists exhibitors from XR_Briefcase rows, with the same empty-versus-search split as
	 * getExhibitorList. The left outer join keeps a briefcase row even when no Exhibitors row
	 * matches its Exhib_ID. Such a row has null exhibitor columns, which ExhibitorBean's setters
	 * turn into empty strings. Rows are kept only when isDeleted is 'No' and either Session_ID is
	 * null or Exhib_ID is not 0.
	 */
	public ExhibitorCursor getBriefcaseExhibitorList(String searchBy) {
		ExhibitorCursor nRecord;
		String rSql;
		SQLiteDatabase db = this.getReadableDatabase();
		if (searchBy.contentEquals("")){
			rSql = "Select Exhibitors.Exhib_ID,Exhibitors.Exhib_ID as _id,Exhibitor,Address,City,State,Zip,Country, " + 
			"Phone,Fax,Web_Email,Exhibitors.Booth_Num,Web_Url,Description,Sponsor_Type,Image,SortBy FROM " +
					" XR_Briefcase Left Outer Join Exhibitors  on XR_Briefcase.Exhib_ID = Exhibitors.Exhib_ID " + 
					"Where  isDeleted = 'No' and (XR_Briefcase.Session_ID ISNULL or XR_Briefcase.Exhib_ID <> 0) " + 
					"Order By Exhibitor  Asc";
			Cursor wrapped = db.rawQuery(rSql, null );
			nRecord = new ExhibitorCursor(wrapped);
		} else {
			rSql = "Select Exhibitors.Exhib_ID,Exhibitors.Exhib_ID as _id,Exhibitor,Address,City,State,Zip,Country, " + 
			" Phone,Fax,Web_Email,Exhibitors.Booth_Num,Web_Url,Description,Sponsor_Type,Image,SortBy From " + 
			"XR_Briefcase Left Outer Join Exhibitors  on XR_Briefcase.Exhib_ID = Exhibitors.Exhib_ID " + 
			"Where  isDeleted = 'No' and (XR_Briefcase.Session_ID ISNULL or XR_Briefcase.Exhib_ID <> 0)  and   (Exhibitor like ? or Description like ? or Exhibitors.Booth_Num like ?" + 
			 " or State like ?) Order By Exhibitor  Asc";
			Cursor wrapped = db.rawQuery(rSql,  new String[]{"%" + searchBy + "%","%" + searchBy + "%","%" + searchBy + "%","%" + searchBy + "%"} );
			nRecord = new ExhibitorCursor(wrapped);
			
		}
		return nRecord;
	}
	
	

	/**
	 * Returns every category sorted by name, whatever its isDeleted value; the flag is copied into
	 * the bean for the caller to check.
	 */
	public CategoryCursor getExhibitorCategories() {
	      SQLiteDatabase db = this.getReadableDatabase();
	      String rSql = "Select Cat_ID as _id,Cat_Name,Cat_Group,lastUpdated,isDeleted From ExhibitorCategories  " + 
			" Order By Cat_Name  Asc";
		Cursor wrapped = db.rawQuery(rSql, null );
		return new CategoryCursor(wrapped);
	}
	
	
	/**
	 * Returns the booths on one plan whose isDeleted is 'No', each joined to its exhibitor's name;
	 * getFloorPlan runs the same query without that filter. The left outer joins keep booths that
	 * have no matching briefcase or exhibitor row.
	 */
	public FloorplanCursor getFloorPlanBriefcase(String planID) {
	      SQLiteDatabase db = this.getReadableDatabase();
	      String rSql = "SELECT Exhib_Booths._id,Booth_ID,Exhib_Booths.Booth_Num,Exhib_Booths.Exhib_ID,Top_X,Top_Y,Calc_W,Calc_H,Bottom_X,Bottom_Y,Pdf_X,Pdf_Y,Plan_ID,Hall_ID,isDeleted,Exhibitor FROM Exhib_Booths " +
					" Left Outer Join XR_Briefcase on Exhib_Booths.Exhib_ID = XR_Briefcase.Exhib_ID " + 
					" Left Outer Join Exhibitors on Exhib_Booths.Exhib_ID = Exhibitors.Exhib_ID " + 
					" Where isDeleted = 'No' and Plan_ID = ?";
		Cursor wrapped = db.rawQuery(rSql,  new String[]{planID} );
		return new FloorplanCursor(wrapped);
	}

	public FloorplanCursor getFloorPlan(String planID) {
	      SQLiteDatabase db = this.getReadableDatabase();
	      String rSql = "SELECT Exhib_Booths._id,Booth_ID,Exhib_Booths.Booth_Num,Exhib_Booths.Exhib_ID,Top_X,Top_Y,Calc_W,Calc_H,Bottom_X,Bottom_Y,Pdf_X,Pdf_Y,Plan_ID,Hall_ID,isDeleted,Exhibitor FROM Exhib_Booths " +
					" Left Outer Join XR_Briefcase on Exhib_Booths.Exhib_ID = XR_Briefcase.Exhib_ID " + 
					" Left Outer Join Exhibitors on Exhib_Booths.Exhib_ID = Exhibitors.Exhib_ID " + 
					" Where Plan_ID = ?";
		Cursor wrapped = db.rawQuery(rSql,  new String[]{planID} );
		return new FloorplanCursor(wrapped);
	}

	
	
public static class CategoryCursor extends CursorWrapper {
	public CategoryCursor(Cursor cursor) {
		super(cursor);
	}

	/**
	 * Copies the current row into a new bean, or returns null when the cursor sits before the
	 * first row or after the last. A cursor is before the first row right after rawQuery, so call
	 * moveToFirst or moveToNext first.
	 */
	public ExhibitorCategoryBean getRecord() {
		if (isBeforeFirst() || isAfterLast()) {
			return null;
		}
		ExhibitorCategoryBean rd = new ExhibitorCategoryBean();
		
		rd.set_id(getString(getColumnIndex("_id")));
		rd.setCat_Name(getString(getColumnIndex("Cat_Name")));
		rd.setCat_Group(getString(getColumnIndex("Cat_Group")));
		rd.setlastUpdated(getString(getColumnIndex("lastUpdated")));
		rd.setisDeleted(getString(getColumnIndex("isDeleted")));
		return rd;
	}
}

public static class FloorplanCursor extends CursorWrapper {
	public FloorplanCursor(Cursor cursor) {
		super(cursor);
	}

	/**
	 * Reads Booth_Num and Exhib_ID as strings and each other copied column as a double, matching
	 * the FloorPlanBean setter types used here.
	 */
	public FloorPlanBean getRecord() {
		if (isBeforeFirst() || isAfterLast()) {
			return null;
		}
		FloorPlanBean rd = new FloorPlanBean();
		
		rd.set_id(getDouble(getColumnIndex("_id")));
		rd.setBooth_ID(getDouble(getColumnIndex("Booth_ID")));
		rd.setBooth_Num(getString(getColumnIndex("Booth_Num")));
		rd.setExhib_ID(getString(getColumnIndex("Exhib_ID")));
		rd.setTop_X(getDouble(getColumnIndex("Top_X")));
		rd.setTop_Y(getDouble(getColumnIndex("Top_Y")));
		rd.setCalc_W(getDouble(getColumnIndex("Calc_W")));
		rd.setCalc_H(getDouble(getColumnIndex("Calc_H")));
		rd.setBottom_X(getDouble(getColumnIndex("Bottom_X")));
		rd.setBottom_Y(getDouble(getColumnIndex("Bottom_Y")));
		rd.setPdf_X(getDouble(getColumnIndex("Pdf_X")));
		rd.setPdf_Y(getDouble(getColumnIndex("Pdf_Y")));
		rd.setPlan_ID(getDouble(getColumnIndex("Plan_ID")));
		rd.setHall_ID(getDouble(getColumnIndex("Hall_ID")));
		return rd;
	}
}

	
public static class ExhibitorCursor extends CursorWrapper {
	public ExhibitorCursor(Cursor cursor) {
		super(cursor);
	}

	/**
	 * Because the exhibitor queries alias Exhib_ID as _id, the bean's _id and Exhib_ID receive the
	 * same value.
	 */
	public ExhibitorBean getRecord() {
		if (isBeforeFirst() || isAfterLast()) {
			return null;
		}
		ExhibitorBean rd = new ExhibitorBean();
		
		rd.set_id(getString(getColumnIndex("_id")));
		rd.setExhib_ID(getString(getColumnIndex("Exhib_ID")));
		rd.setExhibitor(getString(getColumnIndex("Exhibitor")));
		rd.setAddress(getString(getColumnIndex("Address")));
		rd.setCity(getString(getColumnIndex("City")));
		rd.setState(getString(getColumnIndex("State")));
		rd.setZip(getString(getColumnIndex("Zip")));
		rd.setCountry(getString(getColumnIndex("Country")));
		rd.setPhone(getString(getColumnIndex("Phone")));
		rd.setFax(getString(getColumnIndex("Fax")));
		rd.setWeb_Email(getString(getColumnIndex("Web_Email")));
		rd.setWeb_Url(getString(getColumnIndex("Web_Url")));
		rd.setDescription(getString(getColumnIndex("Description")));
		rd.setBooth_Num(getString(getColumnIndex("Booth_Num")));
		rd.setSortBy(getString(getColumnIndex("SortBy")));
		rd.setSponsor_Type(getString(getColumnIndex("Sponsor_Type")));
		rd.setImage(getString(getColumnIndex("Image")));
		return rd;
	}
}
}
