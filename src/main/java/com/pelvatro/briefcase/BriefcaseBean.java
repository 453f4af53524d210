/*
 * Holds an account's email and password as read from the Attendee table; both start as empty
 * strings, so the getters return "" until set.
 */
package com.pelvatro.briefcase;

public class BriefcaseBean {
	
	private String Email;
	private String Password;

	
	public BriefcaseBean() {
		setEmail("");
		setPassword("");
	}

	public String getEmail() {
		return Email;
	}
	public void setEmail(String _Email) {
		this.Email = _Email;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String _Password) {
		this.Password = _Password;
	}

}
