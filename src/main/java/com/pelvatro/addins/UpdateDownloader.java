/*
 * Fetches conference data from one server endpoint with parallel requests and stores each reply
 * through UpdateManager, while a shared progress dialog stays up until every started request has
 * answered. downloadBasedOnMod picks a group of requests by module name, adds the group's size to
 * ttlCnt, shows the dialog, and posts one asynchronous request per data set. Each callback calls
 * counter(1) once, on error or on completion, and counter dismisses the dialog when the answered
 * total equals the started total. Both counters live on the instance and nothing here resets them,
 * so the totals accumulate across calls on the same object.
 */
package com.pelvatro.addins;

import android.app.ProgressDialog;
import android.content.Context;

import com.pelvatro.csm2015.R;
import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.ParameterMap;
import com.turbomanage.httpclient.android.AndroidHttpClient;

public class UpdateDownloader {
    /**
     * The dialog passed to the latest downloadBasedOnMod call; counter dismisses whichever dialog
     * is stored here when the totals meet.
     */
    private ProgressDialog _progressDialog;



    /**
     * Requests that have answered, by error or completion, summed over every call on this instance
     * and compared with ttlCnt for equality.
     */
    public  int downloadcount = 0;
    /**
     * Requests started, raised by 3 for sessions and by 6 for exhibitors before the posts go out.
     * Example: a sessions call followed by an exhibitors call gives 9, and the last dismissal
     * happens only when downloadcount reaches exactly 9.
     */
    int ttlCnt = 0;

    /**
     * Called with 1 from every callback; the dialog closes only on an exact match, so each started
     * request must report exactly once.
     */
    public void counter(int _cnt) {
        downloadcount +=  _cnt;
        if(downloadcount == ttlCnt) {
            _progressDialog.dismiss();
        }
    }

