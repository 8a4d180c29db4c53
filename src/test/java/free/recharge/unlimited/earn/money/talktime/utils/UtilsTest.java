/*
 * Drives Utils' preference-backed state through two lifecycles. The first is login: a request
 * token, then an auth token, user id and login_info JSON, then a stored profile, then logout. The
 * second is a campaign's install and open tracking: saved as installing, marked open under
 * app_open_package, saved as complete_firest_open, then removed. The first assertions of each test
 * expect the preferences to start with none of these keys set.
 */
package free.recharge.unlimited.earn.money.talktime.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import free.recharge.unlimited.earn.money.talktime.AppTest;
import free.recharge.unlimited.earn.money.talktime.object.InstallAppRes;

public class UtilsTest extends AppTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void loginStateFollowsStoredPrefs() {
        assertFalse(Utils.isValidAuthReqToken(ctx));
        Utils.setPref(ctx, "request_token", "rt");
        assertTrue(Utils.isRequestTokenSet(ctx));
        // A request token alone does not count as logged in. The auth token, user id and
        // login_info set below are what make isUserLoggedIn true.
        assertFalse(Utils.isUserLoggedIn(ctx));

        Utils.setPref(ctx, "auth_token", "at");
        Utils.setPref(ctx, "user_id", "42");
        Utils.setPref(ctx, "login_info", "{\"statuscode\":1,\"user_info\":{\"uid\":\"42\",\"first_name\":\"\",\"credit\":\"5\"}}");
        assertTrue(Utils.isUserLoggedIn(ctx));
        assertEquals("42", Utils.getUid(ctx));
        // first_name is empty in login_info, so no username counts as set. Credit comes from
        // login_info's "5".
        assertFalse(Utils.isUsernameSet(ctx));
        assertEquals("5", Utils.getCredit(ctx));

        // the stored profile wins over the login answer
        Utils.setPref(ctx, "profile_info", "{\"statuscode\":1,\"data\":{\"user\":{\"first_name\":\"Asha\",\"credit\":\"9\","
                + "\"membership\":{\"auto_surf_limit\":\"4\"}}}}");
        // The profile's first_name "Asha" now makes the username count as set, and credit reads
        // "9" instead of "5".
        assertTrue(Utils.isUsernameSet(ctx));
        assertEquals("9", Utils.getCredit(ctx));
        // auto_surf_limit is stored as the string "4" and comes back as the int 4.
        assertEquals(4, Utils.getAutoSurfLimit(ctx));

        // Logout drops the login state and the stored profile, but the request token stays set.
        Utils.onLogoutOperation(ctx);
        assertFalse(Utils.isUserLoggedIn(ctx));
        assertFalse(Utils.isUsernameSet(ctx));
        assertTrue(Utils.isRequestTokenSet(ctx));
    }

    @Test
    public void openingCampaignMovesFromOpeningToPendingToRemoved() {
        // other differs from camp in both cid and package_name, so isSameCampain can tell them
        // apart.
        InstallAppRes.Data camp = new Gson().fromJson("{\"cid\":\"7\",\"package_name\":\"a.b\",\"camp_type\":\"install_app_gps\"}",
                InstallAppRes.Data.class);
        InstallAppRes.Data other = new Gson().fromJson("{\"cid\":\"8\",\"package_name\":\"c.d\"}", InstallAppRes.Data.class);

        Utils.saveInstallingCamp(ctx, camp, "installing");
        assertEquals("7", Utils.getOpeningCampBycampMode(ctx, "installing").cid);
        // A campaign saved under the "installing" mode can be read back by that mode, but it does
        // not count as an opening campaign.
        assertFalse(Utils.isOpeningCampExists(ctx));

        // Storing the package under app_open_package with the campaign makes it readable under the
        // "complete_firest_open" mode and marks an opening campaign as existing.
        Utils.setPref(ctx, "app_open_package", camp.package_name, camp, true);
        InstallAppRes.Data opening = Utils.getOpeningCampBycampMode(ctx, "complete_firest_open");
        assertTrue(Utils.isSameCampain(opening, camp));
        assertFalse(Utils.isSameCampain(opening, other));
        assertTrue(Utils.isOpeningCampExists(ctx));
        // An opening campaign only counts as pending after it is saved under the
        // "complete_firest_open" mode, as done next.
        assertFalse(Utils.isOpeningCampPending(ctx));

        Utils.saveInstallingCamp(ctx, opening, "complete_firest_open");
        assertTrue(Utils.isOpeningCampPending(ctx));

        // This clears the mode lookup and both the exists and pending state. The app_open_package
        // value is cleared separately by delAppOpenPref.
        Utils.removeOpeningCampExists(ctx);
        assertNull(Utils.getOpeningCampBycampMode(ctx, "complete_firest_open"));
        assertFalse(Utils.isOpeningCampExists(ctx));
        assertFalse(Utils.isOpeningCampPending(ctx));
        Utils.delAppOpenPref(ctx);
        assertEquals("", Utils.getPref(ctx, "app_open_package", ""));
    }
}
