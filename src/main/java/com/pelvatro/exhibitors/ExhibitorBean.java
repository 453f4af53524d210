/*
 * Holds one exhibitor row as seventeen string properties, which
 * ExhibitorDBAdapater.ExhibitorCursor.getRecord fills from a query row. Every field is private and
 * is assigned only through its setter. Every setter passes its value through replaceNull, so no
 * getter ever returns null: a NULL column reads back as an empty string. For example,
 * setCity(null) followed by getCity() gives "" rather than null.
 */
package com.pelvatro.exhibitors;

public class ExhibitorBean
{

	/**
	 * Sets each of the seventeen fields to an empty string, so a bean read before any other setter
	 * call already returns no nulls.
	 */
	public ExhibitorBean()
	{
		set_id("");
		setExhib_ID("");
		setExhibitor("");
		setAddress("");
		setCity("");
		setState("");
		setZip("");
		setCountry("");
		setPhone("");
		setFax("");
		setWeb_Email("");
		setWeb_Url("");
		setDescription("");
		setBooth_Num("");
		setSortBy("");
		setSponsor_Type("");
		setImage("");
	}
	
	/**
	 * Maps null to an empty string and returns any other value unchanged. For example,
	 * replaceNull(null) gives "" and replaceNull("A12") gives "A12".
	 */
	public static String replaceNull(String s){
		return s == null ? "" : s;
	}
	
	/**
	 * When the bean is filled from the adapter's queries, this gets the same value as Exhib_ID,
	 * because those queries alias Exhibitors.Exhib_ID as _id.
	 */
	private String _id;
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = replaceNull(_id);
	}

	private String Exhib_ID;
	public String getExhib_ID() {
		return Exhib_ID;
	}
	public void setExhib_ID(String _Exhib_ID) {
		this.Exhib_ID = replaceNull(_Exhib_ID);
	}

	private String Exhibitor;
	public String getExhibitor() {
		return Exhibitor;
	}
	public void setExhibitor(String _Exhibitor) {
		this.Exhibitor = replaceNull(_Exhibitor);
	}

	private String Address;
	public String getAddress() {
		return Address;
	}
	public void setAddress(String _Address) {
		this.Address = replaceNull(_Address);
	}

	private String City;
	public String getCity() {
		return City;
	}
	public void setCity(String _City) {
		this.City = replaceNull(_City);
	}

	private String State;
	public String getState() {
		return State;
	}
	public void setState(String _State) {
		this.State = replaceNull(_State);
	}

	private String Zip;
	public String getZip() {
		return Zip;
	}
	public void setZip(String _Zip) {
		this.Zip = replaceNull(_Zip);
	}

	private String Description;
	public String getDescription() {
		return Description;
	}
	public void setDescription(String _Description) {
		this.Description = replaceNull(_Description);
	}

	private String Country;
	public String getCountry() {
		return Country;
	}
	public void setCountry(String _Country) {
		this.Country = replaceNull(_Country);
	}

	private String Phone;
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String _Phone) {
		this.Phone = replaceNull(_Phone);
	}

	private String Fax;
	public String getFax() {
		return Fax;
	}
	public void setFax(String _Fax) {
		this.Fax = replaceNull(_Fax);
	}

	private String Web_Email;
	public String getWeb_Email() {
		return Web_Email;
	}
	public void setWeb_Email(String _Web_Email) {
		this.Web_Email = replaceNull(_Web_Email);
	}

	private String Web_Url;
	public String getWeb_Url() {
		return Web_Url;
	}
	public void setWeb_Url(String _Web_Url) {
		this.Web_Url = replaceNull(_Web_Url);
	}

	private String Booth_Num;
	public String getBooth_Num() {
		return Booth_Num;
	}
	public void setBooth_Num(String _Booth_Num) {
		this.Booth_Num = replaceNull(_Booth_Num);
	}

	private String SortBy;
	public String getSortBy() {
		return SortBy;
	}
	public void setSortBy(String _SortBy) {
		this.SortBy = replaceNull(_SortBy);
	}

	private String Sponsor_Type;
	public String getSponsor_Type() {
		return Sponsor_Type;
	}
	public void setSponsor_Type(String _Sponsor_Type) {
		this.Sponsor_Type = replaceNull(_Sponsor_Type);
	}

	private String Image;
	public String getImage() {
		return Image;
	}
	public void setImage(String _Image) {
		this.Image = replaceNull(_Image);
	}

}
