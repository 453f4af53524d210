/*
 * Holds one exhibitor contact as eleven plain string properties, with no logic beyond get and set.
 * Unlike ExhibitorBean, the fields have no initializer and the setters do no null mapping. Each
 * getter therefore returns null until its setter is called, and afterwards returns whatever was
 * last stored, null included. Code that fills this bean must set every field it later reads, or
 * check for null.
 */
package com.pelvatro.exhibitors;

public class ExhibitorContactBean {
    /**
     * The getter and setter keep the field's lower-case spelling (getisDeleted, setisDeleted), so
     * any code that looks up properties by name must use that exact form.
     */
    private String isDeleted;
    public String getisDeleted() {
              return isDeleted;
    }
    public void setisDeleted(String _isDeleted) {
              this.isDeleted = _isDeleted;
    }
    private String LastUpdated;
    public String getLastUpdated() {
              return LastUpdated;
    }
    public void setLastUpdated(String _LastUpdated) {
              this.LastUpdated = _LastUpdated;
    }
    private String Email;
    public String getEmail() {
              return Email;
    }
    public void setEmail(String _Email) {
              this.Email = _Email;
    }
    private String Fax;
    public String getFax() {
              return Fax;
    }
    public void setFax(String _Fax) {
              this.Fax = _Fax;
    }
    private String Phone;
    public String getPhone() {
              return Phone;
    }
    public void setPhone(String _Phone) {
              this.Phone = _Phone;
    }
    private String Title;
    public String getTitle() {
              return Title;
    }
    public void setTitle(String _Title) {
              this.Title = _Title;
    }
    private String Last_Name;
    public String getLast_Name() {
              return Last_Name;
    }
    public void setLast_Name(String _Last_Name) {
              this.Last_Name = _Last_Name;
    }
    private String Contact_ID;
    public String getContact_ID() {
              return Contact_ID;
    }
    public void setContact_ID(String _Contact_ID) {
              this.Contact_ID = _Contact_ID;
    }
    private String Exhib_ID;
    public String getExhib_ID() {
              return Exhib_ID;
    }
    public void setExhib_ID(String _Exhib_ID) {
              this.Exhib_ID = _Exhib_ID;
    }
    private String Contact_Type;
    public String getContact_Type() {
              return Contact_Type;
    }
    public void setContact_Type(String _Contact_Type) {
              this.Contact_Type = _Contact_Type;
    }
    private String First_Name;
    public String getFirst_Name() {
              return First_Name;
    }
    public void setFirst_Name(String _First_Name) {
              this.First_Name = _First_Name;
    }
 
}
