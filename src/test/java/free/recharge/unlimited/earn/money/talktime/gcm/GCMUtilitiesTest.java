/*
 * Checks that a push token obtained before anyone signs in reaches the server once a user exists.
 * It registers with GCMUtilities, signs up a number directly through the HTTP helper and stores
 * that user's session prefs. A new GCMUtilities is then asked to send the token, and the token is
 * read back from a login answer.
 */
package free.recharge.unlimited.earn.money.talktime.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;

import free.recharge.unlimited.earn.money.talktime.AppTest;
import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.LoginRes;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncResponseHandler;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

public class GCMUtilitiesTest extends AppTest {

    /**
     * Built for each test instance and used as the context for every request.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Posts params and waits until a success answer has been parsed into LoginRes; the
     * request-token callback is left empty.
     */
    LoginRes call(String url, RequestParams params) {
        LoginRes[] out = new LoginRes[1];
        new AsyncHttpRequest(activity).newRequest().post(url, params, new AsyncResponseHandler(activity) {
            @Override
            public void onSuccessResponce(String response) {
                out[0] = new Gson().fromJson(response, LoginRes.class);
            }

            @Override
            public void onNewRequestToken() {
            }
        });
        waitFor(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void pushTokenKeptAtStartIsSentOnceSignedIn() {
        GCMUtilities gcm = new GCMUtilities(activity);
        gcm.initGCM();
        String token = gcm.getRegistrationId();
        assertFalse(token.isEmpty());

        String mobile = "9" + (100000000 + new Random().nextInt(899999999));
        LoginRes reg = call(URLs.getRegister(activity), DataUrls.signUpMobileNo(activity, mobile, "", ""));
        // A freshly signed-up user has an empty device token on the server.
        assertEquals("", reg.user_info.device_token);
        Utils.setPref(activity, "user_id", reg.user_info.uid);
        Utils.setPref(activity, "auth_token", reg.auth_token);

        // This is a new instance, so the token must come from what initGCM stored rather than from
        // the first object.
        new GCMUtilities(activity).updateRegId(null);
        idle();
        LoginRes login = call(URLs.getLogin(activity),
                DataUrls.login(activity, Utils.getDeviceId(activity), "", 1, "", "", 0));
        assertEquals(token, login.user_info.device_token);
    }
}
