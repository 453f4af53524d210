/*
 * Holds one sponsor record's id, name and sponsor id as strings. The constructor and setters store
 * "" instead of null.
 */
package com.pelvatro.session;

public class SessionSponsorsBean {

	
	private String _id;
	private String Sponsor;
	private String Sponsor_ID;


	public SessionSponsorsBean() {
		set_id("");
		setSponsor_ID("");
		setSponsor("");
	}

	/**
	 * Turns null into ""; any other input, including an empty string, is returned unchanged.
	 */
	public static String replaceNull(String input) {
		if (input == null)
			return "";
		return input;
	}


	public String get_id() {
		return _id;
	}

	public void set_id(String __id) {
		_id = replaceNull(__id);
	}



	public String getSponsor() {
		return Sponsor;
	}

	public void setSponsor(String _Sponsor) {
		Sponsor = replaceNull(_Sponsor);
	}

	public String getSponsor_ID() {
		return Sponsor_ID;
	}

	public void setSponsor_ID(String _Sponsor_ID) {
		Sponsor_ID = replaceNull(_Sponsor_ID);
	}

}
