/*
 * Robolectric tests of the home screen, its side menu and the recharge form. Each user is created
 * by signUp with a fresh device and number. Recharge tests can first earn credits by posting each
 * offer's three status steps straight to the server, then build BalanceActivity and wait for its
 * state spinner to fill. The tests check that home entries follow their switch preferences, that
 * each menu row starts its screen, that a finished recharge is remembered and ends with RESULT_OK,
 * and that bad input is refused before any screen starts.
 */
package free.recharge.unlimited.earn.money.talktime;

import static free.recharge.unlimited.earn.money.talktime.ProfileTest.*;
import static free.recharge.unlimited.earn.money.talktime.StartTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.junit.Test;
import org.robolectric.Robolectric;

import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

/** Home with its side menu, and recharge. */
public class HomeTest extends AppTest {

    /** The user completes the two incentive offers (140 credits) the way the offers screen reports them. */
    static void earnOfferCredits() {
        // Each offer goes through installing, opening and installed, in that order, and each
        // request finishes before the next one is sent.
        for (String cid : new String[]{"501", "502"}) {
            for (String url : new String[]{URLs.getAffiliateOffersInstalling(app()), URLs.getAffiliateOffersOpening(app()),
                    URLs.getAffiliateOffersInstalled(app())}) {
                // A one-element array lets the anonymous handler set a flag the lambda can read;
                // loopj calls onFinish after success or failure, so the wait ends either way.
                boolean[] done = {false};
                new AsyncHttpRequest(app()).post(url, DataUrls.setCid(app(), cid), new AsyncHttpResponseHandler() {
                    @Override
                    public void onFinish() {
                        done[0] = true;
                    }
                });
                waitFor(() -> done[0]);
            }
        }
    }

    static BalanceActivity recharge(boolean withCredits) {
        // Every call signs up a new device and number, so no balance carries over from another
        // test.
        signUp(startNewDevice(), newNumber());
        if (withCredits) {
            earnOfferCredits();
        }
        BalanceActivity b = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        // Position 0 is a placeholder (choosing it fails with error_select_state), so a count
        // above 1 means the states have arrived.
        waitFor(() -> ((Spinner) b.findViewById(R.id.spinState)).getCount() > 1);
        return b;
    }

    static void fill(BalanceActivity b, String mobile, int operator, int state) {
        // Spinner position 0 means nothing is chosen; rechargeRules shows the click checks the
        // mobile first, then the operator, then the state.
        type(b, R.id.editRechargeMobile, mobile);
        ((Spinner) b.findViewById(R.id.spinOperator)).setSelection(operator);
        ((Spinner) b.findViewById(R.id.spinState)).setSelection(state);
        b.findViewById(R.id.btnRecharge).performClick();
    }

    @Test
    public void homeShowsSwitchedOnEntriesAndOpensOne() {
        signUp(startNewDevice(), newNumber());
        // Only DAILY_LOGINS is forced on; each of the other entries is checked against whatever
        // value its preference holds.
        Utils.setPref(app(), "DAILY_LOGINS", "1");
        DashboardActivity h = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        int[] entries = {R.id.tvWebHits, R.id.tvSocialCampains, R.id.tvInsentiviseOffers, R.id.tvDailyBonus};
        String[] prefs = {"WEB_CAMPAIGNS", "SOCIAL_CAMPAIGNS", "THIRED_PARTY_ADS", "DAILY_LOGINS"};
        for (int i = 0; i < entries.length; i++) {
            // Only the exact value 1 counts as on; any other value, or a missing preference,
            // expects GONE.
            boolean on = "1".equals(Utils.getPref(h, prefs[i], ""));
            assertEquals(prefs[i], on ? View.VISIBLE : View.GONE, h.findViewById(entries[i]).getVisibility());
        }
        h.findViewById(R.id.tvDailyBonus).performClick();
        assertEquals(AddDailyCraditDialog.class.getName(), next().getComponent().getClassName());
        h.findViewById(R.id.tvSearchInstall).performClick();
        // The search-install entry opens InstallAppActivity with app_store set to 3.
        assertEquals(3, open(next(), InstallAppActivity.class).getIntent().getIntExtra("app_store", 0));
    }

