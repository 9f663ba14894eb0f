/*
 * Checks that AsyncResponseHandler.onFailure hands the very Throwable it receives to the
 * subclass's onFailureResponce.
 */
package com.sms.internet.speed.meter.healper;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import cz.msebera.android.httpclient.Header;

import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AsyncResponseHandlerTest {

    @Test
    public void aFailureReachesTheSubclass() {
        // A one-element array, because the anonymous subclass can only capture effectively final
        // locals.
        final Throwable[] heard = {null};
        AsyncResponseHandler handler = new AsyncResponseHandler(Robolectric.buildActivity(Activity.class).get()) {
            @Override
            public void onSuccessResponce(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailureResponce(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                heard[0] = error;
            }
        };
        IOException error = new IOException("down");
        // Null headers and body must not stop the call from reaching the subclass.
        handler.onFailure(0, null, null, error);
        // assertSame checks identity, so a wrapped or copied error would fail.
        assertSame(error, heard[0]);
    }
}
