/*
 * Keeps one process-wide SpeakerManager that owns a single SpeakerDBAdapater and forwards both
 * speaker queries to it. The fragments' loaders call get and then a query method.
 */
package com.pelvatro.speaker;

import android.content.Context;

//Speaker Manager class
public class SpeakerManager {

    private static SpeakerManager _SpeakerManager;
    private Context _context;

    private SpeakerDBAdapater _SpeakerDBAdapater;

    private SpeakerManager(Context appContext){
        _context = appContext;
        _SpeakerDBAdapater = new SpeakerDBAdapater(_context);
    }

    public static SpeakerManager get(Context c) {
        if (_SpeakerManager == null) {
            // Created on first use from the application context, so the long-lived instance holds
            // no reference to an Activity.
            _SpeakerManager = new SpeakerManager(c.getApplicationContext());
        }

        return _SpeakerManager;
    }

    /**
     * Both arguments are passed to the DB adapter unchanged, including empty strings.
     */
    public SpeakerDBAdapater.SpeakerCursor querySpeakerList(final String searchKeyword, String Sessions_ID){
        //pass to DB adapter
        return _SpeakerDBAdapater.querySpeakerList(searchKeyword,Sessions_ID);
    }

    public SpeakerDBAdapater.SpeakerCursor querySpeakerInfo(final String Speaker_ID){
        //pass to DB adapter
        return _SpeakerDBAdapater.querySpeakerInfo(Speaker_ID);
    }
}
