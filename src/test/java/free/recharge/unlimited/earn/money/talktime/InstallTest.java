/*
 * Robolectric tests of the install-for-credits screens: the install card, the open-apps list
 * tracked over server days, the package-added receiver, reports and the ad-click credit screen.
 * install and trackOpen stand in for the platform: install adds the package to the shadow
 * PackageManager and passes PACKAGE_ADDED to AppStateReceiver, and trackOpen runs the latest
 * AppOpeningService with a foreground usage event and 31 s of looper time. Each test checks
 * credits by reading Utils.getCredit before and after a flow. The server's day moves through the
 * server.day.offset system property; openOnDay sets it and the caller must clear it.
 */
package free.recharge.unlimited.earn.money.talktime;

import static free.recharge.unlimited.earn.money.talktime.ProfileTest.*;
import static free.recharge.unlimited.earn.money.talktime.StartTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import free.recharge.unlimited.earn.money.talktime.healper.Algorithm;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;

import free.recharge.unlimited.earn.money.talktime.object.InstallAppRes;
import free.recharge.unlimited.earn.money.talktime.object.InstallingStatus;
import free.recharge.unlimited.earn.money.talktime.pointutils.AppStateReceiver;
import free.recharge.unlimited.earn.money.talktime.services.AppOpeningService;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

/** Install apps for credits, open apps, the install receiver, reports and ad-click credits. */
public class InstallTest extends AppTest {

    /** A signed-up user on the home screen. */
    static DashboardActivity home() {
        // A fresh device and number on each call, so tests do not share a user.
        ProfileDetailsActivity p = signUp(startNewDevice(), newNumber());
        return save(p);
    }

    static InstallAppActivity installScreen(DashboardActivity d, int entry) {
        d.findViewById(entry).performClick();
        InstallAppActivity a = open(next(), InstallAppActivity.class);
        // resAppdata is null until the screen's first campaign has loaded.
        waitFor(() -> a.resAppdata != null);
        return a;
    }

    static String label(InstallAppActivity a) {
        return shown(a.findViewById(R.id.btnInstallApp));
    }

    static int credit() {
        // Integer.parseInt throws NumberFormatException if the stored credit is not a whole
        // number.
        return Integer.parseInt(Utils.getCredit(app()));
    }

