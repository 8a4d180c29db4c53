/*
 * Collects, edits and uploads the user's profile: name, email, state, city, mobile number and
 * photo. onCreate reads the preSetup flag from the intent, then init binds the views and sets up
 * the verification panel for that mode. It also gathers device account emails, fills the form from
 * the cached profile JSON and, where needed, asks the server for state and city lists from stored
 * coordinates. The state and city pickers read stateList and cityList, which the three response
 * handlers rebuild; each choice is written to myProfile and to prefs. Save copies the form into
 * myProfile, validates it, posts it and, on success, refreshes the profile through getProfile.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.smoothprogressbar.SmoothProgressDrawable;
import com.android.tracker.GoogleAnalyticsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import free.recharge.unlimited.earn.money.talktime.adapter.SpinnerSelAdapter;
import free.recharge.unlimited.earn.money.talktime.gpstraker.FusedLocationTracker;
import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.CountryRes;
import free.recharge.unlimited.earn.money.talktime.object.EnterDetail;
import free.recharge.unlimited.earn.money.talktime.object.MyLocation;
import free.recharge.unlimited.earn.money.talktime.object.MyProfile;
import free.recharge.unlimited.earn.money.talktime.object.Profile;
import free.recharge.unlimited.earn.money.talktime.object.Response;
import free.recharge.unlimited.earn.money.talktime.object.Spinner;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncResponseHandler;
import free.recharge.unlimited.earn.money.talktime.utils.Constant;
import free.recharge.unlimited.earn.money.talktime.utils.CustomExceptionHandler;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.ExitStrategy;
import free.recharge.unlimited.earn.money.talktime.utils.ProfileUtils;
import free.recharge.unlimited.earn.money.talktime.utils.UriHelper;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class ProfileDetailsActivity extends SlidingBaseFragmentActivity {
    /**
     * Log tag passed to every Debug call in this class and its inner handlers.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Chooses the screen's mode: true gives the edit-profile layout (mobile shown as verified,
     * Save enabled); false gives the verify layout (countdown, disabled button, location lookup at
     * start). Set only from the "preSetup" intent extra.
     */
    boolean preSetup = false;
    /**
     * Read from the "isSendSms" intent extra in initIntentParams; stays false when the extra is
     * absent.
     */
    boolean isSendSms = false;
    /**
     * Holds the same value as preSetup after initIntentParams. It picks the onProfileUpdate branch
     * and whether back needs a double press.
     */
    boolean preSetupCall = false;
    EditText editMobileNo, editOtp;
    TextView txtVerifyTimer;
    TextView tvMobileVerified;
    LinearLayout lay_verify_timer;
    Button btnVerify, btnDetSave, btnResendCode;
    ImageView imgVerifyd;
    AsyncHttpClient httpClient;
    ProgressBar progressBar;
    ImageView imgProfPhoto;
    Button btnProfPhotoChange;
    ImageLoader imageLoader;
    EditText editDetFirstname, editDetLastname, editEmail;
    TextView editDetCity, editDetState;
    LinearLayout laytxtEmail, layemail;
    TextView txtEmail;
    /**
     * Distinct device account names that match Patterns.EMAIL_ADDRESS, in the order AccountManager
     * returns them. Filled in init before initMyProfile, so initEmail and the chooser dialog can
     * read it.
     */
    public ArrayList<String> data_email = new ArrayList<String>();
    /**
     * Working copy of the form, and the object that saveProfile posts. Its fields are filled from
     * the cached profile, from location and picker results, and finally from the text fields in
     * saveMyProfile.
     */
    MyProfile myProfile;
    /**
     * Timer period in milliseconds; checkTimerChanged also divides it by 1000 to get the seconds
     * removed on each tick.
     */
    private int delay_millis = 1000;
    /**
     * Delay before the first countdown tick, so the display changes almost at once after
     * startTimer.
     */
    private int start_delay_millis = 100;
    /**
     * Seconds left in the verification countdown. The Timer thread decrements it and the UI thread
     * reads it.
     */
    private int seconds_left = 120;
    ImageView imgProfPhotoAdd;
    /**
     * The countdown stops once seconds_left drops to this value.
     */
    public long time_to_open = 0l;
    public Timer timer;
    public TimerTask timerTask;
    public MaterialDialog materialDialog;
    View.OnClickListener signupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    View.OnClickListener emailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Debug.e(TAG, "emailClickListener:");
            showEmailSelectionDialog();
        }
    };
    /**
     * saveMyProfile must run before validateMyProfile. Otherwise validation would check whatever
     * myProfile held before, such as cached values, not what the user typed. Only a passing check
     * sends the network request.
     */
    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Debug.e(TAG, "saveClickListener:");
            // Copies the text fields into myProfile, overwriting cached or picker-free values such
            // as user_name, which is always replaced by the device id.
            saveMyProfile();
            if (validateMyProfile()) {
                saveProfile();
            } else {
                Debug.e(TAG, "saveClickListener:validate fail");
            }
        }
    };
    EnterDetail enterDetail;
    /**
     * Request code for the crop screen; its result carries the cropped file path in the "file"
     * extra.
     */
    static final private int REQ_CROP = 10;
    /**
     * Request code for the system image picker started by both photo buttons.
     */
    static final private int REQ_PICK_PHOTO = 11;
    /**
     * Items for the state picker. When rebuilt by a response handler it ends with an "Other" entry
     * whose ID is "-1". While empty, onStateClick fetches from the server instead of showing a
     * dialog.
     */
    ArrayList<Spinner> stateList = new ArrayList<Spinner>();
    /**
     * Items for the city picker, with the same "-1" "Other" ending. It is cleared whenever the
     * state changes, so cities from an old state are never offered.
     */
    ArrayList<Spinner> cityList = new ArrayList<Spinner>();
    /**
     * Cleared when a location-permission request or result comes back.
     */
    boolean isLocationDialog = false;
    /**
     * Registered for the local "location_updated" action in init and unregistered in onDestroy.
     * Each delivery leads, through startLocation's one-second debounce, to a new getLocation call.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Debug.e(TAG, "getAction:" + intent.getAction());
            if (intent.getAction().equals("location_updated")) {
                startLocation();
            }
        }
    };
    /**
     * Created while the activity is built on the main thread, so the runnables posted to it run on
     * the UI thread and may touch views.
     */
    Handler handler = new Handler();
    /**
     * Removes any other pending copy of itself before fetching, so at most one queued re-check
     * exists. It calls getLocation(false), so it never shows a progress dialog.
     */
    Runnable recheckLocation = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(recheckLocation);
            getLocation(false);
        }
    };
    /**
     * Shows the location-settings prompt when run; onDestroy removes any pending post of it.
     */
    Runnable mLocationDialog = new Runnable() {
        @Override
        public void run() {
            showNoLocationDialog(getActivity());
        }
    };
    /**
     * Registered with the base activity in init. Both branches open DashboardActivity with request
     * code 12, set RESULT_OK and finish this screen. Only the first branch adds the preSetup
     * extra, which is always false there.
     */
    ProfileUpdateListener profileUpdateListener=new ProfileUpdateListener() {
        @Override
        public void onProfileUpdate() {
            if(!preSetupCall){
                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                // preSetupCall is false in this branch, so the dashboard receives preSetup=false.
                intent.putExtra("preSetup", preSetupCall);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Utils.startActivityForResult(getActivity(), intent, 12);
                setResult(RESULT_OK);
                Utils.finish(getActivity());
            }else{
                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Utils.startActivityForResult(getActivity(), intent, 12);
                setResult(RESULT_OK);
                Utils.finish(getActivity());
            }
        }

        // Balance changes need no reaction on this screen.
        @Override
        public void onBalanceUpdate() {

        }
    };
    /**
     * The no-location dialog. It is kept in a field so a second call, or the settings result (code
     * 161), can dismiss the one already shown.
     */
    private Dialog dialog;
    Dialog verify_fail_dialog;
    Dialog verify_dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_details);
        // Installs the handler for the whole process, not just this activity: any thread without
        // its own handler reports through CustomExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));
        GoogleAnalyticsUtils.init(ProfileDetailsActivity.this.getActivity());
        // Must run before init, because init reads preSetup to pick the title, the button text and
        // the verify layout.
        initIntentParams();
        initSlidingMenu();
        initMenuButton(false);
        init();
    }

    /**
     * Builds the smooth drawable only on the first call. It leaves the bar non-indeterminate, so
     * nothing animates until setProgress(true).
     */
    public void initProgress() {
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.progress_native);
            progressBar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(getActivity())
                    .interpolator(new AccelerateInterpolator())
                    .build());
            progressBar.setIndeterminate(false);
        }
    }

    /**
     * Toggles the indeterminate animation. If initProgress never ran, progressBar is null and the
     * resulting exception is only logged.
     */
    public void setProgress(boolean status) {
        try {
            if (status) {
                progressBar.setIndeterminate(true);
            } else {
                progressBar.setIndeterminate(false);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Each flag changes only when its key is present, so a missing extra keeps the field's default
     * of false.
     */
    private void initIntentParams() {
        try {
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("preSetup")) {
                preSetup = getIntent().getBooleanExtra("preSetup", false);
                preSetupCall = preSetup;
            }
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("isSendSms")) {
                isSendSms = getIntent().getBooleanExtra("isSendSms", false);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Cancels any running timer and task before creating new ones, so two tasks never decrement
     * seconds_left at once. The count is reset to 120 seconds on every call.
     */
    public void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // Every restart gives the full two minutes, even if an earlier countdown was cut short.
        seconds_left = 120;
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {

            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread. checkTimerChanged itself posts the view changes to
                    // the UI thread.
                    checkTimerChanged();
                }
            };
            try {
                // A cancelled Timer rejects new tasks with an exception. That is why startTimer
                // throws the old Timer away and creates a new one first.
                timer.scheduleAtFixedRate(timerTask, start_delay_millis, delay_millis);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Runs on the Timer's background thread, so the count is decremented there and only the text
     * update is posted to the UI thread. Each tick takes delay_millis / 1000 seconds off, which is
     * 1 with the 1000 ms period. With the first tick after 100 ms the count goes 119, 118 and so
     * on, down to time_to_open.
     */
    private void checkTimerChanged() {
        seconds_left = seconds_left - (delay_millis / 1000);
        Debug.e(TAG, "message_cnt:" + seconds_left);
        runOnUiThread(new Runnable() {
            public void run() {
                // The branches are tested in order, so each value falls into the first that fits.
                // 75 reaches the final else and shows "01:15"; 65 shows "01:05"; 60 shows "01:00";
                // 45 shows "00:45"; 5 shows "00:05". At 0 the timer stops, "00:00" is shown, the
                // resend button appears and the mobile field becomes editable and focused.
                if (seconds_left <= time_to_open) {
                    stopTimer();
                    txtVerifyTimer.setText("00:00");
                    btnResendCode.setVisibility(View.VISIBLE);
                    enableEditTextView(editMobileNo);
                    editMobileNo.setSelected(true);
                } else if (seconds_left < 10) {
                    txtVerifyTimer.setText("00:0" + seconds_left);
                } else if (seconds_left < 60) {
                    txtVerifyTimer.setText("00:" + seconds_left);
                } else if (seconds_left == 60) {
                    txtVerifyTimer.setText("01:00");
                } else if (seconds_left < 70) {
                    // Pads the seconds after the minute. 61 to 69 give "01:01" to "01:09", so the
                    // display never reads like "01:5".
                    txtVerifyTimer.setText("01:0" + (seconds_left - 60));
                } else if (seconds_left == 120) {
                    txtVerifyTimer.setText("02:00");
                } else {
                    txtVerifyTimer.setText("01:" + (seconds_left - 60));
                }
            }
        });
    }

    /**
     * Purging drops the cancelled task from the queue. Nulling both fields lets startTimer build
     * fresh ones; calling this when nothing runs only skips both blocks.
     */
    public void stopTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Restores every flag disableEditTextView clears, including touch-mode focus, and moves focus
     * to the view. In this file it is used for the mobile and email fields.
     */
    public void enableEditTextView(View editTextView) {
        editTextView.setEnabled(true);
        editTextView.setClickable(true);
        editTextView.setFocusable(true);
        editTextView.setFocusableInTouchMode(true);
        editTextView.requestFocus();
    }

    /**
     * Makes a text field read-only in every input path, so it can't be tapped, focused or typed
     * into, and drops any focus it held.
     */
    public void disableEditTextView(View editTextView) {
        editTextView.setEnabled(false);
        editTextView.setClickable(false);
        editTextView.setFocusable(false);
        editTextView.setFocusableInTouchMode(false);
        editTextView.clearFocus();
    }

    /**
     * Unlike enableEditTextView it leaves focusable-in-touch-mode alone, which suits buttons such
     * as btnDetSave.
     */
    public void enableView(View view) {
        view.setEnabled(true);
        view.setClickable(true);
        view.setFocusable(true);
        view.requestFocus();
    }

    public void disableView(View view) {
        view.setEnabled(false);
        view.setClickable(false);
        view.setFocusable(false);
        view.clearFocus();
    }

    /**
     * Shows the number saved as "Verify_Mobile" and locks it in both modes. In verify mode the
     * save button is greyed and disabled and the two-minute countdown starts. In preSetup mode the
     * OTP input and verify controls are hidden, the verified tick and message are shown, and any
     * timer is stopped.
     */
    private void initVerifyLayout() {
        editMobileNo.setText(Utils.getPref(getActivity(), "Verify_Mobile", ""));
        if (!preSetup) {
            disableEditTextView(editMobileNo);
            btnResendCode.setVisibility(View.GONE);
            imgVerifyd.setVisibility(View.GONE);
            txtVerifyTimer.setVisibility(View.VISIBLE);
            tvMobileVerified
            .setText(getString(R.string.Waiting_for_the_verification_code_in_this_mobile));
            btnResendCode.setOnClickListener(signupClickListener);
            btnDetSave.setBackgroundResource(R.drawable.btn_grey_small_sel);
            disableView(btnDetSave);
            // Must come after txtVerifyTimer and btnResendCode are bound, because the first tick
            // writes to both.
            startTimer();
        } else {
            disableEditTextView(editMobileNo);
            btnResendCode.setVisibility(View.GONE);
            btnVerify.setVisibility(View.GONE);
            editOtp.setVisibility(View.GONE);
            imgVerifyd.setVisibility(View.VISIBLE);
            txtVerifyTimer.setVisibility(View.GONE);
            tvMobileVerified
                    .setText(getString(R.string.mobile_number_successfully_verified));
            btnResendCode.setOnClickListener(null);
            btnDetSave.setBackgroundResource(R.drawable.btn_green_small_sel);
            enableView(btnDetSave);
            stopTimer();
        }
    }

    /**
     * Shows at most one toast, because the two conditions can't both hold. Traces: "" shows a
     * toast and returns false; "98765" (5 characters) shows a toast and returns false; any
     * 10-character trimmed value returns true.
     */
    private boolean validateSignupParams() {
        boolean valid = true;
        if (editMobileNo.getText().toString().trim().length() <= 0) {
            valid = false;
            Utils.showToast(ProfileDetailsActivity.this.getActivity(),
                    getString(R.string.error_enter_valid_mobile));
        }
        if (editMobileNo.getText().toString().trim().length() > 0 && editMobileNo.getText().toString().trim().length() != 10) {
            Utils.showToast(ProfileDetailsActivity.this.getActivity(),
                    getString(R.string.error_enter_valid_mobile));
            return false;
        }
        return valid;
    }

    /**
     * Runs after every activity result. It only shows the mobile-number toast when the field is
     * empty or not 10 characters.
     */
    private void checkSignUpdata() {
        validateSignupParams();
    }

    /**
     * Order matters here. The receiver and progress bar come first; the verify views are bound
     * before initVerifyLayout uses them; myProfile and imageLoader exist before initMyProfile
     * fills them; data_email is filled before initMyProfile reaches initEmail.
     */
    private void init() {
        initBroadcastReceiver();
        initProgress();
        if (!preSetup) {
            setTitleText((TextView) findViewById(R.id.tvTitleText),
                    R.string.title_verify_mobile);
        } else {
            setTitleText((TextView) findViewById(R.id.tvTitleText),
                    R.string.title_edit_profile);
        }
        editMobileNo = (EditText) findViewById(R.id.editMobileNo);
        editOtp = (EditText) findViewById(R.id.editOtp);
        lay_verify_timer = (LinearLayout) findViewById(R.id.lay_verify_timer);
        txtVerifyTimer = (TextView) findViewById(R.id.txtVerifyTimer);
        tvMobileVerified = (TextView) findViewById(R.id.tvMobileVerified);
        btnVerify = (Button) findViewById(R.id.btnVerify);
        btnResendCode = (Button) findViewById(R.id.btnResendCode);

        imgVerifyd = (ImageView) findViewById(R.id.imgVerifyd);
        // Tints the tick icon by multiplying its pixels with the given colour; the same tint is
        // used on the dropdown and add-photo icons below.
        imgVerifyd.setColorFilter(Color.parseColor("#55ACEE"),
                PorterDuff.Mode.MULTIPLY);
        imgVerifyd.setVisibility(View.GONE);
        btnDetSave = (Button) findViewById(R.id.btnDetSave);
        if (!preSetup) {
            btnDetSave.setText(getString(R.string.title_enter_details));
        } else {
            btnDetSave.setText(getString(R.string.btn_save));
        }
        btnDetSave.setOnClickListener(saveClickListener);

        initVerifyLayout();

        imageLoader = Utils.initImageLoader(getActivity());
        myProfile = new MyProfile();

        // From now on the base activity reports profile and balance changes to
        // profileUpdateListener, which opens the dashboard on a profile update.
        setProfileUpdateListener(profileUpdateListener);

        imgProfPhoto = (ImageView) findViewById(R.id.imgProfPhoto);

        try {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.profile_photo_bg);
            ViewGroup.LayoutParams lp = imgProfPhoto.getLayoutParams();
            // Sizes the photo view at 1.5 times the background drawable. A 100×120 px drawable
            // gives a 150×180 view; the int cast truncates, so 101 gives 151, not 151.5. A missing
            // resource leaves the layout size as it is.
            lp.height = (int) (drawable.getIntrinsicHeight() * 1.5);
            lp.width = (int) (drawable.getIntrinsicWidth() * 1.5);
            imgProfPhoto.setLayoutParams(lp);
        } catch (Resources.NotFoundException e) {
            Debug.PrintException(e);
        }

        ImageView imgDropdownDetState = (ImageView) findViewById(R.id.imgDropdownDetState);
        imgDropdownDetState.setColorFilter(
                Color.parseColor("#55ACEE"),
                PorterDuff.Mode.MULTIPLY);

        ImageView imgDropdownDetCity = (ImageView) findViewById(R.id.imgDropdownDetCity);
        imgDropdownDetCity.setColorFilter(
                Color.parseColor("#55ACEE"),
                PorterDuff.Mode.MULTIPLY);

        imgProfPhotoAdd = (ImageView) findViewById(R.id.imgProfPhotoAdd);
        imgProfPhotoAdd.setColorFilter(
                Color.parseColor("#55ACEE"),
                PorterDuff.Mode.MULTIPLY);

        btnProfPhotoChange = (Button) findViewById(R.id.btnProfPhotoChange);
        // Both the add icon and the change button open the system picker for any image type. The
        // result comes back in onActivityResult under REQ_PICK_PHOTO.
        View.OnClickListener pickPhoto = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQ_PICK_PHOTO);
            }
        };
        imgProfPhotoAdd.setOnClickListener(pickPhoto);
        btnProfPhotoChange.setOnClickListener(pickPhoto);

        editDetFirstname = (EditText) findViewById(R.id.editDetFirstname);
        editDetLastname = (EditText) findViewById(R.id.editDetLastname);

        editDetState = (TextView) findViewById(R.id.editDetState);
        editDetCity = (TextView) findViewById(R.id.editDetCity);

        editEmail = (EditText) findViewById(R.id.editEmail);
        layemail = (LinearLayout) findViewById(R.id.layemail);

        txtEmail = (TextView) findViewById(R.id.txtEmail);
        laytxtEmail = (LinearLayout) findViewById(R.id.laytxtEmail);

        // Cleared first so that running init again cannot leave duplicates.
        data_email.clear();
        try {
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            // Without GET_ACCOUNTS the list stays empty, and initEmail then shows the editable
            // email field instead of the chooser.
            int hasPermission = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.GET_ACCOUNTS);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                Account[] accounts = AccountManager.get(getActivity())
                        .getAccounts();
                for (Account account : accounts) {
                    // Only account names shaped like an email are kept. Repeats, such as the same
                    // address under two account types, are added once.
                    if (emailPattern.matcher(account.name).matches()) {
                        String possibleEmail = account.name;
                        if (possibleEmail != null && possibleEmail.length() > 0
                                && !data_email.contains(possibleEmail)) {
                            data_email.add(possibleEmail);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads the cached profile and then sets up the email area, which depends on data_email
        // built just above.
        initMyProfile();
        // Verify mode always looks up location here; initMyProfile may also start a lookup, and
        // getLocation cancels any earlier request still in flight.
        if (!preSetup) {
            getLocation(false);
        }
    }

    /**
     * Replaces any chooser already open, so only one is on screen. The entry equal to the current
     * txtEmail text is preselected; if none matches, index 0 is. Returning true from the callback
     * accepts the tap and writes it to txtEmail.
     */
    public void showEmailSelectionDialog() {
        try {
            if (materialDialog != null) {
                materialDialog.dismiss();
            }
            String[] emails = new String[data_email.size()];
            emails = data_email.toArray(emails);
            int pos = 0;
            for (int i = 0; i < data_email.size(); i++) {
                String data = data_email.get(i);
                if (data.equals(txtEmail.getText().toString().trim())) {
                    pos = i;
                    break;
                }
            }
            materialDialog = new MaterialDialog.Builder(Utils.GetDialogContext(getActivity()))
                    .items(emails).itemsCallbackSingleChoice(pos, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            txtEmail.setText(text.toString());
                            return true;
                        }
                    }).positiveText(R.string.btn_ok).build();
            materialDialog.show();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Loads the cached profile JSON. An empty pref on setup starts the location lookup, then initEmail. Only statuscode 1
     * with a user object fills the form; anything else shows the response message. The country,
     * state and city lists of the user are assumed non-null, and only their first entry is used.
     */
    private void initMyProfile() {
        String profileJson = Utils.getPref(ProfileDetailsActivity.this.getActivity(),
                "profile_info", "");
        if (profileJson.length() > 0) {
            Profile profile = new Gson()
                    .fromJson(profileJson, Profile.class);
            if (profile.statuscode == 1 && profile.data != null
                    && profile.data.user != null) {
                Profile.User user = profile.data.user;
                // A profile without a user name falls back to the device id, the same value
                // saveMyProfile always sends.
                if (user.user_name != null && !user.user_name.isEmpty()) {
                    myProfile.user_name = user.user_name;
                } else {
                    myProfile.user_name = Utils.getDeviceId(getActivity());
                }
                if (user.first_name != null && !user.first_name.isEmpty()) {
                    myProfile.first_name = user.first_name;
                    editDetFirstname.setText(user.first_name);
                }
                if (user.last_name != null && !user.last_name.isEmpty()) {
                    myProfile.last_name = user.last_name;
                    editDetLastname.setText(user.last_name);
                }
                if (user.mobile_no != null && !user.mobile_no.isEmpty()) {
                    myProfile.mobile_no = user.mobile_no;
                    editMobileNo.setText(user.mobile_no);
                    // Keeps "Verify_Mobile" in step with the server's number, for the next time
                    // initVerifyLayout reads it.
                    Utils.setPref(ProfileDetailsActivity.this.getActivity(),
                            "Verify_Mobile", editMobileNo.getText().toString().trim());
                }
                if (user.user_email != null && !user.user_email.isEmpty()) {
                    myProfile.user_email = user.user_email;
                }
                // Starts from "113"; the first country id replaces it when the profile has one.
                // With no country, a location lookup is started to fill state and city.
                myProfile.country = "113";
                if (!user.country.isEmpty()) {
                    myProfile.country = user.country.get(0).id;
                } else {
                    getLocation(false);
                }
                if (!user.state.isEmpty()) {
                    myProfile.state = user.state.get(0).id;
                    editDetState.setText(user.state.get(0).name);
                } else {
                    editDetState.setText("");
                }
                if (!user.city.isEmpty()) {
                    myProfile.city = user.city.get(0).id;
                    editDetCity.setText(user.city.get(0).name);
                } else {
                    editDetCity.setText("");
                }
                // Each first entry is saved as a one-item JSON list of Spinner under "country",
                // "state" and "city", the same shape the pickers write when the user chooses.
                if (!user.country.isEmpty()) {
                    ArrayList<Spinner> data = new ArrayList<Spinner>();
                    data.add(new Spinner(user.country.get(0).id,
                            user.country.get(0).name));
                    Utils.setPref(ProfileDetailsActivity.this.getActivity(), "country",
                            new Gson().toJson(data, new TypeToken<ArrayList<Spinner>>() {
                            }.getType()));
                }
                if (!user.state.isEmpty()) {
                    ArrayList<Spinner> data = new ArrayList<Spinner>();
                    data.add(new Spinner(user.state.get(0).id,
                            user.state.get(0).name));
                    Utils.setPref(ProfileDetailsActivity.this.getActivity(), "state",
                            new Gson().toJson(data, new TypeToken<ArrayList<Spinner>>() {
                            }.getType()));
                }
                if (!user.city.isEmpty()) {
                    ArrayList<Spinner> data = new ArrayList<Spinner>();
                    data.add(new Spinner(user.city.get(0).id, user.city
                            .get(0).name));
                    Utils.setPref(ProfileDetailsActivity.this.getActivity(), "city",
                            new Gson().toJson(data, new TypeToken<ArrayList<Spinner>>() {
                            }.getType()));
                }

                // With a stored avatar URL the image loads into the photo view and only the change
                // button shows; without one only the add icon shows.
                if (user.avatar != null && user.avatar.length() > 0) {
                    imageLoader.displayImage(user.avatar, imgProfPhoto);
                    imgProfPhotoAdd.setVisibility(View.GONE);
                    btnProfPhotoChange.setVisibility(View.VISIBLE);
                } else {
                    imgProfPhotoAdd.setVisibility(View.VISIBLE);
                    btnProfPhotoChange.setVisibility(View.GONE);
                }
            } else {
                // A non-1 statuscode, or a missing data or user object, leaves the form empty and
                // only shows the server's message.
                showToast(profile.msg, Toast.LENGTH_LONG);
            }
        } else if (preSetup) {
            // No stored profile, so no stored country either: the location lookup fills the lists
            // (outside setup, init runs it anyway).
            getLocation(false);
        }
        initEmail();
    }

    /**
     * Picks one of three email modes. A saved profile email is shown read-only with no chooser.
     * Failing that, the first device account is shown read-only, and tapping opens the chooser
     * only when there are two or more accounts. With neither, the free-text field is shown and
     * enabled.
     */
    public void initEmail() {
        if (myProfile.user_email != null && !myProfile.user_email.isEmpty()) {
            txtEmail.setText(myProfile.user_email);
            layemail.setVisibility(View.GONE);
            laytxtEmail.setVisibility(View.VISIBLE);
            disableEditTextView(editEmail);
            laytxtEmail.setOnClickListener(null);
        } else if (data_email.size() > 0) {
            txtEmail.setText(data_email.get(0));
            layemail.setVisibility(View.GONE);
            laytxtEmail.setVisibility(View.VISIBLE);
            disableEditTextView(editEmail);
            if (data_email.size() > 1) {
                laytxtEmail.setOnClickListener(emailClickListener);
            } else {
                laytxtEmail.setOnClickListener(null);
            }
        } else {
            layemail.setVisibility(View.VISIBLE);
            laytxtEmail.setVisibility(View.GONE);
            laytxtEmail.setOnClickListener(null);
            enableEditTextView(editEmail);
        }
    }

    /**
     * user_name is always overwritten with the device id. Email comes from whichever panel
     * initEmail made visible; since exactly one is visible, exactly one assignment applies. Any
     * other value already in myProfile is kept.
     */
    private void saveMyProfile() {
        myProfile.user_name = Utils.getDeviceId(getActivity());
        myProfile.first_name = editDetFirstname.getText().toString().trim();
        myProfile.last_name = editDetLastname.getText().toString().trim();
        myProfile.mobile_no = editMobileNo.getText().toString().trim();
        if (laytxtEmail.getVisibility() == View.VISIBLE) {
            myProfile.user_email = txtEmail.getText().toString().trim();
        }
        if (layemail.getVisibility() == View.VISIBLE) {
            myProfile.user_email = editEmail.getText().toString().trim();
        }
    }

    /**
     * Checks fields in a fixed order: first name, last name, email, country, state, city, mobile.
     * The first failure shows its toast and returns false. Each checked field has length() called
     * on it, so none may be null here. The mobile number may be empty, but otherwise must be
     * exactly 10 characters.
     */
    private boolean validateMyProfile() {
        if (myProfile.first_name.length() <= 0) {
            Utils.showToast(getActivity(),
                    getString(R.string.error_enter_firest_name));
            return false;
        }
        if (!Utils.validateFirstName(myProfile.first_name)) {
            Utils.showToast(getActivity(),
                    getString(R.string.error_enter_firest_name_valid));
            return false;
        }
        if (myProfile.last_name.length() <= 0) {
            Utils.showToast(getActivity(),
                    getString(R.string.error_enter_last_name));
            return false;
        }
        if (!Utils.validateLastName(myProfile.last_name)) {
            Utils.showToast(getActivity(),
                    getString(R.string.error_enter_last_name_valid));
            return false;
        }
        if (myProfile.user_email.length() <= 0) {
            Utils.showToast(getActivity(),
                    getString(R.string.error_enter_email_id));
            return false;
        }
        if (myProfile.user_email.length() > 0) {
            if (!Patterns.EMAIL_ADDRESS.matcher(myProfile.user_email).matches()) {
                Utils.showToast(getActivity(),
                        getString(R.string.error_enter_valid_email_id));
                return false;
            }
        }
        // An empty country is set to "113", so the country check below passes for any country
        // value reaching it.
        if (myProfile.country.length() <= 0) {
            myProfile.country = "113";
        }
        if (myProfile.country.length() <= 0) {
            Utils.showToast(getActivity(),
                    getString(R.string.error_enter_country));
            return false;
        }
        // State and city are ids, "-1" for a typed-in "Other". A typed name therefore passes as
        // long as askForInput stored "-1".
        if (myProfile.state.length() <= 0) {
            Utils.showToast(getActivity(),
                    getString(R.string.error_enter_state));
            return false;
        }
        if (myProfile.city.length() <= 0) {
            Utils.showToast(getActivity(),
                    getString(R.string.error_enter_city));
            return false;
        }
        if (myProfile.mobile_no.length() > 0 && myProfile.mobile_no.length() != 10) {
            Utils.showToast(getActivity(),
                    getString(R.string.error_enter_valid_mobile));
            return false;
        }
        return true;
    }

    /**
     * A list built earlier by a location or state response is reused. Otherwise a state request
     * starts with a progress dialog and opens the picker when it returns.
     */
    public void onStateClick(View v) {
        if (!stateList.isEmpty()) {
            showSpinner("States", editDetState, stateList, true);
        } else {
            new ProfileUtils().getStateList(getActivity(),
                    new MyStateResponseHandler(true));
        }
    }//end onStateClick

    /**
     * Needs a state first. For a state id of "-1" (typed in), no server fetch is made: an "Other"
     * row is added if missing and the picker opens. If cityList was empty, the picker holds only
     * "Other", and choosing it leads to free-text entry.
     */
    public void onCityClick(View v) {
        if (myProfile.state.length() <= 0) {
            Toast.makeText(getActivity(), "Please select your state or region first", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isOther = myProfile.state.equalsIgnoreCase("-1");
        Debug.e(TAG, "cityList# " + cityList.size() + " " + isOther);
        // An empty list for a normal state is fetched with a progress dialog, and
        // MyCityResponseHandler(…, true) opens the picker when the reply arrives.
        if (cityList.isEmpty() && !isOther) {
            new ProfileUtils().getCityList(getActivity(),
                    new MyCityResponseHandler(true, true));
        } else {
            if (isOther) {
                if (!isOtherExist(cityList)) {
                    cityList.add(new Spinner("-1",
                            "Other", false));
                }
            }
            showSpinner("City", editDetCity, cityList, true);
        }
    }//end onCityClick

    /**
     * Free-text dialog for the "Other" row of the state or city picker. tv says which field is
     * being edited, and listDialog is the picker to close after a valid entry. The field is
     * prefilled with the last typed state or city name.
     */
    private void askForInput(final Dialog listDialog,
                             final SpinnerSelAdapter adapter, final String title,
                             final String hint, final TextView tv) {
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_input_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        TextView dialogtitle = (TextView) window.findViewById(R.id.dialogtitle);
        dialogtitle.setText(title);
        final EditText editMyInput = (EditText) window.findViewById(R.id.editMyInput);
        editMyInput.setHint(hint);
        editMyInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        if (tv == editDetState) {
            editMyInput.setText("" + myProfile.other_state);
        }
        if (tv == editDetCity) {
            editMyInput.setText("" + myProfile.other_city);
        }
        Button dialog_positive = (Button) window
                .findViewById(R.id.dialog_positive);
        dialog_positive.setText(getText(R.string.btn_ok));
        dialog_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or blank entry leaves the dialog open and shows a field-specific toast.
                if (editMyInput.getText().toString().trim().length() <= 0) {
                    if (tv == editDetState) {
                        Utils.showToast(
                                ProfileDetailsActivity.this.getActivity(),
                                getString(R.string.error_enter_your_state));
                    }
                    if (tv == editDetCity) {
                        Utils.showToast(
                                ProfileDetailsActivity.this.getActivity(),
                                getString(R.string.error_enter_your_city));
                    }
                    return;
                }
                dialog.dismiss();
                if (tv == editDetState) {
                    // A new name is stored as id "-1" with the typed text, and the adapter's
                    // "Other" row is renamed to it. Because the state changed, the city id, the
                    // city list and the city text are all cleared.
                    if (!adapter.isExist(editMyInput.getText().toString()
                            .trim())) {
                        myProfile.state = "-1";
                        myProfile.other_state = editMyInput.getText().toString()
                                .trim();
                        adapter.renameOtherCateg(myProfile.other_state);
                        myProfile.city = "";
                        cityList.clear();
                        editDetCity.setText("");
                    } else {
                        // A typed name matching an existing row is treated like picking that row.
                        // It is selected and scrolled into view, the state pref is saved, the city
                        // is reset, and cities for the new state are fetched without a progress
                        // dialog or auto-opened picker.
                        int pos = adapter.setSelection(editMyInput.getText()
                                .toString().trim());
                        ListView lv = (ListView) listDialog.getWindow()
                                .findViewById(R.id.lvSpinner);
                        lv.setSelection(pos);
                        myProfile.other_city = "";
                        myProfile.city = "";
                        cityList.clear();
                        editDetCity.setText("");

                        ArrayList<Spinner> data = adapter.getSelectedAll();
                        Utils.setPref(ProfileDetailsActivity.this.getActivity(),
                                "state", new Gson().toJson(data,
                                        new TypeToken<ArrayList<Spinner>>() {
                                        }.getType()));
                        myProfile.state = data.get(0).ID;
                        tv.setText(data.get(0).title);
                        new ProfileUtils().getCityList(getActivity(),
                                new MyCityResponseHandler(false, false));
                    }
                    listDialog.dismiss();
                }
                if (tv == editDetCity) {
                    // Same choice for cities: an unknown name becomes id "-1" with that text; a
                    // known one is selected and saved to the "city" pref like a normal pick.
                    if (!adapter.isExist(editMyInput.getText().toString()
                            .trim())) {
                        myProfile.city = "-1";
                        myProfile.other_city = editMyInput.getText().toString()
                                .trim();
                        adapter.renameOtherCateg(myProfile.other_city);
                    } else {
                        int pos = adapter.setSelection(editMyInput.getText()
                                .toString().trim());
                        ListView lv = (ListView) listDialog.getWindow()
                                .findViewById(R.id.lvSpinner);
                        lv.setSelection(pos);
                        ArrayList<Spinner> data = adapter.getSelectedAll();
                        myProfile.other_city = "";
                        Utils.setPref(ProfileDetailsActivity.this.getActivity(),
                                "city", new Gson().toJson(data,
                                        new TypeToken<ArrayList<Spinner>>() {
                                        }.getType()));
                        myProfile.city = data.get(0).ID;
                        tv.setText(data.get(0).title);
                    }
                    listDialog.dismiss();
                }
                // Runs last for both fields, so the field always shows the text exactly as typed,
                // replacing the row title set just above.
                tv.setText(editMyInput.getText().toString());
            }
        });
        Button dialog_negative = (Button) window
                .findViewById(R.id.dialog_negative);
        dialog_negative.setText(getText(R.string.btn_cancel));
        dialog_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds a one-choice list dialog for either state or city, with a live text filter when
     * filterable is true. Tapping a normal row commits it at once through listener. Tapping the
     * "-1" row opens askForInput. The done and cancel row is hidden for both fields, and
     * select-all is always hidden.
     */
    private void showSpinner(String title, final TextView tv,
                             ArrayList<Spinner> data, boolean filterable) {
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.spinner_with_sel);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);

        final LinearLayout laySearch = (LinearLayout) window
                .findViewById(R.id.laySearch);
        TextView dialogtitle = (TextView) window.findViewById(R.id.dialogtitle);
        dialogtitle.setText(title);

        final EditText editSearch = (EditText) window
                .findViewById(R.id.editSearch);
        final SpinnerSelAdapter adapter = new SpinnerSelAdapter(getActivity());
        final ListView lv = (ListView) window.findViewById(R.id.lvSpinner);
        lv.setFastScrollEnabled(true);
        lv.setAdapter(adapter);
        if (filterable) {
            laySearch.setVisibility(View.VISIBLE);
            adapter.setFilterable(true);
            editSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Filtering runs after each edit. With non-empty text the list jumps to the
                    // top so the first match is visible; errors from either step are only logged.
                    try {
                        if (editSearch.getText().toString().trim().length() > 0) {
                            try {
                                lv.setSelection(0);
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                        adapter.getFilter().filter(
                                editSearch.getText().toString().trim());
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
        } else {
            laySearch.setVisibility(View.GONE);
            adapter.setFilterable(false);
        }
        // The adapter gets the items of stateList or cityList; changes to the selected flags
        // happen through the adapter.
        adapter.addAll(data);
        final ImageView chkSpinnerSelectAll = (ImageView) window
                .findViewById(R.id.chkSpinnerSelectAll);
        chkSpinnerSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chkSpinnerSelectAll.setSelected(!chkSpinnerSelectAll
                        .isSelected());
                adapter.selectAll(chkSpinnerSelectAll.isSelected());
            }
        });
        chkSpinnerSelectAll.setVisibility(View.GONE);
        // Commits the adapter's selection; only the first selected item becomes the id and the
        // text. A state pick clears all city data and any typed names, saves the "state" pref and
        // refetches cities quietly, so the next city tap sees the new list. An empty selection
        // only closes the dialog.
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Spinner> data = adapter.getSelectedAll();
                if (data != null && !data.isEmpty()) {
                    if (tv == editDetState) {
                        myProfile.other_city = "";
                        myProfile.other_state = "";
                        myProfile.city = "";
                        cityList.clear();
                        editDetCity.setText("");
                        Utils.setPref(ProfileDetailsActivity.this.getActivity(), "state",
                                new Gson().toJson(data,
                                        new TypeToken<ArrayList<Spinner>>() {
                                        }.getType()));
                        myProfile.state = data.get(0).ID;
                        tv.setText(data.get(0).title);
                        new ProfileUtils().getCityList(getActivity(),
                                new MyCityResponseHandler(false, false));
                    } else if (tv == editDetCity) {
                        myProfile.other_city = "";
                        Utils.setPref(ProfileDetailsActivity.this.getActivity(), "city",
                                new Gson().toJson(data,
                                        new TypeToken<ArrayList<Spinner>>() {
                                        }.getType()));
                        myProfile.city = data.get(0).ID;
                        tv.setText(data.get(0).title);
                    }
                }
                dialog.dismiss();
            }
        };
        LinearLayout llDialogBtns = (LinearLayout) window
                .findViewById(R.id.llDialogBtns);
        if (tv == editDetState) {
            llDialogBtns.setVisibility(View.GONE);
        } else if (tv == editDetCity) {
            llDialogBtns.setVisibility(View.GONE);
        }
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // Rows with ID "-1" are the "Other" rows added by the handlers and by onCityClick.
                // They open free-text entry instead of committing.
                if (tv == editDetState) {
                    if (adapter.getItem(position).ID
                            .equalsIgnoreCase("-1")) {

                        askForInput(dialog, adapter, "State",
                                "Enter " + getString(R.string.hint_state),
                                editDetState);
                    } else {
                        // Marks the tapped row selected before listener reads getSelectedAll, so
                        // the commit uses this row.
                        adapter.setSelection(position);
                        listener.onClick(null);
                    }
                } else if (tv == editDetCity) {
                    if (adapter.getItem(position).ID
                            .equalsIgnoreCase("-1")) {
                        askForInput(dialog, adapter, "City",
                                "Enter " + getString(R.string.hint_city),
                                editDetCity);
                    } else {
                        adapter.setSelection(position);
                        listener.onClick(null);
                    }
                }
            }
        });
        Button dialog_positive = (Button) window
                .findViewById(R.id.dialog_positive);
        dialog_positive.setText(getText(R.string.btn_done));
        dialog_positive.setOnClickListener(listener);
        Button dialog_negative = (Button) window
                .findViewById(R.id.dialog_negative);
        dialog_negative.setText(getText(R.string.btn_cancel));
        dialog_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Debounces location checks: several calls within one second collapse into one getLocation
     * run, one second after the last call.
     */
    public void startLocation() {
        handler.removeCallbacks(recheckLocation);
        handler.postDelayed(recheckLocation, 1000);
    }

    /**
     * With both "lat" and "longi" prefs set, any request still running on the shared httpClient is
     * cancelled and a new geo-location request is posted, so only the newest reply fills the
     * lists. Without coordinates, FusedLocationTracker is started when the permission check and
     * the enabled-provider check both pass; a later "location_updated" broadcast calls
     * startLocation, which runs this method again.
     */
    public void getLocation(boolean showprogress) {
        String longi = Utils.getPref(getActivity(), "longi", "");
        String lat = Utils.getPref(getActivity(), "lat", "");
        if (longi != null && longi.length() > 0 && lat != null
                && lat.length() > 0) {
            if (httpClient != null) {
                httpClient.cancelRequests(getActivity(), true);
            }
            AsyncHttpRequest request = new AsyncHttpRequest(getActivity());
            httpClient = request.newRequest();
            httpClient.post(
                    getActivity(),
                    URLs.getGeo_location(getActivity()),
                    DataUrls.getLocation(getActivity()),
                    new LocationResponseHandler(showprogress));
        } else {
            if (mPermission.canLocationPermission(getActivity())) {
                if (Utils.isLocationProviderEnabled(getActivity())) {
                    initLocationSevice();
                }
            }
        }
    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this app through it reach the
     * receiver. Any failure to register is printed and ignored.
     */
    private void initBroadcastReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("location_updated");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                    myBroadcastReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void destoryBroadcastReceiver() {
        try {
            if (myBroadcastReceiver != null)
                LocalBroadcastManager.getInstance(getActivity())
                        .unregisterReceiver(myBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLocationSevice() {
        Intent serviceIntent = new Intent(getActivity(),
                FusedLocationTracker.class);
        startService(serviceIntent);
    }

    /**
     * The previous dialog is dismissed first, so only one prompt is on screen. The prompt can't be
     * cancelled by back or by tapping outside. Settings opens the location settings under code
     * 161, whose result dismisses it and restarts the lookup. Cancel closes this activity.
     */
    public void showNoLocationDialog(final Context context) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView dialogtitle = (TextView) window.findViewById(R.id.dialogtitle);
        dialogtitle.setText(getString(R.string.location_title));

        TextView tvMessage = (TextView) window.findViewById(R.id.tvMessage);
        tvMessage.setText(getString(R.string.location_desc));

        Button dialog_positive = (Button) window
                .findViewById(R.id.dialog_positive);
        dialog_positive.setText(context.getText(R.string.settings));
        dialog_positive.setVisibility(View.VISIBLE);
        dialog_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    Intent viewIntent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(viewIntent, 161);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        });
        Button dialog_negative = (Button) window
                .findViewById(R.id.dialog_negative);
        dialog_negative.setText(context.getText(R.string.btn_cancel));
        dialog_negative.setVisibility(View.VISIBLE);
        dialog_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    finish();
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        });
        dialog.show();
    }

    /**
     * Does nothing but show a toast when offline. It uses its own client, not the httpClient
     * field, so getLocation's cancelRequests runs on a different instance.
     */
    public void saveProfile() {
        if (!Utils.isInternetConnected(getActivity())) {
            Utils.showToast(getActivity(),
                    getString(R.string.connection_not_available));
            return;
        }
        AsyncHttpRequest request = new AsyncHttpRequest(getActivity());
        AsyncHttpClient httpClient = request.newRequest();
        if (myProfile != null) {
            httpClient.post(URLs.getProfile_update(getActivity()),
                    DataUrls.saveProfile(getActivity(), myProfile),
                    new MySaveProfileResponseHandler());
        } else {
            Debug.e(TAG, "My Profile- ");
        }
    }

    /**
     * Handles the profile upload. A non-cancellable progress dialog stays up from onStart until
     * onFinish or onFailure. A statuscode 1 reply evicts the cached avatar and reloads the
     * profile; any other reply shows the server message in a dialog.
     */
    public class MySaveProfileResponseHandler extends AsyncResponseHandler {

        public MySaveProfileResponseHandler() {
            super(getActivity());
        }

        @Override
        public void onStart() {
            super.onStart();
            showAsyncProgressDialogNoCancel();
        }

        @Override
        public void onSuccess(final String content) {
            try {
                Debug.e(TAG, "SaveProfileResponse:" + content);
                if (content != null && content.length() > 0) {
                    final Response res = new Gson().fromJson(content,
                            Response.class);
                    if (res != null) {
                        // The UI work is posted to the main thread, because it touches views and
                        // image-loader caches.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (res.statuscode == 1) {
                                    // Removes the old avatar URL from both memory and disk caches,
                                    // so the next display downloads the newly uploaded photo
                                    // instead of the stale copy.
                                    MemoryCacheUtils
                                            .removeFromCache(
                                                    Utils.getAavatar(ProfileDetailsActivity.this.getActivity()),
                                                    imageLoader
                                                            .getMemoryCache());
                                    imageLoader.getDiskCache().remove(
                                            Utils.getAavatar(ProfileDetailsActivity.this.getActivity()));
                                    Toast.makeText(ProfileDetailsActivity.this.getActivity(),
                                            "" + res.msg,
                                            Toast.LENGTH_LONG).show();
                                    // Reloads the profile from the server after a successful save.
                                    getProfile(true);
                                } else {
                                    Utils.showDialog(getActivity(), getString(R.string.invalid_info), res.msg);
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                Debug.PrintException(e);
                Debug.e(TAG, "123 Exception- " + e.getMessage());
            }
        }

        @Override
        public void onSuccessResponce(final String response) {
            Debug.e(TAG, "response is in on success- " + response);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            ProfileDetailsActivity.this.dismisAsyncProgressDialog();
            Debug.e(TAG, "onFinish");
        }

        @Override
        public void onFailure(Throwable error, String msg) {
            Debug.e(TAG, "onFailure");
            super.onFailure(error, msg);
            try {
                Debug.e(TAG, "error:" + msg);
                ProfileDetailsActivity.this.dismisAsyncProgressDialog();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onNewRequestToken() {
        }
    }

    /**
     * Codes 12 (dashboard) and 987 with RESULT_OK end this screen with RESULT_OK. Code 161
     * (location settings) and the location-permission code restart the location lookup. A picked
     * photo goes to CropActivity; the cropped file becomes myProfile.avatar and is shown. The
     * mobile-number check then runs after every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            try {
                setResult(Activity.RESULT_OK);
                Utils.finish(getActivity());
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
        if (requestCode == 987
                && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        // Runs whatever the result code, since the settings screen returns no useful result; the
        // lookup decides again whether location works.
        if (requestCode == 161) {
            if (dialog != null) {
                dialog.dismiss();
            }
            startLocation();
        }
        if (requestCode == Constant.LOCATION_PERMISSION) {
            isLocationDialog = false;
            startLocation();
        }
        if (requestCode == REQ_PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            Intent crop = new Intent(getActivity(), CropActivity.class);
            // Passes the picked image's path to CropActivity in the "file" extra; the crop result
            // returns its path the same way.
            crop.putExtra("file", UriHelper.getPath(getActivity(), data.getData()));
            Utils.startActivityForResult(getActivity(), crop, REQ_CROP);
        }
        if (requestCode == REQ_CROP && resultCode == Activity.RESULT_OK && data != null) {
            myProfile.avatar = new File(data.getStringExtra("file"));
            imageLoader.displayImage("file://" + data.getStringExtra("file"), imgProfPhoto);
            imgProfPhotoAdd.setVisibility(View.GONE);
            btnProfPhotoChange.setVisibility(View.VISIBLE);
        }
        checkSignUpdata();
    }

    /**
     * For the location-permission code the lookup restarts whatever grantResults holds, and
     * getLocation's own permission check decides what happens next. Other codes go to the base
     * class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        Debug.e(TAG, "requestCode:" + requestCode);
        if (requestCode == Constant.LOCATION_PERMISSION) {
            isLocationDialog = false;
            startLocation();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    /**
     * Handles the geo-location reply. On statuscode 1 the country is set to "113", and each
     * non-empty state or city list is rebuilt. Entries whose selected flag is "1" set the
     * myProfile id and the field text, and an "Other" row is appended. An empty list clears the
     * field text but keeps the earlier list.
     */
    public class LocationResponseHandler extends AsyncResponseHandler {
        boolean showProgress = false;

        public LocationResponseHandler(boolean showProgress) {
            super(getActivity());
            this.showProgress = showProgress;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Only calls that asked for progress show a dialog; recheckLocation and init both pass
            // false.
            if (showProgress) {
                showAsyncProgressDialog();
            }
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
        }

        @Override
        public void onSuccessResponce(final String response) {
            try {
                Debug.e(TAG, "location:" + response);
                if (response != null && response.length() > 0) {
                    MyLocation res = new Gson().fromJson(response,
                            MyLocation.class);
                    // Any other status leaves the lists, the text and the country unchanged. A
                    // malformed reply throws inside the try and is only logged.
                    if (res.statuscode == 1) {
                        myProfile.country = "113";
                        if (!res.data.state.isEmpty()) {
                            stateList.clear();
                            for (CountryRes.Data data : res.data.state) {
                                if (data.selected != null && data.selected.equalsIgnoreCase("1")) {
                                    myProfile.state = data.id;
                                    editDetState.setText(data.name);
                                    stateList.add(new Spinner(data.id, data.name, true));
                                } else {
                                    stateList.add(new Spinner(data.id, data.name, false));
                                }
                            }
                            stateList.add(new Spinner("-1", "Other", false));
                        } else {
                            editDetState.setText("");
                        }
                        if (!res.data.city.isEmpty()) {
                            cityList.clear();
                            for (CountryRes.Data data : res.data.city) {
                                if (data.selected != null && data.selected.equalsIgnoreCase("1")) {
                                    myProfile.city = data.id;
                                    editDetCity.setText(data.name);
                                    cityList.add(new Spinner(data.id, data.name, true));
                                } else {
                                    cityList.add(new Spinner(data.id, data.name, false));
                                }
                            }
                            cityList.add(new Spinner("-1", "Other", false));
                        } else {
                            editDetCity.setText("");
                        }
                    }
                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismisAsyncProgressDialog();
        }

        @Override
        public void onFailure(Throwable error, String msg) {
            super.onFailure(error, msg);
            dismisAsyncProgressDialog();
        }

        @Override
        public void onNewRequestToken() {
        }
    }


    /**
     * Handles the city-list reply. The progress dialog, when asked for, is shown at construction,
     * before the request starts. The city field is disabled from onStart until onFinish, so it
     * can't be tapped while the list is being replaced.
     */
    public class MyCityResponseHandler extends AsyncResponseHandler {
        boolean showSpinner = false;

        public MyCityResponseHandler(boolean showProgress, boolean showSpinner) {
            super(getActivity());
            this.showSpinner = showSpinner;
            if (showProgress) {
                showAsyncProgressDialog();
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            editDetCity.setEnabled(false);
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
        }

        @Override
        public void onSuccessResponce(final String response) {
            try {
                Debug.e(TAG, "MyCityResponse:" + response);
                if (response != null && response.length() > 0) {
                    CountryRes res = new Gson().fromJson(response,
                            CountryRes.class);
                    // On statuscode 1 with data, the list is rebuilt. Cities whose id appears in
                    // Utils.asList(myProfile.city) are marked selected, and "Other" is appended
                    // even when the server list is empty. The picker opens only for the
                    // constructor's showSpinner=true.
                    if (res.statuscode == 1) {
                        if (res.data != null) {
                            cityList.clear();
                            if (!res.data.isEmpty()) {
                                ArrayList<String> selectedIds = Utils.asList(myProfile.city);
                                for (CountryRes.Data data : res.data) {
                                    if (selectedIds.contains(data.id)) {
                                        cityList.add(new Spinner(data.id, data.name, true));
                                    } else {
                                        cityList.add(new Spinner(data.id, data.name, false));
                                    }
                                }
                            }
                            cityList.add(new Spinner("-1", "Other", false));
                            if (showSpinner) {
                                showSpinner("City", editDetCity, cityList, true);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            try {
                editDetCity.setEnabled(true);
                dismisAsyncProgressDialog();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onFailure(Throwable error, String msg) {
            super.onFailure(error, msg);
            try {
                Debug.e(TAG, "error:" + msg);
                dismisAsyncProgressDialog();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onNewRequestToken() {
        }
    }

    /**
     * Handles the state-list reply. The single constructor flag does two jobs: it shows the
     * progress dialog in onStart and opens the picker when the reply arrives.
     */
    public class MyStateResponseHandler extends AsyncResponseHandler {
        boolean showSpinner = false;

        public MyStateResponseHandler(boolean showProgress) {
            super(getActivity());
            showSpinner = showProgress;
        }

        @Override
        public void onStart() {
            super.onStart();
            editDetState.setEnabled(false);
            if (showSpinner) {
                showAsyncProgressDialog();
            }
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
        }

        @Override
        public void onSuccessResponce(final String response) {
            try {
                Debug.e(TAG, "MyStateResponse:" + response);
                if (response != null && response.length() > 0) {
                    CountryRes res = new Gson().fromJson(response,
                            CountryRes.class);
                    // Same rebuild as the city handler: ids in Utils.asList(myProfile.state) are
                    // marked selected and "Other" is always last.
                    if (res.statuscode == 1) {
                        if (res.data != null) {
                            stateList.clear();
                            if (!res.data.isEmpty()) {
                                ArrayList<String> selectedIds = Utils.asList(myProfile.state);
                                for (CountryRes.Data data : res.data) {
                                    if (selectedIds.contains(data.id)) {
                                        stateList.add(new Spinner(data.id, data.name, true));
                                    } else {
                                        stateList.add(new Spinner(data.id, data.name, false));
                                    }
                                }
                            }
                            stateList.add(new Spinner("-1", "Other", false));
                            if (showSpinner) {
                                showSpinner("States", editDetState, stateList, true);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            try {
                editDetState.setEnabled(true);
                dismisAsyncProgressDialog();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onFailure(Throwable error, String msg) {
            super.onFailure(error, msg);
            try {
                Debug.e(TAG, "error:" + msg);
                dismisAsyncProgressDialog();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onNewRequestToken() {
        }
    }

    /**
     * Rotates about the origin, and createBitmap recentres the result with filtering on. A 200×100
     * bitmap rotated 90 degrees comes back 100×200.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                source.getHeight(), matrix, true);
    }

    /**
     * scale is a percentage. The product is divided as ints before becoming a float: width 333 at
     * scale 50 gives 16650/100 = 166, so the later round has no fraction left to round.
     */
    public static Bitmap scaleBimap(Bitmap source, int scale) {
        int width = source.getWidth();
        int height = source.getHeight();
        float newWidth = width * scale / 100;
        float newHeight = height * scale / 100;
        return Bitmap.createScaledBitmap(source, Math.round(newWidth),
                Math.round(newHeight), true);
    }

    /**
     * True when any entry has ID "-1", the id used for the "Other" row; onCityClick uses it to
     * avoid adding a second "Other".
     */
    private boolean isOtherExist(ArrayList<Spinner> datalist) {
        for (Spinner spinner : datalist) {
            if (spinner.ID.equals("-1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops every source of later callbacks on this activity: pending location checks, the
     * location receiver and the countdown timer. If Utils.isUsernameSet reports false,
     * Utils.onLogoutOperation runs. Each group has its own try, so a failure in the first doesn't
     * skip the second.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            handler.removeCallbacks(recheckLocation);
            destoryBroadcastReceiver();
            stopTimer();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        try {
            handler.removeCallbacks(mLocationDialog);
            if (!Utils.isUsernameSet(getActivity())) {
                Utils.onLogoutOperation(getActivity());
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }


    /**
     * Outside setup, leaving needs a second press: while ExitStrategy.canExit() is false, a 3000
     * ms exit delay starts and the exit message shows. In setup (preSetupCall true), back leaves
     * at once.
     */
    @Override
    public void onBackPressed() {
        if (!preSetupCall) {
            if (ExitStrategy.canExit()) {
                super.onBackPressed();
            } else {
                ExitStrategy.startExitDelay(3000);
                Toast.makeText(getActivity(), getString(R.string.exit_msg), Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onBackPressed();
        }

    }
}
