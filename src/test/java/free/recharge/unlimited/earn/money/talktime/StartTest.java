/*
 * Exercises the splash, sign-up and background behaviour by driving real activities in sequence.
 * Each step clicks views, takes the next queued activity start with next(), and builds it with
 * open(), which checks its class. The helpers build on one another, from newDevice through
 * startNewDevice, verify and signUp, and other test classes reuse them statically. Dialogs are
 * found by a view they contain, and toasts are read after the main looper idles. Recorder sits
 * between the app and the server by swapping the server.url property and restoring it on close.
 */
package free.recharge.unlimited.earn.money.talktime;

import static android.Manifest.permission.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.accountkit.ui.AccountKitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import free.recharge.unlimited.earn.money.talktime.healper.Algorithm;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.Response;

import free.recharge.unlimited.earn.money.talktime.gpstraker.FusedLocationTracker;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

import server.StandInServer;

/** Start, sign-up and the background parts, from the app's start against the server stand-in. */
public class StartTest extends AppTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String text(int res) {
        return app().getString(res);
    }

    /**
     * Yields ten digits: a 9, then a non-zero digit. nextInt gives 0 to 899999998, so the tail
     * runs from 100000000 (9100000000) to 999999998, which makes a repeat of an earlier
     * registration unlikely.
     */
    static String newNumber() {
        return "9" + (100000000 + new Random().nextInt(899999999));
    }

    /** A device of its own, no one logged in; the user allows location, the provider is on or off. */
    static void newDevice(boolean locationOn) {
        // Logging out first and setting a new ANDROID_ID from nanoTime makes each call look like a
        // different device with nobody signed in.
        Utils.onLogoutOperation(app());
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "dev" + System.nanoTime());
        shadowOf(app()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, locationOn);
    }

    /** The next screen the app asks for. */
    static Intent next() {
        // Peeks while waiting so that nothing is consumed early, then takes the queued start off
        // the queue.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Intent intent, Class<T> type) {
        // Fails at once when the app asked for a different screen than the caller expects; only
        // then does setup drive the activity through create, start and resume.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A showing dialog holding the view viewId. */
    static Dialog dialogWith(int viewId) {
        // A one-slot array lets the lambda record what it found. Of several matching dialogs, the
        // last one in the shown list wins, and dismissed ones are skipped.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(viewId) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String dialogText(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static void assertToast(String expected) {
        // Running the main looper first lets toasts posted by a click be shown before the latest
        // one is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    static LoginSignUpActivity startNewDevice() {
        newDevice(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        return open(next(), LoginSignUpActivity.class);
    }

    /** Taps the mobile field and verifies number in the AccountKit stand-in. */
    static void verify(LoginSignUpActivity s, String number) {
        // The click asks for the verification screen. Its form is taken to be the first child of
        // the content view, with the number field first and the submit view second.
        s.findViewById(R.id.editMobileNo).performClick();
        Intent kit = next();
        Activity ak = open(kit, AccountKitActivity.class);
        ViewGroup form = (ViewGroup) ((ViewGroup) ak.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(number);
        form.getChildAt(1).performClick();
        // Robolectric does not pass a result from one built activity to another, so the
        // verification screen's result is handed to the sign-up screen by hand.
        shadowOf(s).receiveResult(kit, shadowOf(ak).getResultCode(), shadowOf(ak).getResultIntent());
        waitFor(() -> number.equals(((EditText) s.findViewById(R.id.editMobileNo)).getText().toString()));
    }

    static ProfileDetailsActivity signUp(LoginSignUpActivity s, String number) {
        verify(s, number);
        s.findViewById(R.id.toggleTermsCond).performClick();
        s.findViewById(R.id.btnSignUp).performClick();
        return open(next(), ProfileDetailsActivity.class);
    }

    @Test
    public void startOfNewDeviceReachesSignUp() {
        LoginSignUpActivity s = startNewDevice();
        // A new device ends at sign-up holding a request token from the start, but with no
        // logged-in user.
        assertTrue(Utils.isRequestTokenSet(s));
        assertFalse(Utils.isUserLoggedIn(s));
    }

    @Test
    public void startDialogs() {
        // With both providers off, the start shows the location dialog, whose positive button
        // opens the location settings.
        newDevice(false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog d = dialogWith(R.id.tvMessage);
        assertEquals(text(R.string.location_title), dialogText(d, R.id.dialogtitle));
        d.findViewById(R.id.dialog_positive).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next().getAction());

        // The stand-in seeded with a newer app version that must be installed, and a suspended number.
        System.setProperty("server.seed", new File("src/test/resources/start-seed.json").getAbsolutePath());
        // Restarting the server picks up the seed file named by the property. The finally block
        // clears the property and restarts again, so later steps and tests see an unseeded server.
        StandInServer.start();
        try {
            newDevice(true);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            d = dialogWith(R.id.tvMessage);
            assertEquals(text(R.string.btn_update), dialogText(d, R.id.dialog_positive));
            d.findViewById(R.id.dialog_negative).performClick();
            assertTrue(splash.isFinishing());

            // Signs up the seeded suspended number, so the next start runs as that user and meets
            // the suspension dialog.
            signUp(Robolectric.buildActivity(LoginSignUpActivity.class).setup().get(), "9000000007");
            splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            d = dialogWith(R.id.tvMessage);
            assertEquals("Account suspended", dialogText(d, R.id.dialogtitle));
            assertEquals("Your account is suspended. Please contact us.", dialogText(d, R.id.tvMessage));
            d.findViewById(R.id.dialog_positive).performClick();
            assertEquals(Intent.ACTION_SEND, next().getAction());
            waitFor(splash::isFinishing);
        } finally {
            System.clearProperty("server.seed");
            StandInServer.start();
        }

        // A null active network makes the app see no connection, which brings up the connection
        // dialog; its positive button opens the general settings.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        d = dialogWith(R.id.tvMessage);
        assertEquals(text(R.string.connection_title), dialogText(d, R.id.dialogtitle));
        d.findViewById(R.id.dialog_positive).performClick();
        assertEquals(Settings.ACTION_SETTINGS, next().getAction());

        // A splash answer it cannot read ends like a failed call.
        SplashActivity unread = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The handler is an inner class, so it needs the activity as its enclosing instance as
        // well as the constructor argument.
        unread.new MySplashResponseHandler(unread).onSuccessResponce("{statuscode:0}");
        assertTrue(unread.isFinishing());
        assertToast(text(R.string.somethig_went_worng));
    }

    @Test
    public void signUpReachesProfileSetup() {
        LoginSignUpActivity s = startNewDevice();
        s.findViewById(R.id.tvReferralCode).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.llReferralCode).getVisibility());
        String number = newNumber();
        verify(s, number);
        s.findViewById(R.id.toggleTermsCond).performClick();
        s.findViewById(R.id.btnSignUp).performClick();
        Intent setup = next();
        // The controller is kept so the activity can later be paused, stopped and destroyed.
        ActivityController<ProfileDetailsActivity> c = Robolectric.buildActivity(ProfileDetailsActivity.class, setup).setup();
        assertTrue(Utils.isUserLoggedIn(c.get()));
        assertEquals(number, ((TextView) c.get().findViewById(R.id.editMobileNo)).getText().toString());
        assertEquals(text(R.string.mobile_number_successfully_verified), ((TextView) c.get().findViewById(R.id.tvMobileVerified)).getText().toString());
        // Leaving setup without a name logs out; the next start logs the device in and asks for the profile again.
        c.pause().stop().destroy();
        assertFalse(Utils.isUserLoggedIn(s));
        // The device is still known to the server, so the start logs it back in and sends it to
        // profile setup rather than sign-up.
        Robolectric.buildActivity(SplashActivity.class).setup();
        open(next(), ProfileDetailsActivity.class);
        assertTrue(Utils.isUserLoggedIn(s));
    }

    @Test
    public void signUpRules() {
        // A separate new device takes this number first, so the later attempt meets a number
        // already on the server.
        String taken = newNumber();
        signUp(startNewDevice(), taken);

        LoginSignUpActivity s = startNewDevice();
        // The order of the toasts shows the order of the checks: verification, then number format,
        // then terms, and only then the server.
        s.findViewById(R.id.btnSignUp).performClick();
        assertToast(text(R.string.error_mobile_number_not_verify));
        verify(s, "12345");
        s.findViewById(R.id.btnSignUp).performClick();
        assertToast(text(R.string.error_enter_valid_mobile));

        // A fresh sign-up screen on the same device drops the earlier verification of 12345.
        s = Robolectric.buildActivity(LoginSignUpActivity.class).setup().get();
        verify(s, taken);
        s.findViewById(R.id.btnSignUp).performClick();
        assertToast(text(R.string.error_terms_conditions));
        s.findViewById(R.id.toggleTermsCond).performClick();
        s.findViewById(R.id.btnSignUp).performClick();
        Dialog d = dialogWith(R.id.tvMessage);
        assertEquals(text(R.string.mobile_no_already_exist), dialogText(d, R.id.dialogtitle));
        assertFalse(Utils.isUserLoggedIn(s));
    }

    @Test
    public void locationFixFillsProfileStateAndCity() {
        LoginSignUpActivity s = startNewDevice();
        // Robolectric only records the start of the location service, so the test creates it and
        // gives it one start command by hand.
        Intent started = shadowOf(app()).getNextStartedService();
        Robolectric.buildService(FusedLocationTracker.class, started).create().startCommand(0, 1);
        // The device's fix, a point in Pune, arrives at the start; profile setup of the new user looks it up.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.53);
        fix.setLongitude(73.85);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ProfileDetailsActivity p = signUp(s, newNumber());
        // The city arrives asynchronously, so the test waits on it and then reads the state once.
        waitFor(() -> ((TextView) p.findViewById(R.id.editDetCity)).getText().toString().equals("Pune"));
        assertEquals("Maharashtra", ((TextView) p.findViewById(R.id.editDetState)).getText().toString());
    }

    /** Passes requests on to the server stand-in, keeping each one's path, form fields and answer. */
    static class Recorder implements AutoCloseable {
        /**
         * Each entry holds path, form fields and answer text. The list is copy-on-write because
         * the server thread adds to it while the test thread iterates.
         */
        final List<Object[]> seen = new CopyOnWriteArrayList<>();
        /**
         * The address in use before the recorder existed; requests are forwarded to it, and it is
         * restored on close.
         */
        final String target = System.getProperty("server.url");
        final HttpServer http;

        Recorder() throws Exception {
            // Port 0 lets the system choose a free port, which is read back when setting
            // server.url.
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", ex -> {
                byte[] body = ex.getRequestBody().readAllBytes();
                String path = ex.getRequestURI().getRawPath();
                // target is expected to end in a slash and path starts with one, so the first
                // character of path is dropped: a target ending in / plus /a/b gives target
                // followed by a/b.
                HttpURLConnection c = (HttpURLConnection) new URL(target + path.substring(1)).openConnection();
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
                c.getOutputStream().write(body);
                byte[] answer = c.getInputStream().readAllBytes();
                Map<String, String> form = new HashMap<>();
                // The body is read as URL-encoded form fields; a name sent twice keeps its last
                // value.
                for (NameValuePair p : URLEncodedUtils.parse(new String(body, UTF_8), UTF_8)) {
                    form.put(p.getName(), p.getValue());
                }
                // The exchange is recorded before the reply goes back, so sentTo can find it by
                // the time the app sees the answer.
                seen.add(new Object[]{path, form, new String(answer, UTF_8)});
                ex.sendResponseHeaders(c.getResponseCode(), answer.length);
                ex.getResponseBody().write(answer);
                ex.close();
            });
            http.start();
            // Points server.url at the recorder, so requests built from it from now on pass
            // through here.
            System.setProperty("server.url", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        }

        /** The form fields of the request sent to address, once the stand-in answered it with statuscode 1. */
        Map<String, String> sentTo(String address) {
            // Only the path of address is compared. When the same address was called more than
            // once, the last matching record wins.
            String path = URI.create(address).getRawPath();
            Object[][] hit = new Object[1][];
            waitFor(() -> {
                for (Object[] r : seen) {
                    if (r[0].equals(path)) {
                        hit[0] = r;
                    }
                }
                return hit[0] != null;
            });
            // The answer must parse into Response with statuscode 1 before the form is returned.
            assertEquals(1, new Gson().fromJson((String) hit[0][2], Response.class).statuscode);
            return (Map<String, String>) hit[0][1];
        }

        @Override
        public void close() {
            // Restores the earlier address, then stops at once, so later requests skip the
            // recorder.
            System.setProperty("server.url", target);
            http.stop(0);
        }
    }

    static String param(String hidden) {
        // Turns a hidden name into the form-field name the app sends, using the app key, so
        // recorded forms can be looked up by it.
        return new Algorithm().unhide(hidden, URLs.getAppKey(app()));
    }

    @Test
    public void crashIsReported() throws Exception {
        newDevice(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The recorder is opened after the splash, so it sees only requests made from here on.
        try (Recorder server = new Recorder()) {
            Thread t = new Thread(() -> {
                throw new IllegalStateException("boom in the background");
            });
            t.start();
            // join returns once the thread has died of its uncaught exception; the report is then
            // awaited at the crash address.
            t.join();
            Map<String, String> form = server.sentTo(URLs.getCrashUrl(app()));
            assertTrue(form.get(param(new Algorithm().getStacktrace())).contains("boom in the background"));
        }
    }
}