    /**
     * _mod selects the group: "sessions" or "exhibitors", and any other value starts nothing and
     * leaves the dialog hidden. _date goes to the staleness check. override "Yes" forces the
     * download and "No" defers to checkModuleNeedsUpdate. The method returns after starting the
     * requests, and results arrive later through the callbacks.
     */
    public void downloadBasedOnMod(final Context _cont,String _mod,String _date,String override,ProgressDialog progressDialog)
    {
        _progressDialog = progressDialog;
        // Being cancelable lets the user dismiss the spinner with back, but the requests keep
        // running and are still counted.
        _progressDialog.setCancelable(true);
        _progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        _progressDialog.setMessage("Updating Please Wait...");

        // Because && binds tighter than ||, this reads: sessions AND ((override "No" AND needs
        // update) OR override "Yes"). The database check runs only when override is "No", and any
        // other override string skips the download.
        if(_mod.contentEquals("sessions") && (override.contentEquals("No") && UpdateManager.get(_cont).checkModuleNeedsUpdate(_mod, _date) || override.contentEquals("Yes") ))
        {
            // Three posts follow and each reaches counter(1) once, so this number must equal the
            // number of posts in this block.
            ttlCnt+=3;
            // Avoids calling show again when a dialog from an earlier call with pending requests
            // is still visible.
            if(!_progressDialog.isShowing()) {
                _progressDialog.show();
            }
            AndroidHttpClient httpClient;
            ParameterMap urlparam;

            // The client's base URL comes from a string resource. Every request in this method
            // posts to the same relative path and differs only in its method parameter.
            httpClient = new AndroidHttpClient(_cont.getResources().getString(R.string.pelvatro));
            httpClient.setMaxRetries(3);
            urlparam = httpClient.newParams().add("method","getSessions").add("returnformat", "json");
            httpClient.post("phoneData/data.cfc", urlparam, new AsyncCallback() {
                // A failed request is still counted; otherwise the totals would never meet and the
                // dialog would stay open.
                @Override
                public void onError(Exception e)
                {
                    counter(1);
                }

                @Override
                public void onComplete(HttpResponse httpResponse)
                {
                    // Only a 200 response with a body is stored; any response is counted.
                    if ((httpResponse != null) && (httpResponse.getStatus() == 200) && (httpResponse.getBodyAsString() != null))
                    {
                        // UpdateManager hands the JSON text to its database adapter and bumps its
                        // own _downCount; this class only counts replies.
                        UpdateManager.get(_cont).insertSessions(httpResponse.getBodyAsString());
                    }
                    counter(1);
                }
            });



            AndroidHttpClient httpClientgetXRSpeakers;
            ParameterMap urlparamXRSpeakers;

            httpClientgetXRSpeakers = new AndroidHttpClient(_cont.getResources().getString(R.string.pelvatro));
            httpClientgetXRSpeakers.setMaxRetries(3);
            urlparamXRSpeakers = httpClientgetXRSpeakers.newParams().add("method","getXRSpeakers").add("returnformat", "json");
            httpClientgetXRSpeakers.post("phoneData/data.cfc", urlparamXRSpeakers, new AsyncCallback() {
                @Override
                public void onError(Exception e)
                {
                    counter(1);
                }

                @Override
                public void onComplete(HttpResponse httpResponse)
                {
                    if ((httpResponse != null) && (httpResponse.getStatus() == 200) && (httpResponse.getBodyAsString() != null))
                    {
                        UpdateManager.get(_cont).insertXRSpeakers(httpResponse.getBodyAsString());
                    }
                    counter(1);
                }
            });



            AndroidHttpClient httpClientSpeakers;
            ParameterMap urlparamSpeakers;

            httpClientSpeakers = new AndroidHttpClient(_cont.getResources().getString(R.string.pelvatro));
            httpClientSpeakers.setMaxRetries(3);
            urlparamSpeakers = httpClientSpeakers.newParams().add("method","getSpeakers").add("returnformat", "json");
            httpClientSpeakers.post("phoneData/data.cfc", urlparamSpeakers, new AsyncCallback() {
                @Override
                public void onError(Exception e)
                {
                    counter(1);
                }

                @Override
                public void onComplete(HttpResponse httpResponse)
                {
                    if ((httpResponse != null) && (httpResponse.getStatus() == 200) && (httpResponse.getBodyAsString() != null))
                    {
                        UpdateManager.get(_cont).insertSpeakers(httpResponse.getBodyAsString());
                    }
                    counter(1);
                }
            });

        }//END Sessions END Speakers

        ///// EXHIBITORS
        if(_mod.contentEquals("exhibitors") && (override.contentEquals("No") && UpdateManager.get(_cont).checkModuleNeedsUpdate(_mod, _date) || override.contentEquals("Yes")))
        {
            // Six posts follow: exhibitors, super categories, sub categories, XR categories,
            // contacts and floor plan. The increment must stay equal to that count.
            ttlCnt+=6;
            if(!_progressDialog.isShowing()) {
                _progressDialog.show();
            }
            AndroidHttpClient httpClientExhibitors;
            ParameterMap urlparamExhibitors;


            httpClientExhibitors = new AndroidHttpClient(_cont.getResources().getString(R.string.pelvatro));
            httpClientExhibitors.setMaxRetries(3);
            urlparamExhibitors = httpClientExhibitors.newParams().add("method", "getExhibitors").add("returnformat", "json");
            httpClientExhibitors.post("phoneData/data.cfc", urlparamExhibitors, new AsyncCallback() {
                @Override
                public void onError(Exception e) {
                    counter(1);
                }
                @Override
                public void onComplete(HttpResponse httpResponse) {
                    if ((httpResponse != null) && (httpResponse.getStatus() == 200) && (httpResponse.getBodyAsString() != null)) {
                        UpdateManager.get(_cont).insertExhibitors(httpResponse.getBodyAsString());
                    }
                    counter(1);
                }
            });


            AndroidHttpClient httpClientSuperCats;
            ParameterMap urlparamSuperCats;

            httpClientSuperCats = new AndroidHttpClient(_cont.getResources().getString(R.string.pelvatro));
            httpClientSuperCats.setMaxRetries(3);
            urlparamSuperCats = httpClientSuperCats.newParams().add("method","getSuperCategories").add("returnformat", "json");
            httpClientSuperCats.post("phoneData/data.cfc", urlparamSuperCats, new AsyncCallback() {
                @Override
                public void onError(Exception e)
                {
                    counter(1);
                }

                @Override
                public void onComplete(HttpResponse httpResponse)
                {
                    if ((httpResponse != null) && (httpResponse.getStatus() == 200) && (httpResponse.getBodyAsString() != null))
                    {
                        UpdateManager.get(_cont).insertSuperCats(httpResponse.getBodyAsString());
                    }
                    counter(1);
                }
            });






            AndroidHttpClient httpClientSubCats;
            ParameterMap urlparamSubCats;

            httpClientSubCats = new AndroidHttpClient(_cont.getResources().getString(R.string.pelvatro));
            httpClientSubCats.setMaxRetries(3);
            urlparamSubCats = httpClientSubCats.newParams().add("method","getSubCategories").add("returnformat", "json");
            httpClientSubCats.post("phoneData/data.cfc", urlparamSubCats, new AsyncCallback() {
                @Override
                public void onError(Exception e)
                {
                    counter(1);
                }

                @Override
                public void onComplete(HttpResponse httpResponse)
                {
                    if ((httpResponse != null) && (httpResponse.getStatus() == 200) && (httpResponse.getBodyAsString() != null))
                    {
                        UpdateManager.get(_cont).insertSubCats(httpResponse.getBodyAsString());
                    }
                    counter(1);
                }
            });







            AndroidHttpClient httpClientXRCats;
            ParameterMap urlparamXRCats;

            httpClientXRCats = new AndroidHttpClient(_cont.getResources().getString(R.string.pelvatro));
            httpClientXRCats.setMaxRetries(3);
            urlparamXRCats = httpClientXRCats.newParams().add("method","getXRCats").add("returnformat", "json");
            httpClientXRCats.post("phoneData/data.cfc", urlparamXRCats, new AsyncCallback() {
                @Override
                public void onError(Exception e)
                {
                    counter(1);
                }

                @Override
                public void onComplete(HttpResponse httpResponse)
                {
                    if ((httpResponse != null) && (httpResponse.getStatus() == 200) && (httpResponse.getBodyAsString() != null))
                    {
                        UpdateManager.get(_cont).insertXRCats(httpResponse.getBodyAsString());
                    }
                    counter(1);
                }
            });



            AndroidHttpClient httpClientContacts;
            ParameterMap urlparamContacts;

            httpClientContacts = new AndroidHttpClient(_cont.getResources().getString(R.string.pelvatro));
            httpClientContacts.setMaxRetries(3);
            urlparamContacts = httpClientContacts.newParams().add("method","getContacts").add("returnformat", "json");
            httpClientContacts.post("phoneData/data.cfc", urlparamContacts, new AsyncCallback() {
                @Override
                public void onError(Exception e)
                {
                    counter(1);
                }

                @Override
                public void onComplete(HttpResponse httpResponse)
                {
                    if ((httpResponse != null) && (httpResponse.getStatus() == 200) && (httpResponse.getBodyAsString() != null))
                    {
                        UpdateManager.get(_cont).insertContacts(httpResponse.getBodyAsString());
                    }
                    counter(1);
                }
            });





            AndroidHttpClient httpClientFloorplan;
            ParameterMap urlparamFloorplan;

            httpClientFloorplan = new AndroidHttpClient(_cont.getResources().getString(R.string.pelvatro));
            httpClientFloorplan.setMaxRetries(3);
            // Same pattern as the other requests, but with its own server method name; the reply
            // goes to insertFloorplan.
            urlparamFloorplan = httpClientFloorplan.newParams().add("method","getFullMapAndroid").add("returnformat", "json");
            httpClientFloorplan.post("phoneData/data.cfc", urlparamFloorplan, new AsyncCallback() {
                @Override
                public void onError(Exception e)
                {
                    counter(1);
                }

                @Override
                public void onComplete(HttpResponse httpResponse)
                {
                    if ((httpResponse != null) && (httpResponse.getStatus() == 200) && (httpResponse.getBodyAsString() != null))
                    {
                        UpdateManager.get(_cont).insertFloorplan(httpResponse.getBodyAsString());
                    }
                    counter(1);
                }
            });






        }//END EXHIBITORS

    }
}
