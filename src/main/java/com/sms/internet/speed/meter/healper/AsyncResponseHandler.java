/*
 * Wraps the loopj async HTTP handler so that every request gets shared handling before the
 * subclass sees the result. A success body is logged and parsed as a ResStatus so its status code
 * can be logged, and an empty body shows a server-problem toast. Connect and socket timeouts show
 * a timeout toast. The subclass hooks run after this handling whether or not it succeeded.
 */
package com.sms.internet.speed.meter.healper;

import android.app.Activity;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sms.internet.speed.meter.models.ResStatus;
import com.sms.internet.speed.meter.utils.Debug;
import com.sms.internet.speed.meter.utils.Util;

import cz.msebera.android.httpclient.Header;

/**
 * this class use for listing  response in success,failure.
 */
public abstract class AsyncResponseHandler extends AsyncHttpResponseHandler {
    private String TAG = "AsyncResponseHandler";
    private Activity context;

    public AsyncResponseHandler(Activity context) {
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String str = new String(responseBody, "UTF-8");
            if (str.length() > 0) {
                Debug.e(TAG, "response:" + str);
                ResStatus res = new Gson().fromJson(str, ResStatus.class);
                if (res != null) {
                    Debug.e(TAG, "statuscode:" + res.statuscode);
                }
            } else {
                Util.showToast(context, "There is a problem at the server side. Please try again later");
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        onSuccessResponce(statusCode, headers, responseBody);
    }

    @Override
    public void onFailure(int statuscode, Header[] header, byte[] responseBody, Throwable error) {
        try {
            // Matches by a substring of the class name, so any exception whose name contains these
            // words triggers the toast, and both checks show the same text. A null error throws
            // inside the try and is only logged.
            if (error.getClass().getName() != null && error.getClass().getName().contains("ConnectTimeoutException")) {
                Util.showToast(context, "Server taking too long to respond. Please try after some time");
            }
            if (error.getClass().getName() != null && error.getClass().getName().contains("SocketTimeoutException")) {
                Util.showToast(context, "Server taking too long to respond. Please try after some time");
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        onFailureResponce(statuscode, header, responseBody, error);
    }

    public abstract void onSuccessResponce(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onFailureResponce(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

}
