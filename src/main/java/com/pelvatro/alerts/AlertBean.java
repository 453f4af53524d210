/*
 * Holds one notification row as strings, and no field is ever null: the constructor starts every
 * field at "", and every setter maps null to "" through replaceNull, so getters can be used
 * without null checks.
 */
package com.pelvatro.alerts;

public class AlertBean {
    private String pk;
    private String NotifFull;
    private String Title;
    private String Body;
    private String NotifRead;
    private String DateRecieved;

    public AlertBean(){
        setpk("");
        setNotifFull("");
        setTitle("");
        setBody("");
        setNotifRead("");
        setDateRecieved("");
    }

    /**
     * Example: replaceNull(null) gives "", and replaceNull("Yes") gives "Yes" unchanged.
     */
    public static String replaceNull(String input) {
        return input==null ? "" : input;
    }

    public String getDateRecieved() {return DateRecieved;}
    public void setDateRecieved(String _DateRecieved) { this.DateRecieved = replaceNull(_DateRecieved); }

    public String getpk() {return pk;}
    public void setpk(String _pk) { this.pk = replaceNull(_pk); }

    public String getNotifFull() { return NotifFull;}
    public void setNotifFull(String _NotifFull) { this.NotifFull = replaceNull(_NotifFull); }

    public String getTitle() {return Title; }
    public void setTitle(String _Title) {this.Title = replaceNull(_Title);}

    public String getBody() { return Body;}
    public void setBody(String _Body) { this.Body = replaceNull(_Body);}

    public String getNotifRead(){ return NotifRead;}
    public void setNotifRead(String _NotifRead){ this.NotifRead = replaceNull(_NotifRead);}
}
