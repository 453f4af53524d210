/*
 * Holds one floor-plan booth record: its identifiers, the exhibitor's ID and name, and corner,
 * size and PDF coordinates, all numbers stored as doubles. Every String setter goes through
 * replaceNull, and the constructor sets each field, so no String getter returns null.
 */
package com.pelvatro.exhibitors;

public class FloorPlanBean {
	private double  _id;
	private double Booth_ID;
	private String Booth_Num;
	private String Exhib_ID;
	private double Top_X;
	private double Top_Y;
	private double Calc_W;
	private double Calc_H;
	private double Bottom_X;
	private double Bottom_Y;
	private double Pdf_X;
	private double Pdf_Y;
	private double Plan_ID;
	private double Hall_ID;
	/**
	 * Held as text rather than a boolean, and "" until it is set.
	 */
	private String isDeleted;
	private String Exhibitor;	 

	/**
	 * Goes through the setters, so even a bean that is never filled in reads as zeros and empty
	 * strings.
	 */
	public FloorPlanBean() {
// set default values		
		set_id(0);
		setBooth_ID(0);
		setBooth_Num("");
		setExhib_ID("");
		setTop_X(0);
		setTop_Y(0);
		setCalc_W(0);
		setCalc_H(0);
		setBottom_X(0);
		setBottom_Y(0);
		setPdf_X(0);
		setPdf_Y(0);
		setPlan_ID(0);
		setHall_ID(0);
		setisDeleted("");
		setExhibitor("");
	}

	/**
	 * Turns null into "" and returns any other string unchanged, including an empty one.
	 */
	public static  String replaceNull(String input) {
		if (input == null) { return "";	    	}
		return input;
	} 	

	public String getExhibitor() {
		return Exhibitor;
	}

	public void setExhibitor(String _Exhibitor) {
		Exhibitor = replaceNull(_Exhibitor);
	}

	public String getisDeleted() {
		return isDeleted;
	}

	public void setisDeleted(String _isDeleted) {
		isDeleted = replaceNull(_isDeleted);
	}

	public double get_id() {
		return _id;
	}

	public void set_id(double __id) {
		_id = __id;
	}

	public String getExhib_ID() {
		return Exhib_ID;
	}

	public void setExhib_ID(String _Exhib_ID) {
		Exhib_ID = replaceNull(_Exhib_ID);
	}

	public String getBooth_Num() {
		return Booth_Num;
	}

	public void setBooth_Num(String _Booth_Num) {
		Booth_Num = replaceNull(_Booth_Num);
	}

	public double getBooth_ID() {
		return Booth_ID;
	}

	public void setBooth_ID(double _Booth_ID) {
		Booth_ID = _Booth_ID;
	}

	public double getTop_X() {
		return Top_X;
	}

	public void setTop_X(double _Top_X) {
		Top_X = _Top_X;
	}

	public double getTop_Y() {
		return Top_Y;
	}

	public void setTop_Y(double _Top_Y) {
		Top_Y = _Top_Y;
	}

	public double getCalc_W() {
		return Calc_W;
	}

	public void setCalc_W(double _Calc_W) {
		Calc_W = _Calc_W;
	}

	public double getCalc_H() {
		return Calc_H;
	}

	public void setCalc_H(double _Calc_H) {
		Calc_H = _Calc_H;
	}

	public double getBottom_X() {
		return Bottom_X;
	}

	public void setBottom_X(double _Bottom_X) {
		Bottom_X = _Bottom_X;
	}

	public double getBottom_Y() {
		return Bottom_Y;
	}

	public void setBottom_Y(double _Bottom_Y) {
		Bottom_Y = _Bottom_Y;
	}

	public double getPdf_X() {
		return Pdf_X;
	}

	public void setPdf_X(double _Pdf_X) {
		Pdf_X = _Pdf_X;
	}

	public double getPdf_Y() {
		return Pdf_Y;
	}

	public void setPdf_Y(double _Pdf_Y) {
		Pdf_Y = _Pdf_Y;
	}

	public double getPlan_ID() {
		return Plan_ID;
	}

	public void setPlan_ID(double _Plan_ID) {
		Plan_ID = _Plan_ID;
	}

	public double getHall_ID() {
		return Hall_ID;
	}

	public void setHall_ID(double _Hall_ID) {
		Hall_ID = _Hall_ID;
	}

}
