/*
 * Drives the app from its launcher activity to the screen it settles on, then reports that screen.
 * One loop does the work. It builds whichever activity the app last asked for, runs the looper and
 * starts every service the app queued. It hands the location manager a single fix once a service
 * has run, and it stops when ten seconds pass with no new activity. The last activity built, or a
 * dialog still showing over it, is then printed by the recursive text walk and drawn into a PNG.
 */
package free.recharge.unlimited.earn.money.talktime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): the host's part only. Launches the manifest's launcher activity
 * against the server stand-in, grants the manifest's permissions, turns location on and gives it
 * one fix, lets the looper and the network run, starts each activity and service the app asks
 * for, then prints the screen it reached with its visible texts and saves a PNG of it under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so no runtime permission prompt stands
        // between launch and the first screen.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = null;
        boolean serviceRan = false, fixGiven = false;
        long quietSince = System.currentTimeMillis();
        // Ends after ten quiet seconds, and only building an activity resets the clock, so a
        // service start or an idle pass does not extend it. If the last activity starts three
        // seconds in, the loop runs until about thirteen seconds.
        while (System.currentTimeMillis() - quietSince < 10000) {
            if (intent != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // current always holds the last activity built, and that is the one printed at the
                // end.
                current = Robolectric.buildActivity(type, intent).setup().get();
                quietSince = System.currentTimeMillis();
            }
            idle();
            // Drains every service start queued so far; each service is created, given one start
            // command, and the looper runs so its work settles before the next one.
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, service).create().startCommand(0, 1);
                idle();
                serviceRan = true;
            }
            // The fix is sent only once, and only after some service has run, so a listener
            // registered by that service is there to receive it.
            if (serviceRan && !fixGiven) {
                // The device's fix: a point in Pune, one of the seed's cities.
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(18.53);
                fix.setLongitude(73.85);
                shadowOf(location).simulateLocation(fix);
                fixGiven = true;
            }
            // Takes the next queued activity start off the queue; null means none, and the next
            // pass only idles.
            intent = shadowOf(app).getNextStartedActivity();
        }

        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts only while it is still showing; otherwise the activity's own window is
        // captured.
        View root = dialog != null && dialog.isShowing()
                ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
        System.out.println("Screen: " + current.getClass().getSimpleName()
                + (root != current.getWindow().getDecorView() ? " (with a dialog)" : ""));
        printTexts(current.getWindow().getDecorView());
        if (root != current.getWindow().getDecorView()) {
            System.out.println("Dialog:");
            printTexts(root);
        }
        // Bitmap.createBitmap rejects a zero width or height, so a view never laid out, 0 by 0,
        // yields a 1 by 1 image instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "start-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /**
     * Prints, in depth-first child order, the non-empty text of each TextView. isShown is false
     * when the view or any ancestor is hidden, so a hidden container drops its whole subtree.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
