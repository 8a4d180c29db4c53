/*
 * Robolectric tests of the earning campaigns: social share rows, web-hit pages, the daily bonus
 * video and the incentive offer wall. Each test starts with a signed-up user on home and drives
 * the screens by clicks, simulated activity results and direct callback calls. waitFor then lets
 * server replies land before the test checks row counts, campaign ids and the credit total read
 * through credit(). The small helpers build a screen and return only once its server data has
 * loaded.
 */
package free.recharge.unlimited.earn.money.talktime;

import static free.recharge.unlimited.earn.money.talktime.InstallTest.*;
import static free.recharge.unlimited.earn.money.talktime.ProfileTest.*;
import static free.recharge.unlimited.earn.money.talktime.StartTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.lang.reflect.Field;
import java.time.Duration;

import free.recharge.unlimited.earn.money.talktime.utils.Utils;

/** Social sharing, web hits, the daily bonus video and incentive offers. */
public class CampaignTest extends AppTest {

    /**
     * getView is called with no view to reuse, so each call builds a new row view that reflects
     * the current data, with the listeners the adapter sets.
     */
    static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    static ListView social(SocialCampainActivity s, int list, int count) {
        ListView lv = (ListView) s.findViewById(list);
        // Returns only once the list shows exactly count rows, meaning that list's campaigns have
        // loaded.
        waitFor(() -> lv.getCount() == count);
        return lv;
    }

    /** Picks the first report type in the open report dialog and sends it. */
    static void report() {
        RadioGroup types = (RadioGroup) dialogWith(R.id.rgReportType).findViewById(R.id.rgReportType);
        // The three report types are filled in asynchronously, so the test waits for all of them
        // before clicking the first.
        waitFor(() -> types.getChildCount() == 3);
        types.getChildAt(0).performClick();
        dialogWith(R.id.rgReportType).findViewById(R.id.btnReportSend).performClick();
    }

    static WebHitActivity webHits() {
        WebHitActivity w = Robolectric.buildActivity(WebHitActivity.class).setup().get();
        // resAppdata stays null until the first web campaign has loaded.
        waitFor(() -> w.resAppdata != null);
        return w;
    }

    @Test
    public void tweetDoneRaisesCreditsAndRemovesTheRow() {
        home();
        install("com.twitter.android");
        SocialCampainActivity s = Robolectric.buildActivity(SocialCampainActivity.class).setup().get();
        ListView lv = social(s, R.id.lvTwitter, 2);
        // Credit is read before the share, so the +5 check is relative to this user's balance.
        int before = credit();
        row(lv, 0).findViewById(R.id.btnTwitCamp).performClick();
        Intent tweet = next();
        assertEquals("com.twitter.android", tweet.getPackage());
        assertEquals("Earning free recharge every day!", tweet.getStringExtra(Intent.EXTRA_TEXT));
        // Returning RESULT_OK for the share intent makes the screen report the share: the list
        // drops from 2 rows to 1 and credit rises by 5.
        shadowOf(s).receiveResult(tweet, Activity.RESULT_OK, null);
        waitFor(() -> lv.getCount() == 1 && credit() == before + 5);
    }

    @Test
    public void webHitTimedOutIsReportedDone() {
        home();
        WebHitActivity w = webHits();
        assertEquals("401", w.resAppdata.cid);
        int before = credit();
        WebView web = (WebView) w.findViewById(R.id.webViewToHit);
        // The page-finished callback is called by hand on the WebView's client with the campaign's
        // own URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, w.resAppdata.website_url);
        // 11 s of looper time lets the visit run out without waiting in real time; the campaign
        // then counts as done, 402 loads and 2 credits are added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitFor(() -> "402".equals(w.resAppdata.cid) && credit() == before + 2);
    }

