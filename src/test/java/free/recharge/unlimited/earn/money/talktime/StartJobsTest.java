package free.recharge.unlimited.earn.money.talktime;

import static android.Manifest.permission.*;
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
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.accountkit.ui.AccountKitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import free.recharge.unlimited.earn.money.talktime.gpstraker.FusedLocationTracker;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

/** Start, sign-up and the background parts, from the app's start against the server stand-in. */
public class StartJobsTest extends AppTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String text(int res) {
        return app().getString(res);
    }

    static String newNumber() {
        return "9" + (100000000 + new Random().nextInt(899999999));
    }

    /** A device of its own; the user allows location and the system's provider is on or off. */
    static void newDevice(boolean locationOn) {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "dev" + System.nanoTime());
        shadowOf(app()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, locationOn);
    }

    /** The next screen the app asks for. */
    static Intent next() {
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A showing dialog holding the view viewId. */
    static Dialog dialogWith(int viewId) {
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
        idle();
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    static LoginSignUpActivity startNewDevice() {
        newDevice(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        return open(next(), LoginSignUpActivity.class);
    }

    /** Taps the mobile field and verifies number in the AccountKit stand-in. */
    static void verify(LoginSignUpActivity s, String number) {
        s.findViewById(R.id.editMobileNo).performClick();
        Intent kit = next();
        Activity ak = open(kit, AccountKitActivity.class);
        ViewGroup form = (ViewGroup) ((ViewGroup) ak.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(number);
        form.getChildAt(1).performClick();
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
        assertTrue(Utils.isRequestTokenSet(s));
        assertFalse(Utils.isUserLoggedIn(s));
    }

    @Test
    public void startDialogs() {
        newDevice(false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog d = dialogWith(R.id.tvMessage);
        assertEquals(text(R.string.location_title), dialogText(d, R.id.dialogtitle));
        d.findViewById(R.id.dialog_positive).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next().getAction());

        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        d = dialogWith(R.id.tvMessage);
        assertEquals(text(R.string.connection_title), dialogText(d, R.id.dialogtitle));
        d.findViewById(R.id.dialog_positive).performClick();
        assertEquals(Settings.ACTION_SETTINGS, next().getAction());
    }

    @Test
    public void signUpReachesProfileSetup() {
        LoginSignUpActivity s = startNewDevice();
        s.findViewById(R.id.tvReferralCode).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.llReferralCode).getVisibility());
        String number = newNumber();
        ProfileDetailsActivity p = signUp(s, number);
        assertTrue(Utils.isUserLoggedIn(p));
        assertEquals(number, ((TextView) p.findViewById(R.id.editMobileNo)).getText().toString());
        assertEquals(text(R.string.mobile_number_successfully_verified), ((TextView) p.findViewById(R.id.tvMobileVerified)).getText().toString());
    }

    @Test
    public void signUpRules() {
        String taken = newNumber();
        signUp(startNewDevice(), taken);

        LoginSignUpActivity s = startNewDevice();
        s.findViewById(R.id.btnSignUp).performClick();
        assertToast(text(R.string.error_mobile_number_not_verify));
        verify(s, "12345");
        s.findViewById(R.id.btnSignUp).performClick();
        assertToast(text(R.string.error_enter_valid_mobile));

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
    public void locationTrackerStoresAndBroadcastsTheFix() throws Exception {
        LoginSignUpActivity s = startNewDevice();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(FusedLocationTracker.class.getName(), started.getComponent().getClassName());
        ProfileDetailsActivity p = signUp(s, newNumber());
        FusedLocationTracker tracker = Robolectric.buildService(FusedLocationTracker.class, started).create().startCommand(0, 1).get();
        // Play services can't run here: the fused provider's answer is the host's part.
        java.lang.reflect.Field f = FusedLocationTracker.class.getDeclaredField("mLocationChangeListener");
        f.setAccessible(true);
        Location fix = new Location("fused");
        fix.setLatitude(19.07);
        fix.setLongitude(72.87);
        ((com.google.android.gms.location.LocationListener) f.get(tracker)).onLocationChanged(fix);
        assertEquals("19.07", Utils.getPref(p, "lat", ""));
        assertEquals("72.87", Utils.getPref(p, "longi", ""));
        waitFor(() -> ((TextView) p.findViewById(R.id.editDetState)).length() > 0);
        assertTrue(((TextView) p.findViewById(R.id.editDetCity)).length() > 0);
    }
}
