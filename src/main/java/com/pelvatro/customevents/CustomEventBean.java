/*
 * Holds one event row as strings: _id, title, description, start date, start time, end time and
 * the deleted flag. Every setter passes its value through replaceNull, and the constructor sets
 * every field, so no field ever holds null.
 */
package com.pelvatro.customevents;

public class CustomEventBean {
	private String _id;
	private String title;
	private String description;
	private String startdate;
	private String starttime;
	private String endtime;
	private String isDeleted;
	
	/**
	 * Defaults _id to "0", the value CustomEventInfo treats as a new, unsaved event, and every
	 * other field to an empty string.
	 */
	public CustomEventBean(){
		 set_id("0");
		 settitle("");
		 setdescription("");
		 setstartdate("");
		 setstarttime("");
	     setendtime("");
	     setisDeleted("");
	}

	/**
	 * Maps null to an empty string and returns any other input unchanged, so columns read from the
	 * cursor as SQL NULL become "".
	 */
	public static String replaceNull(String input) {
		if (input == null) {
			input = "";
		}
		return input;
	}
	
	public String getisDeleted() {
		return isDeleted;
	}

	public void setisDeleted(String _isDeleted) {
		this.isDeleted = replaceNull(_isDeleted);
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String __id) {
		this._id = replaceNull(__id);
	}


	public String gettitle() {
		return title;
	}

	public void settitle(String _title) {
		this.title = replaceNull(_title);
	}

	public String getdescription() {
		return description;
	}

	public void setdescription(String _description) {
		this.description = replaceNull(_description);
	}

	
	public String getstartdate() {
		return startdate;
	}

	public void setstartdate(String _startdate) {
		this.startdate = replaceNull(_startdate);
	}
	
	public String getstarttime() {
		return starttime;
	}

	public void setstarttime(String _starttime) {
		this.starttime = replaceNull(_starttime);
	}

	
	public String getendtime() {
		return endtime;
	}
	
	public void setendtime(String _endtime) {
		this.endtime = replaceNull(_endtime);
	}
	
}
