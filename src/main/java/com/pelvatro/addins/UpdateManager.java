/*
 * Process-wide gateway that forwards downloaded JSON text to UpdateDBAdapater for storage and
 * answers whether a module needs refreshing. One instance is created lazily from the application
 * context, so callers holding any Context share it. Each insert method delegates to the adapter
 * and then increments _downCount.
 */
package com.pelvatro.addins;

import android.content.Context;

public class UpdateManager {
    private static UpdateManager _UpdateManager;
    private Context _context;
    private UpdateDBAdapater _UpdateDBAdapater;
    /**
     * Incremented once per insert call, after the adapter call returns. Nothing in this class
     * resets or reads it.
     */
    public int _downCount = 0;

    private UpdateManager(Context appContext) {
        _context = appContext;
        _UpdateDBAdapater = new UpdateDBAdapater(_context);
    }

    /**
     * Keeps only the application context, so the singleton holds no Activity. The Context passed
     * to later calls is ignored once the instance exists.
     */
    public static UpdateManager get(Context c) {
        if (_UpdateManager == null) {
            _UpdateManager = new UpdateManager(c.getApplicationContext());
        }
        return _UpdateManager;
    }

    //////////////////////////////////////Update functions///////////

    public void insertSessions(String _dowloadedSessions){ _UpdateDBAdapater.insertSessions(_dowloadedSessions); _downCount++;}

    public void insertXRSpeakers(String _dowloadedinsertXRSpeakers) { _UpdateDBAdapater.insertXRSpeakers(_dowloadedinsertXRSpeakers); _downCount++;}

    public void insertSpeakers(String _dowloadedinsertSpeakers) { _UpdateDBAdapater.insertSpeakers(_dowloadedinsertSpeakers); _downCount++;}

    /**
     * Read-only check that leaves _downCount unchanged; UpdateDownloader calls it only when
     * override is "No".
     */
    public boolean checkModuleNeedsUpdate(String mod,String _date){ return _UpdateDBAdapater.checkModuleNeedsUpdate(mod,_date);    }

    public void insertExhibitors(String _insertExhibitors){ _UpdateDBAdapater.insertExhibitors(_insertExhibitors); _downCount++;}

    public void insertSuperCats(String _insertSuperCats){ _UpdateDBAdapater.insertSuperCats(_insertSuperCats); _downCount++;}

    public void insertSubCats(String _insertSubCats){ _UpdateDBAdapater.insertSubCats(_insertSubCats); _downCount++;}

    public void insertXRCats(String _insertXRCats){ _UpdateDBAdapater.insertXRCats(_insertXRCats); _downCount++;}

    public void insertContacts(String _insertContacts){ _UpdateDBAdapater.insertContacts(_insertContacts); _downCount++;}

    public void insertFloorplan(String _insertFloorplan){ _UpdateDBAdapater.insertFloorplan(_insertFloorplan); _downCount++;}

    public void insertSessionTracks(String _insertSessionTracks) { _UpdateDBAdapater.insertSessionTracks(_insertSessionTracks); _downCount++;}

    public void insertNotifications(String _insertNotifications) { _UpdateDBAdapater.insertNotifications(_insertNotifications);  _downCount++;}

}