    @Test
    public void menuOpensEachScreenAndShowsTheUser() {
        ProfileDetailsActivity p = signUp(startNewDevice(), newNumber());
        DashboardActivity h = save(p);

        h.findViewById(R.id.btnMenu).performClick();
        assertTrue(h.getSlidingMenu().isMenuShowing());
        ListView lv = (ListView) h.findViewById(R.id.lvMenu);
        // A null entry is a row that starts no activity; the order must match the menu rows and
        // the length must equal the row count.
        Class<?>[] screens = {null, InstallingStatusActivity.class, null, BalanceActivity.class, ProfileActivity.class,
                ReferralsActivity.class, SettingsActivity.class, SupportTicketsActivity.class, ServicesDescActivity.class,
                TermsOfUseActivity.class, ContactUsActivity.class};
        assertEquals(screens.length, lv.getCount());
        for (int i = 0; i < screens.length; i++) {
            // getNextStartedActivity takes the started intent off the queue, so a null row is
            // checked to start nothing new.
            lv.performItemClick(null, i, i);
            Intent started = shadowOf(app()).getNextStartedActivity();
            assertEquals(screens[i] == null ? null : screens[i].getName(), started == null ? null : started.getComponent().getClassName());
            // Index 9 is the terms row, and its WebView must have loaded mobile/terms under the
            // main URL.
            if (i == 9) assertEquals(URLs.getMainUrl(app()) + "mobile/terms", shadowOf((WebView) open(started,
                    TermsOfUseActivity.class).findViewById(R.id.webViewTerms)).getLastLoadedUrl());
        }
        // Choosing rows leaves the sliding menu closed.
        assertFalse(h.getSlidingMenu().isMenuShowing());

        // Logged out, the next start logs the known device in and refreshes the open menu.
        Utils.onLogoutOperation(h);
        // A new splash screen runs the start-up login while the old home activity stays alive, and
        // its menu header is expected to update.
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> "Asha Rao".equals(shown(h.findViewById(R.id.tvMenuUserName))));
    }

    @Test
    public void rechargeReachesDoneScreenAndServerRecordsIt() {
        BalanceActivity b = recharge(true);
        // The recharge goes to a different number from the signed-up one.
        String number = newNumber();
        fill(b, number, 1, 2);
        Intent done = next();
        AppInitialRechargeDoneActivity d = open(done, AppInitialRechargeDoneActivity.class);
        assertNotNull(done.getStringExtra("ad_rs"));

        // A new balance screen must restore the last number, operator 1 and state 2.
        BalanceActivity again = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        waitFor(() -> number.equals(shown(again.findViewById(R.id.editRechargeMobile))));
        assertEquals(1, ((Spinner) again.findViewById(R.id.spinOperator)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinState)).getSelectedItemPosition());

        d.findViewById(R.id.plus_one_standard_button).performClick();
        // Returning RESULT_OK for the activity started by the done screen's button finishes the
        // done screen.
        shadowOf(d).receiveResult(next(), Activity.RESULT_OK, null);
        waitFor(d::isFinishing);
        // Passing the done screen's result code to the balance screen makes it finish with
        // RESULT_OK as well.
        shadowOf(b).receiveResult(done, shadowOf(d).getResultCode(), null);
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
    }

    @Test
    public void rechargeRules() {
        BalanceActivity b = recharge(false);
        // Five digits are too short, and a letter inside ten characters also fails the mobile
        // check.
        fill(b, "12345", 1, 1);
        assertToast(text(R.string.error_enter_valid_mobile));
        fill(b, "98765x4321", 1, 1);
        assertToast(text(R.string.error_enter_valid_mobile));
        fill(b, newNumber(), 0, 1);
        assertToast(text(R.string.error_select_operator));
        fill(b, newNumber(), 1, 0);
        assertToast(text(R.string.error_select_state));
        // Valid input with no earned credits reaches the server and is refused: a Failed dialog
        // shows and no screen starts.
        fill(b, newNumber(), 1, 1);
        assertEquals("Failed", dialogText(dialogWith(R.id.tvMessage), R.id.dialogtitle));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
