/*
 * Drives the profile screens through Robolectric, starting from a fresh signed-up device supplied
 * by the shared test helpers. Each screen-to-screen step takes the intent just started with next()
 * and hands it to open() to build the following activity. The static helpers type, pick and other
 * fill fields and answer the picker dialogs, and save uses them to complete setup and reach the
 * dashboard. The tests then check the profile view, the validation toasts in order, the path from
 * photo pick through crop to upload, and the settings toggles and cache clearing. The saved
 * profile is read back from the "profile_info" preference as JSON.
 */
package free.recharge.unlimited.earn.money.talktime;

import static free.recharge.unlimited.earn.money.talktime.StartTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import free.recharge.unlimited.earn.money.talktime.object.Profile;
import free.recharge.unlimited.earn.money.talktime.object.Spinner;
import free.recharge.unlimited.earn.money.talktime.utils.Constant;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

/** Profile setup and edit, profile view, photo crop and settings. */
public class ProfileTest extends AppTest {

    /**
     * The id must name an EditText in a's layout, otherwise the cast throws.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * This works for any TextView subclass, including EditText and the TextView fields the pickers
     * fill.
     */
    static String shown(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Picks row (or the last row, "Other", when row < 0) of the picker the tap on field opens. */
    static String pick(Activity a, int field, int row) {
        // Tapping the field opens a picker dialog, which dialogWith finds by its lvSpinner list.
        a.findViewById(field).performClick();
        ListView lv = (ListView) dialogWith(R.id.lvSpinner).findViewById(R.id.lvSpinner);
        // A negative row selects the last entry. For example, with five entries, row -1 gives at =
        // 4, which is the "Other" row.
        int at = row < 0 ? lv.getCount() - 1 : row;
        // The title is read from the adapter before the click, so callers can compare it with what
        // the field shows afterwards.
        String title = ((Spinner) lv.getAdapter().getItem(at)).title;
        // performItemClick needs a row view, so the adapter builds one for the position. The id
        // passed is simply the position.
        lv.performItemClick(lv.getAdapter().getView(at, null, lv), at, at);
        return title;
    }

    /** Types text into the "Other" entry dialog and confirms. */
    static void other(String text) {
        // This is the free-text dialog that choosing "Other" opens. The positive button submits
        // the typed text.
        Dialog d = dialogWith(R.id.editMyInput);
        ((EditText) d.findViewById(R.id.editMyInput)).setText(text);
        d.findViewById(R.id.dialog_positive).performClick();
    }

    /** Fills in a valid profile on setup and saves it: the app goes on to the home screen. */
    static DashboardActivity save(ProfileDetailsActivity p) {
        type(p, R.id.editDetFirstname, "Asha");
        type(p, R.id.editDetLastname, "Rao");
        type(p, R.id.editEmail, "asha@example.com");
        // The state is picked before the city because the city picker refuses to open without a
        // state, as profileRules shows.
        pick(p, R.id.editDetState, 0);
        pick(p, R.id.editDetCity, 0);
        p.findViewById(R.id.btnDetSave).performClick();
        return open(next(), DashboardActivity.class);
    }

    static Profile.User user(Activity a) {
        // Gson returns null for an empty string, so this throws until the preference holds a
        // profile. Callers therefore wait for a non-empty value first.
        return new Gson().fromJson(Utils.getPref(a, "profile_info", ""), Profile.class).data.user;
    }

    static ProfileDetailsActivity edit() {
        // Opens the details screen directly, without sign-up, passing both "preSetup" and
        // "isSendSms" as true.
        return Robolectric.buildActivity(ProfileDetailsActivity.class, new Intent(app(), ProfileDetailsActivity.class)
                .putExtra("preSetup", true).putExtra("isSendSms", true)).setup().get();
    }

    @Test
    public void profileSaveReachesHomeAndProfileShowsIt() {
        ProfileDetailsActivity p = signUp(startNewDevice(), newNumber());
        type(p, R.id.editDetFirstname, "Asha");
        type(p, R.id.editDetLastname, "Rao");
        type(p, R.id.editEmail, "asha@example.com");
        pick(p, R.id.editDetState, 0);
        String city = pick(p, R.id.editDetCity, 0);
        // The state label is read from the field, because only the city's picked title was kept.
        String state = shown(p.findViewById(R.id.editDetState));
        assertEquals(city, shown(p.findViewById(R.id.editDetCity)));
        p.findViewById(R.id.btnDetSave).performClick();
        open(next(), DashboardActivity.class);

        ProfileActivity view = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Polls until the profile screen shows the first and last name joined by one space.
        waitFor(() -> shown(view.findViewById(R.id.tvProfFrtLstname)).equals("Asha Rao"));
        assertEquals("asha@example.com", shown(view.findViewById(R.id.tvProfEmail)));
        // The location text starts with "city, state" and may continue after that.
        assertTrue(shown(view.findViewById(R.id.tvProfLocation)).startsWith(city + ", " + state));

        // After the profile is saved, a fresh splash goes straight to the dashboard.
        Robolectric.buildActivity(SplashActivity.class).setup();
        open(next(), DashboardActivity.class);
    }

    @Test
    public void profileRules() {
        newDevice(true);
        Utils.setPref(app(), "Verify_Mobile", "12345");
        ProfileDetailsActivity p = edit();
        View save = p.findViewById(R.id.btnDetSave);
        // Each Save press reports only the first rule that fails, so every fix moves to the next
        // message. The order is first name (empty, then with a digit), last name (empty, then with
        // a digit), email (empty, then malformed), state, city and mobile.
        save.performClick();
        assertToast(text(R.string.error_enter_firest_name));
        type(p, R.id.editDetFirstname, "A1");
        save.performClick();
        assertToast(text(R.string.error_enter_firest_name_valid));
        type(p, R.id.editDetFirstname, "Asha");
        save.performClick();
        assertToast(text(R.string.error_enter_last_name));
        type(p, R.id.editDetLastname, "R4o");
        save.performClick();
        assertToast(text(R.string.error_enter_last_name_valid));
        type(p, R.id.editDetLastname, "Rao");
        save.performClick();
        assertToast(text(R.string.error_enter_email_id));
        type(p, R.id.editEmail, "asha@");
        save.performClick();
        assertToast(text(R.string.error_enter_valid_email_id));
        type(p, R.id.editEmail, "asha@example.com");
        save.performClick();
        assertToast(text(R.string.error_enter_state));
        // Tapping city before a state is chosen gives a literal toast text, not one from a string
        // resource.
        p.findViewById(R.id.editDetCity).performClick();
        assertToast("Please select your state or region first");

        p.findViewById(R.id.editDetState).performClick();
        Dialog states = dialogWith(R.id.lvSpinner);
        ListView lv = (ListView) states.findViewById(R.id.lvSpinner);
        ((EditText) states.findViewById(R.id.editSearch)).setText("karn");
        waitFor(() -> lv.getCount() == 2);
        assertEquals("Other", ((Spinner) lv.getItemAtPosition(1)).title);
        // performItemClick is given a null view, which is enough for the picker's handler here.
        lv.performItemClick(null, 1, 1);
        // An empty "Other" entry is rejected with a toast. The next call submits a real value.
        other("");
        assertToast(text(R.string.error_enter_your_state));
        other("Atlantis");
        assertEquals("Atlantis", shown(p.findViewById(R.id.editDetState)));
        save.performClick();
        assertToast(text(R.string.error_enter_city));
        // Once the state is custom, the city picker's first row is already "Other".
        assertEquals("Other", pick(p, R.id.editDetCity, 0));
        other("");
        assertToast(text(R.string.error_enter_your_city));
        other("Nowhere");
        assertEquals("Nowhere", shown(p.findViewById(R.id.editDetCity)));
        save.performClick();
        // With every other field valid, the remaining failure is the mobile check.
        assertToast(text(R.string.error_enter_valid_mobile));
    }

    @Test
    public void pickedPhotoIsCroppedShownAndSaved() throws Exception {
        ProfileDetailsActivity p = signUp(startNewDevice(), newNumber());
        p.findViewById(R.id.imgProfPhotoAdd).performClick();
        Intent pick = next();
        // The add-photo tap starts a generic content pick. The test answers it with a file Uri to
        // a real PNG.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(p.getCacheDir(), "photo.png");
        writePng(photo);
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent toCrop = next();
        CropActivity crop = open(toCrop, CropActivity.class);
        Intent cropApp = next();
        // CropActivity in turn starts the system crop action and names its output file in the
        // "output" extra.
        assertEquals("com.android.camera.action.CROP", cropApp.getAction());
        // The system's crop app: it writes the output file and answers OK.
        File cropped = new File(((Uri) cropApp.getParcelableExtra("output")).getPath());
        writePng(cropped);
        // The crop result carries no data intent. The outcome is only the file written at the
        // output path.
        shadowOf(crop).receiveResult(cropApp, Activity.RESULT_OK, null);
        crop.findViewById(R.id.btnCropDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // CropActivity's result is handed back to the details screen as the answer to the intent
        // it started.
        shadowOf(p).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        ImageView img = (ImageView) p.findViewById(R.id.imgProfPhoto);
        waitFor(() -> img.getDrawable() != null);
        // Once a photo is set, the add icon hides and the change button shows.
        assertEquals(View.GONE, p.findViewById(R.id.imgProfPhotoAdd).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.btnProfPhotoChange).getVisibility());

        // A device with no crop app: Done hands back the picked photo, uncropped.
        shadowOf(app()).checkActivities(true);
        CropActivity noCrop = open(toCrop, CropActivity.class);
        shadowOf(app()).checkActivities(false);
        noCrop.findViewById(R.id.btnCropDone).performClick();
        assertTrue(new File(shadowOf(noCrop).getResultIntent().getStringExtra("file")).length() > 0);

        // The uncropped result above was never delivered to p, so the saved avatar should match
        // the cropped bytes.
        save(p);
        ProfileActivity view = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitFor(() -> Utils.getAavatar(view) != null && Utils.getAavatar(view).length() > 0);
        // The avatar URL stored after saving is fetched, and its bytes must equal the cropped file
        // exactly.
        try (InputStream served = new URL(Utils.getAavatar(view)).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), served.readAllBytes());
        }
    }

    static void writePng(File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 20×20 bitmap compresses to a non-empty PNG, so the length and byte checks compare
            // real content.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void settingsToggleIsSavedAndCacheCleared() throws Exception {
        signUp(startNewDevice(), newNumber());
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        s.findViewById(R.id.togSetEmailNotify).performClick();
        // The local notification state changes at once. The stored profile catches up later, hence
        // the wait before reading user().
        assertFalse(Utils.getEmailNotificationState(s));
        waitFor(() -> Utils.getPref(s, "profile_info", "").length() > 0 && "0".equals(user(s).email_notification));
        // Push notifications stay "1", so the toggle changes only the email flag.
        assertEquals("1", user(s).push_notification);

        // A file placed in TMP_DIR stands for old cached data. Tapping the cache entry must delete
        // it and show the cache message.
        File tmp = new File(Constant.TMP_DIR, "old.png");
        tmp.getParentFile().mkdirs();
        tmp.createNewFile();
        s.findViewById(R.id.tvSettingsCache).performClick();
        assertFalse(tmp.exists());
        assertToast(text(R.string.msg_cache));
    }
}
