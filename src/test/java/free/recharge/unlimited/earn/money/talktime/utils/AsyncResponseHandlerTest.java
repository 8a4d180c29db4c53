/*
 * Sends real requests through AsyncHttpRequest to a Capture handler, which records which
 * AsyncResponseHandler callbacks fire. A good post to the request-token address must bring its
 * body to onSuccessResponce. A post to port 1 on localhost must reach onFailure and leave the body
 * unset. Both tests poll waitFor until onFinish has set finished, so onFinish is taken to end both
 * the success path and the failure path.
 */
package free.recharge.unlimited.earn.money.talktime.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import free.recharge.unlimited.earn.money.talktime.AppTest;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.ReqTokenRes;

public class AsyncResponseHandlerTest extends AppTest {

    /**
     * Calls the parent's onFailure and onFinish before setting its own flags, so the handler's own
     * work still runs. finished is the flag the tests wait on.
     */
    static class Capture extends AsyncResponseHandler {
        String body;
        boolean failed, finished;

        Capture(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccessResponce(String response) {
            body = response;
        }

        @Override
        public void onNewRequestToken() {
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            failed = true;
        }

        @Override
        public void onFinish() {
            super.onFinish();
            finished = true;
        }
    }

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void answerBodyReachesOnSuccessResponce() {
        Capture h = new Capture(activity);
        new AsyncHttpRequest(activity).newRequest().post(URLs.getReqToken(activity), h);
        waitFor(() -> h.finished);
        // The body must parse as a ReqTokenRes whose statuscode is 1. If onSuccessResponce never
        // ran, body stays null and the check fails.
        assertEquals(1, new Gson().fromJson(h.body, ReqTokenRes.class).statuscode);
    }

    @Test
    public void transportFailureGoesToOnFailureOnly() {
        Capture h = new Capture(activity);
        AsyncHttpRequest request = new AsyncHttpRequest(activity).newRequest();
        // Asks for no retries, so the failing post ends after one attempt and onFinish arrives
        // without repeated tries.
        request.setMaxRetriesAndTimeout(0, 1000);
        request.post("http://127.0.0.1:1/", h);
        waitFor(() -> h.finished);
        assertTrue(h.failed);
        // A failed transport must not also deliver a body through onSuccessResponce.
        assertNull(h.body);
    }
}