    /** The system installs pkg and tells the app's receiver (Robolectric drops the manifest filter's data scheme). */
    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app().getPackageManager()).installPackage(info);
        // The receiver is called directly with a package: URI, and idle then lets the requests it
        // starts finish.
        new AppStateReceiver().onReceive(app(), new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        idle();
    }

    /** Runs the open tracking the app started, with pkg in the foreground for its 30 seconds. */
    static void trackOpen(String pkg) {
        // Takes the last AppOpeningService intent among all started services, which is the most
        // recent open; get() throws if none was started.
        Intent start = shadowOf(app()).getAllStartedServices().stream()
                .filter(i -> AppOpeningService.class.getName().equals(i.getComponent().getClassName())).reduce((x, y) -> y).get();
        // Robolectric only records started services, so the service is built and its start command
        // is run by hand.
        Robolectric.buildService(AppOpeningService.class, start).create().startCommand(0, 1);
        // The foreground event is added after the service starts, and 31 s of looper time takes
        // tracking just past its time.
        shadowOf((UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    }

    /** Install, open for the tracked time and claim the shown campaign. */
    static void installOpenClaim(InstallAppActivity a) {
        String pkg = a.resAppdata.package_name;
        // First click: the label turns to installing and the store details page for the package
        // opens.
        a.findViewById(R.id.btnInstallApp).performClick();
        waitFor(() -> label(a).equals(text(R.string.btn_installing)));
        assertEquals("market://details?id=" + pkg, next().getDataString());
        install(pkg);
        // Once installed the label reads open; the second click starts tracking, the label then
        // shows the campaign's points, and the third click claims them.
        assertEquals(text(R.string.btn_open), label(a));
        a.findViewById(R.id.btnInstallApp).performClick();
        trackOpen(pkg);
        assertEquals(Utils.getCampPoint(a, a.resAppdata), label(a));
        a.findViewById(R.id.btnInstallApp).performClick();
    }

    @Test
    public void installFlowGivesCredits() throws Exception {
        InstallAppActivity a = installScreen(home(), R.id.tvInstallApps);
        assertEquals("Puzzle Quest", shown(a.findViewById(R.id.tvInstallAppName)));
        int before = credit();
        try (Recorder server = new Recorder()) {
            installOpenClaim(a);
            Map<String, String> installing = server.sentTo(URLs.setAppToInstalling(app(), "install_app_gps"));
            // The installing request must carry the package under the key that param derives from
            // Algorithm's package-name value.
            assertEquals("com.example.puzzlequest", installing.get(param(new Algorithm().getPackageName())));
            // The claim adds 20 credits, and the next campaign loads after it.
            waitFor(() -> credit() == before + 20);
        }
        waitFor(() -> "Daily Notes".equals(shown(a.findViewById(R.id.tvInstallAppName))));
    }

    @Test
    public void installedCampaignIsSkippedUnseen() throws Exception {
        DashboardActivity d = home();
        // The first campaign's package is installed before the screen opens, so the screen sends a
        // skip and shows the second campaign without a visible step.
        install("com.example.puzzlequest");
        try (Recorder server = new Recorder()) {
            InstallAppActivity a = installScreen(d, R.id.tvInstallApps);
            server.sentTo(URLs.setAppToSkip(app(), "install_app_gps"));
            idle();
            assertEquals("Daily Notes", shown(a.findViewById(R.id.tvInstallAppName)));
            String fetch = URI.create(URLs.getCampToSurf(app(), "install_app_gps")).getRawPath();
            // The campaign list is requested only once, so the skip did not cause a second fetch.
            assertEquals(1, server.seen.stream().filter(r -> fetch.equals(r[0])).count());
        }
    }

    /** The installed-apps screen listing Daily Notes (3 days), opened once through the install screen. */
    static InstallingStatusActivity openApps(DashboardActivity d) {
        InstallAppActivity a = installScreen(d, R.id.tvInstallApps);
        // The first campaign is skipped with confirmation, and the second is installed, opened and
        // claimed, which puts one row in the open-apps list.
        a.findViewById(R.id.btnInstallSkip).performClick();
        dialogWith(R.id.dialog_positive).findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> "Daily Notes".equals(shown(a.findViewById(R.id.tvInstallAppName))));
        installOpenClaim(a);
        // Claiming starts AppDialogActivity.
        assertEquals(AppDialogActivity.class.getName(), next().getComponent().getClassName());
        d.findViewById(R.id.tvOpenApps).performClick();
        InstallingStatusActivity s = open(next(), InstallingStatusActivity.class);
        waitFor(() -> list(s).getCount() == 1);
        return s;
    }

    static ListView list(InstallingStatusActivity s) {
        return (ListView) s.findViewById(R.id.lvInstallingStatus);
    }

    static View row(InstallingStatusActivity s) {
        return list(s).getAdapter().getView(0, null, list(s));
    }

    static InstallAppRes.Data item(InstallingStatusActivity s) {
        return (InstallAppRes.Data) list(s).getAdapter().getItem(0);
    }

    /** On the server's given day: reload the list, open the app for its time and claim the open. */
    static void openOnDay(InstallingStatusActivity s, int day) {
        // The property shifts the server's day and stays set for every later request in this JVM,
        // so callers clear it in a finally block.
        System.setProperty("server.day.offset", "" + day);
        s.getInstallingReport();
        // open_today of 0 means the app may be opened again on this day.
        waitFor(() -> "0".equals(item(s).open_today));
        row(s).findViewById(R.id.btnOpenApp).performClick();
        trackOpen(item(s).package_name);
        // After tracking, the button shows the points for a done open, and the next click claims
        // it.
        assertEquals(Utils.getCampPointDone(s, item(s)), shown(row(s).findViewById(R.id.btnOpenApp)));
        row(s).findViewById(R.id.btnOpenApp).performClick();
    }

    @Test
    public void openFlowReportsOpenedAndCredits() {
        InstallingStatusActivity s = openApps(home());
        // One day of three is counted after the first open.
        assertEquals(String.format(text(R.string.msg_open_app_days), 1, "3"), shown(row(s).findViewById(R.id.tvOpenAppDays)));
        row(s).findViewById(R.id.btnOpenApp).performClick();
        // A second open on the same day is refused with a toast showing the remaining time.
        assertEquals(String.format(text(R.string.open_apps_remaib_hour_msg), item(s).remained_time_to_open), ShadowToast.getTextOfLatestToast());
        int before = credit();
        try {
            openOnDay(s, 1);
            waitFor(() -> text(R.string.btn_completed).equals(shown(row(s).findViewById(R.id.btnOpenApp))));
            assertEquals(String.format(text(R.string.msg_open_app_days), 2, "3"), shown(row(s).findViewById(R.id.tvOpenAppDays)));
            idle();
            // Day 2 completes an open but adds nothing; day 3 pays 40 credits and takes the row
            // off the list.
            assertEquals(before, credit());
            openOnDay(s, 2);
            waitFor(() -> credit() == before + 40);
            assertEquals(0, list(s).getCount());
        } finally {
            System.clearProperty("server.day.offset");
        }
    }

    @Test
    public void openListReportsUninstalled() {
        InstallingStatusActivity s = openApps(home());
        String pkg = item(s).package_name;
        // Deleting the package makes the reload show the status message; after reinstalling, the
        // reload leaves the list empty.
        shadowOf(app().getPackageManager()).deletePackage(pkg);
        s.getInstallingReport();
        waitFor(() -> s.findViewById(R.id.tvInstallingStatusMsg).getVisibility() == View.VISIBLE);
        install(pkg);
        s.getInstallingReport();
        idle();
        assertEquals(0, list(s).getCount());
    }

    @Test
    public void adClickCreditScreen() {
        DashboardActivity d = home();
        InstallAppActivity a = installScreen(d, R.id.tvInstallApps);
        String pkg = a.resAppdata.package_name;
        installOpenClaim(a);
        waitFor(() -> "Daily Notes".equals(shown(a.findViewById(R.id.tvInstallAppName))));
        idle();
        d.findViewById(R.id.tvSocialCampains).performClick();
        open(next(), SocialCampainActivity.class);
        // Once an install campaign has been claimed, opening social campaigns also starts the
        // ad-click credit screen with ad_point 20, and its first row is the claimed package.
        Intent credit = next();
        assertEquals("20", credit.getStringExtra("ad_point"));
        AppCraditActivity c = open(credit, AppCraditActivity.class);
        assertEquals(pkg, ((AppCraditActivity.AppData) ((ListView) c.findViewById(R.id.lvAdcraditApps)).getAdapter().getItem(0)).packageName);
    }

    @Test
    public void reportRemovesTheCard() {
        InstallAppActivity a = installScreen(home(), R.id.tvInstallApps);
        a.findViewById(R.id.btnHeaderReport).performClick();
        // Same steps as CampaignTest.report: wait for the three types, pick the first and send it.
        RadioGroup types = (RadioGroup) dialogWith(R.id.rgReportType).findViewById(R.id.rgReportType);
        waitFor(() -> types.getChildCount() == 3);
        types.getChildAt(0).performClick();
        dialogWith(R.id.rgReportType).findViewById(R.id.btnReportSend).performClick();
        waitFor(() -> "Daily Notes".equals(shown(a.findViewById(R.id.tvInstallAppName))));
        // A refresh still shows the second campaign, so the reported one does not come back.
        a.findViewById(R.id.btnInstallAppRefresh).performClick();
        waitFor(() -> "Daily Notes".equals(shown(a.findViewById(R.id.tvInstallAppName))));
    }

    @Test
    public void receiverRelaysSearchInstall() {
        InstallAppActivity a = installScreen(home(), R.id.tvSearchInstall);
        Utils.setPref(a, "complete_help_open_search_install", false);
        a.findViewById(R.id.btnInstallApp).performClick();
        waitFor(() -> label(a).equals(text(R.string.btn_installing)));
        // The search campaign opens a store search rather than a details page.
        assertEquals("market://search?q=weather%20now", next().getDataString());
        String[] found = new String[1];
        LocalBroadcastManager.getInstance(a).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                found[0] = i.getStringExtra("com.traffictraject.inc.FOUND_APPS_DATA");
            }
        }, new IntentFilter("com.traffictraject.inc.UPDATE_ACTION_INSENTIVISE"));
        // A package listed in THIRED_PARTY_AD_PACKAGES is relayed as a local broadcast carrying
        // the found package, and the search card stays installing; only the card's own package
        // turns it to open.
        Utils.setPref(a, "THIRED_PARTY_AD_PACKAGES", "com.example.offer");
        install("com.example.offer");
        assertEquals("com.example.offer", found[0]);
        assertEquals(text(R.string.btn_installing), label(a));
        install(a.resAppdata.package_name);
        assertEquals(text(R.string.btn_open), label(a));
    }

    static InstallAppActivity card(int status, boolean installed) {
        // Gson parses leniently by default, so unquoted keys and single quotes are accepted;
        // status is spliced in as a number.
        InstallAppRes.Data d = new Gson().fromJson("{cid:'9',campaign_type:'install_app_gps',package_name:'com.example.card',"
                + "app_name:'Card',days_to_open:'0',app_size:'1',ad_click:'0',cost:{credit_cost:'20'},status:" + status + "}", InstallAppRes.Data.class);
        if (installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = d.package_name;
            shadowOf(app().getPackageManager()).installPackage(info);
        }
        // The card comes from the app_data JSON list in the intent, with app_store 0.
        Intent i = new Intent(app(), InstallAppActivity.class).putExtra("app_store", 0)
                .putExtra("app_data", new Gson().toJson(Collections.singletonList(d)));
        return Robolectric.buildActivity(InstallAppActivity.class, i).setup().get();
    }

    @Test
    public void cardStatusBranches() {
        // Status 1 shows install, 4 installing, 10 rate and 12 the credit cost as "+ 20"; with the
        // package installed, status 4 shows open.
        assertEquals(text(R.string.btn_install), label(card(1, false)));
        assertEquals(text(R.string.btn_installing), label(card(4, false)));
        assertEquals(text(R.string.btn_rate), label(card(10, false)));
        assertEquals("+ 20", label(card(12, false)));
        InstallAppActivity a = card(4, true);
        assertEquals(text(R.string.btn_open), label(a));
        AppOpsManager ops = (AppOpsManager) a.getSystemService(Context.APP_OPS_SERVICE);
        // While usage access is denied, the open click goes to the usage-access page; once it is
        // allowed, the click starts AppOpeningService and stores the package in app_open_package.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), a.getPackageName(), AppOpsManager.MODE_ERRORED);
        a.findViewById(R.id.btnInstallApp).performClick();
        Intent usage = next();
        assertEquals(UsageAccessWebActivity.class.getName(), usage.getComponent().getClassName());
        assertTrue(usage.getStringExtra("url").endsWith("usage_access.php"));
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), a.getPackageName(), AppOpsManager.MODE_ALLOWED);
        a.findViewById(R.id.btnInstallApp).performClick();
        assertEquals(AppOpeningService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals("com.example.card", Utils.getPref(a, "app_open_package", ""));
    }

    @Test
    public void rateAnswers() {
        // The list is filled directly from a built InstallingStatus in which only
        // rate_install_app_ss has an entry, and its package is installed first.
        InstallingStatusActivity a = Robolectric.buildActivity(InstallingStatusActivity.class).setup().get();
        install("com.example.rate");
        // none ends with a comma so that the next key can follow it in the joined JSON.
        String rate = "{cid:'9',package_name:'com.example.rate',open_today:'0',open_count:1,days_to_open:'3'}", none = "[],";
        a.displayOpenAppsData(new Gson().fromJson("{data:{install_app_gps:" + none + "install_app_aas:" + none + "install_app_ss:" + none
                + "search_install_app_gps:" + none + "search_install_app_aas:" + none + "search_install_app_ss:" + none + "rate_gone_gps:" + none
                + "rate_install_app_aas:" + none + "rate_install_app_ss:[" + rate + "]}}", InstallingStatus.class));
        InstallAppRes.Data d = item(a);
        assertEquals("rate_install_app_ss", d.camp_type);
        // The handler is called directly: statuscode 2 offers update-review, and its positive
        // button opens the store page; 3 offers an already-rated button; 9 shows the
        // session-refreshed title.
        a.new AppOpenedResponseHandler(a, d).onSuccessResponce("{statuscode:2,msg:'Update your review'}");
        Dialog dlg = dialogWith(R.id.dialog_positive);
        assertEquals(text(R.string.btn_update_review), shown(dlg.findViewById(R.id.dialog_positive)));
        dlg.findViewById(R.id.dialog_positive).performClick();
        assertEquals("market://details?id=com.example.rate", next().getDataString());
        a.new AppOpenedResponseHandler(a, d).onSuccessResponce("{statuscode:3,msg:'Rate it'}");
        dlg = dialogWith(R.id.dialog_negative);
        assertEquals(text(R.string.btn_already_rated), shown(dlg.findViewById(R.id.dialog_negative)));
        a.new AppOpenedResponseHandler(a, d).onSuccessResponce("{statuscode:9,msg:''}");
        assertEquals(text(R.string.title_session_refreshed), dialogText(dialogWith(R.id.dialog_negative), R.id.dialogtitle));
    }
}
