/*
 * Process-wide facade over AlertDBAdapater: one instance, created lazily from the application
 * context, forwards listing, read marking and downloading to a single adapter, so all callers
 * share one database helper.
 */
package com.pelvatro.alerts;

import android.content.Context;

public class AlertManager {

	  private static AlertManager _AlertManager;
	   private Context _context;
       private AlertDBAdapater _AlertDBAdapater;
    private AlertManager(Context appContext) {
    	_context = appContext;
        _AlertDBAdapater = new AlertDBAdapater(_context);
    }
    
    public static AlertManager get(Context c) {
        if (_AlertManager == null) {
        	_AlertManager = new AlertManager(c.getApplicationContext());
        }
        return _AlertManager;
    }
    
	public AlertDBAdapater.AlertCursor queryAlertList() { return _AlertDBAdapater.queryAlertList(); }

	public void updateAlertRead(String pk) { _AlertDBAdapater.updateAlertRead(pk); }

	public void downloadAlerts(){
        _AlertDBAdapater.downloadAlerts();
    }
}
