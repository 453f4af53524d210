/*
 * Holds one session's fields as strings. SessionDBAdapater.SessionCursor.getRecord fills it from a
 * database row. Every setter passes its value through replaceNull, and the constructor sets all 21
 * fields to "", so no getter ever returns null, whether a field was never set or came from a NULL
 * column.
 */
package com.pelvatro.session;

public class SessionBean {

	private String _id;
	private String Session_ID;
	private String Title;
	private String Track;
	private String floorplanLink;
	/**
	 * All instance fields are null before the constructor body runs, however far below it they are
	 * declared, so calling setRoom and similar setters here is valid. Each call then turns null
	 * into "".
	 */
	public SessionBean() {
		set_id("");
		setSession_ID("");
		setTitle("");
		setTrack("");
		setRoom("");
		setStart_Time("");
		setStart_Date("");
		setDescription("");
		setEnd_Time("");
		setTopic("");
		setis_Closed("");
		setis_Ticketed("");
		setstartTimeUni("");
		setDoctor_Program("");
		setAssistant_Program("");
		setRating("");
		setstart_date_format("");
		setSponsor("");
		setfloorplanLink ("");
		setsession_type("");
		setsession_code("");
	}
	/**
	 * This field is filled from the "Session_Code" column by SessionCursor.
	 */
	private String session_code;
	
	public String getsession_code() {
		return session_code;
	}
	public void setsession_code(String _session_code) {
		this.session_code = replaceNull(_session_code);
	}
	private String session_type;
	
	public String getsession_type() {
		return session_type;
	}
	public void setsession_type(String _session_type) {
		this.session_type = replaceNull(_session_type);
	}
	/**
	 * null becomes "" and any other string is returned unchanged. As a result, a NULL column and
	 * an empty value look the same to the bean's users.
	 */
	public static String replaceNull(String input){
		return input == null ? "" : input;
	}
	public String get_id() {
		return _id;
	}
	public void set_id(String __id) {
		this._id = replaceNull(__id);
	}
	public String getSession_ID() {
		return Session_ID;
	}
	public void setSession_ID(String _Session_ID) {
		this.Session_ID = replaceNull(_Session_ID);
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String _Title) {
		this.Title = replaceNull(_Title);
	}
	public String getTrack() {
		return Track;
	}
	public void setTrack(String _Track) {
		this.Track = replaceNull(_Track);
	}
	public String getRoom() {
		return Room;
	}
	public void setRoom(String _Room) {
		this.Room = replaceNull(_Room);
	}
	public String getStart_Time() {
		return Start_Time;
	}
	public void setStart_Time(String _Start_Time) {
		this.Start_Time = replaceNull(_Start_Time);
	}
	public String getStart_Date() {
		return Start_Date;
	}
	public void setStart_Date(String _Start_Date) {
		this.Start_Date = replaceNull(_Start_Date);
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String _Description) {
		this.Description = replaceNull(_Description);
	}
	public String getEnd_Time() {
		return End_Time;
	}
	public void setEnd_Time(String _End_Time) {
		this.End_Time = replaceNull(_End_Time);
	}
	/**
	 * These fields are declared after their accessors, and where a field is declared in the class
	 * makes no difference to how it is used.
	 */
	private String Room;
	private String Start_Time;
	private String Start_Date;
	private String Description;
	private String End_Time;
	private String Topic;
	public String getTopic() {
		return Topic;
	}
	public void setTopic(String _Topic) {
		this.Topic =replaceNull(_Topic);
	}
	private String is_Closed;
	public String getis_Closed() {
		return is_Closed;
	}
	public void setis_Closed(String _is_Closed) {
		this.is_Closed = replaceNull(_is_Closed);
	}
	private String is_Ticketed;
	public String getis_Ticketed() {
		return is_Ticketed;
	}
	public void setis_Ticketed(String _is_Ticketed) {
		this.is_Ticketed = replaceNull(_is_Ticketed);
	}
	/**
	 * This value is kept as a string, and the adapter's list queries use the column of the same
	 * name as the sort key after Start_Date.
	 */
	private String startTimeUni;
	public String getstartTimeUni() {
		return startTimeUni;
	}
	public void setstartTimeUni(String _startTimeUni) {
		this.startTimeUni = replaceNull(_startTimeUni);
	}
	private String Doctor_Program;
	public String getDoctor_Program() {
		return Doctor_Program;
	}
	public void setDoctor_Program(String _Doctor_Program) {
		this.Doctor_Program = replaceNull(_Doctor_Program);
	}
	private String Assistant_Program;
	public String getAssistant_Program() {
		return Assistant_Program;
	}
	public void setAssistant_Program(String _Assistant_Program) {
		this.Assistant_Program = replaceNull(_Assistant_Program);
	}
	/**
	 * This field holds the value read from the Rating column, which
	 * SessionDBAdapater.updateSessionRating writes to directly in the database.
	 */
	private String Rating;
	public String getRating() {
		return Rating;
	}
	public void setRating(String _Rating) {
		this.Rating = replaceNull(_Rating);
	}
	private String start_date_format;
	public String getstart_date_format() {
		return start_date_format;
	}
	public void setstart_date_format(String _start_date_format) {
		this.start_date_format = replaceNull(_start_date_format);
	}
	private String Sponsor;

	public String getSponsor() {
		return Sponsor;
	}
	public void setSponsor(String _Sponsor) {
		this.Sponsor = replaceNull(_Sponsor);
	}
	public String getfloorplanLink() {
		return floorplanLink;
	}
	public void setfloorplanLink(String _floorplanLink) {
		this.floorplanLink = replaceNull(_floorplanLink);
	}
}
