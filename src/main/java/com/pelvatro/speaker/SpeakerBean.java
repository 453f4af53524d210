/*
 * Holds one speaker record as plain strings, such as names, contact details, bio and photo. Every
 * setter passes its value through replaceNull, and the constructor sets every field to "", so no
 * field is ever null. getFull_Name is the only derived value; every other getter returns a stored
 * field.
 */
package com.pelvatro.speaker;

public class SpeakerBean {
	private		String	_id;
	private		String	Speaker_ID;
	private 	String 	Salutation;
	private		String 	Last_Name;
	private 	String 	First_Name;
	private		String	Suffix;
	private 	String	Degrees;
	private 	String 	Title;
	private 	String 	Company;
	private		String	City;
	private 	String 	State;
	private		String	Country;
	private 	String	Bio;
	private		String	Address;
	private		String	Address2;
	private 	String	Photo;
	private		String	Zip;

	
	/**
	 * Each field starts as "", so getters give no null even for values that are never set, for
	 * example by a caller that fills in only a few fields.
	 */
	public SpeakerBean(){
		set_id("");
		setSpeaker_ID("");
		setSalutation("");
		setLast_Name("");
		setFirst_Name("");
		setSuffix("");
		setDegrees("");
		setTitle("");
		setCompany("");
		setCity("");
		setState("");
		setCountry("");
		setBio("");
		setAddress("");
		setAddress2("");
		setPhoto("");
		setZip("");
	}
	
	public String get_id() {
		return _id;
	}

	public void set_id(String __id) {
		_id = replaceNull(__id);
	}
	
	public String getSpeaker_ID() {
		return Speaker_ID;
	}

	public void setSpeaker_ID(String _Speaker_ID) {
		Speaker_ID = replaceNull(_Speaker_ID);
	}
	
	public String getSalutation() {
		return Salutation;
	}

	public void setSalutation(String _Salutation) {
		Salutation = replaceNull(_Salutation);
	}

	public String getLast_Name() {
		return Last_Name;
	}

	public void setLast_Name(String _Last_Name) {
		Last_Name = replaceNull(_Last_Name);
	}

	public String getFirst_Name() {
		return First_Name;
	}

	public void setFirst_Name(String _Frist_Name) {
		First_Name = replaceNull(_Frist_Name);
	}
	
	/**
	 * Formats the name as last name, comma and first name: Last_Name "Ng" and First_Name "Ana"
	 * give "Ng, Ana". An empty first name leaves a trailing ", ".
	 */
	public String getFull_Name(){
		String _fullname = Last_Name + ", " + First_Name;
		return _fullname;
	}
	public String getSuffix() {
		return Suffix;
	}

	public void setSuffix(String _Suffix) {
		Suffix = replaceNull(_Suffix);
	}

	public String getDegrees() {
		return Degrees;
	}

	public void setDegrees(String _Degrees) {
		Degrees = replaceNull(_Degrees);
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String _Title) {
		Title = replaceNull(_Title);
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String _Company) {
		Company = replaceNull(_Company);
	}

	public String getCity() {
		return City;
	}

	public void setCity(String _City) {
		City = replaceNull(_City);
	}

	public String getState() {
		return State;
	}

	public void setState(String _State) {
		State = replaceNull(_State);
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String _Country) {
		Country = replaceNull(_Country);
	}

	public String getBio() {
		return Bio;
	}

	public void setBio(String _Bio) {
		Bio = replaceNull(_Bio);
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String _Address) {
		Address = replaceNull(_Address);
	}

	public String getAddress2() {
		return Address2;
	}

	public void setAddress2(String _Address2) {
		Address2 = replaceNull(_Address2);
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String _Photo) {
		Photo = replaceNull(_Photo);
	}

	public String getZip() {
		return Zip;
	}

	public void setZip(String _Zip) {
		Zip = replaceNull(_Zip);
	}

	/**
    * Replaces any strings that are null with a blank
    * @param input {@link String} to check for null
    * @return {@link String} If null an empty string will be returned.
    */
	   public static String replaceNull(String input){
	       // Every setter relies on this, so a null database column is stored as "".
	       if (input != null){
	           return input;
	       }else{
	           return "";
	       }
	   }
}