    @Test
    public void bonusVideoCreditsTheBonus() throws Exception {
        home();
        int before = credit();
        AddDailyCraditDialog b = Robolectric.buildActivity(AddDailyCraditDialog.class).setup().get();
        idle();
        // A skipped video claims nothing and leaves the offer open.
        Field ads = AddDailyCraditDialog.class.getDeclaredField("unityAdsListener");
        // The listener is private, so reflection reads it and its finish callback is called
        // directly.
        ads.setAccessible(true);
        ((IUnityAdsListener) ads.get(b)).onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
        idle();
        // After a skipped finish the activity must still be open and the balance unchanged.
        assertFalse(b.isFinishing());
        assertEquals(before, credit());
        // Clicking watch-video on the same open dialog ends with the dialog finishing and 5
        // credits added.
        b.findViewById(R.id.txtWatchVideo).performClick();
        waitFor(() -> b.isFinishing() && credit() == before + 5);
    }

    @Test
    public void offerInstalledAndRelayedIsReportedOpened() {
        home();
        // The permission is granted before the offer screen is built, and that screen starts the
        // terms page first.
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        InsentiviseCampainActivity a = Robolectric.buildActivity(InsentiviseCampainActivity.class).setup().get();
        Intent terms = next();
        AffiliteOfferWebActivity t = open(terms, AffiliteOfferWebActivity.class);
        t.findViewById(R.id.lay_terms).performClick();
        t.findViewById(R.id.btn_accept).performClick();
        // The terms activity's own result code is passed back to the offer screen, as if the terms
        // page had returned after accept.
        shadowOf(a).receiveResult(terms, shadowOf(t).getResultCode(), null);
        ViewGroup wall = (ViewGroup) a.findViewById(R.id.layOfferWall);
        // Once the terms are accepted, two offers load into the wall.
        waitFor(() -> wall.getChildCount() == 2);
        wall.getChildAt(0).findViewById(R.id.btnInstallApp).performClick();
        assertEquals("https://example.com/musicbox", next().getDataString());
        // While another opening call is in flight the install stays pending, and its next notice reports it.
        a.isCallrunning = true;
        install("com.example.musicbox");
        // The preference holds the package, which shows that the install was queued rather than
        // reported.
        assertTrue(Utils.getPref(a, "THIRED_PARTY_AD_PACKAGES", "").contains("com.example.musicbox"));
        a.isCallrunning = false;
        install("com.example.musicbox");
        // The claim label is the string resource formatted with 60 credits.
        String claim = String.format(text(R.string.btn_install_affiliate_claim), "60");
        waitFor(() -> wall.getChildCount() == 2 && claim.equals(shown(wall.getChildAt(0).findViewById(R.id.btnInstallApp))));
    }

    @Test
    public void skipAndReportDropCampaigns() {
        home();
        SocialCampainActivity s = Robolectric.buildActivity(SocialCampainActivity.class).setup().get();
        ListView tw = social(s, R.id.lvTwitter, 2);
        row(tw, 0).findViewById(R.id.btnTwitCampSkip).performClick();
        // Skipping asks for confirmation, and only the positive button drops the row, which leaves
        // cid 202.
        dialogWith(R.id.dialog_positive).findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> tw.getCount() == 1);
        assertEquals("202", ((free.recharge.unlimited.earn.money.talktime.object.TwitSurfData) tw.getAdapter().getItem(0)).cid);
        row(tw, 0).findViewById(R.id.btnTwitCampReport).performClick();
        report();
        // Reporting the last row empties the list, and the whole container is then set to GONE.
        waitFor(() -> tw.getCount() == 0 && s.findViewById(R.id.llCampTwitterContainer).getVisibility() == View.GONE);

        ListView g = social(s, R.id.lvGoogle, 1);
        // Tapping the credit icon shows a toast with the 5-credit reward.
        row(g, 0).findViewById(R.id.imgInstallAppCraditIcon).performClick();
        assertEquals(String.format(text(R.string.msg_receive_cradits), "5"), ShadowToast.getTextOfLatestToast());

        WebHitActivity w = webHits();
        // Reporting from the header moves the web-hit screen on to campaign 402.
        w.findViewById(R.id.btnHeaderReport).performClick();
        report();
        waitFor(() -> "402".equals(w.resAppdata.cid));
    }
}
