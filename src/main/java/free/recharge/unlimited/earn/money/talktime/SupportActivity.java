/*
 * Runs a support-ticket form: the user types a query and a brief, picks an urgency from a dialog
 * list, and may attach up to five files through the system file chooser. Chosen files live in
 * screenShot under slot keys "0" to "4"; every add or remove goes through refreshRemoveStatus,
 * which renumbers the keys to run without gaps and redraws the five attachment rows. The ticket
 * button runs validateParams and then sendQuery, which posts the fields and the map.
 * SupportResponseHandler shows a progress dialog while the request runs, shows the server message,
 * and closes the screen with RESULT_OK when the status code is 1.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import free.recharge.unlimited.earn.money.talktime.adapter.SpinnerSelAdapter;
import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.Response;
import free.recharge.unlimited.earn.money.talktime.object.Spinner;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncProgressDialog;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncResponseHandler;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.UriHelper;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SupportActivity extends SlidingBaseFragmentActivity {
    /**
     * Request code for the file chooser; onActivityResult handles a returned file only when the
     * result carries this code.
     */
    private static final int FILE_SELECT_CODE = 0;
    private String TAG = this.getClass().getSimpleName();
    AsyncProgressDialog ad;
    LinearLayout laySupportAttach, laySupportAttach1, laySupportAttach2, laySupportAttach3, laySupportAttach4;
    Button btnSupportBrowse, btnSupportBrowse1, btnSupportBrowse2, btnSupportBrowse3, btnSupportBrowse4;
    TextView tvSupportAttach, tvSupportAttach1, tvSupportAttach2, tvSupportAttach3, tvSupportAttach4, tvSupportUrgency;
    ImageView imgSupportAttRemove, imgSupportAttRemove1, imgSupportAttRemove2, imgSupportAttRemove3, imgSupportAttRemove4;
    EditText editSupportQuery, editSupportBrief;
    /**
     * Most recently chosen file, rebuilt from the returned content URI on each chooser result.
     */
    File fileUri;
    /**
     * Attachment slot index as a decimal string mapped to its file. After any refreshRemoveStatus
     * call the keys are "0" up to size minus one with no gaps. At most five entries can exist,
     * because filePosition is only ever 0 to 4.
     */
    HashMap<String, File> screenShot = new HashMap<>();
    /**
     * Each browse button and the file-name text of the same row share this listener, so tapping a
     * row's name re-picks that slot. The slot index has to be stored before the chooser opens,
     * because onActivityResult reads filePosition to know where to put the result.
     */
    View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == btnSupportBrowse || view == tvSupportAttach) {
                filePosition = 0;
            } else if (view == btnSupportBrowse1 || view == tvSupportAttach1) {
                filePosition = 1;
            } else if (view == btnSupportBrowse2 || view == tvSupportAttach2) {
                filePosition = 2;
            } else if (view == btnSupportBrowse3 || view == tvSupportAttach3) {
                filePosition = 3;
            } else if (view == btnSupportBrowse4 || view == tvSupportAttach4) {
                filePosition = 4;
            }
            showFileChooser();
        }
    };
    /**
     * Target slot for the next chooser result. It is written only by photoClickListener and read
     * only in onActivityResult.
     */
    private int filePosition = 0;
    /**
     * The ticket is posted only when every required field passes validation; otherwise
     * validateParams has already shown a toast.
     */
    View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (validateParams())
                sendQuery();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.support);
        initSlidingMenu();
        initMenuButton(false);
        init();
        // The ad load is attempted only when Utils reports a network connection.
        if (Utils.isInternetConnected(getActivity()))
            loadNativeAd();
    }

    private void init() {
        setTitleText((TextView) findViewById(R.id.tvTitleText), R.string.title_add_ticket);
        laySupportAttach = (LinearLayout) findViewById(R.id.laySupportAttach);
        laySupportAttach1 = (LinearLayout) findViewById(R.id.laySupportAttach1);
        laySupportAttach2 = (LinearLayout) findViewById(R.id.laySupportAttach2);
        laySupportAttach3 = (LinearLayout) findViewById(R.id.laySupportAttach3);
        laySupportAttach4 = (LinearLayout) findViewById(R.id.laySupportAttach4);

        btnSupportBrowse = (Button) findViewById(R.id.btnSupportBrowse);
        btnSupportBrowse.setOnClickListener(photoClickListener);
        tvSupportAttach = (TextView) findViewById(R.id.tvSupportAttach);
        tvSupportAttach.setOnClickListener(photoClickListener);

        btnSupportBrowse1 = (Button) findViewById(R.id.btnSupportBrowse1);
        btnSupportBrowse1.setOnClickListener(photoClickListener);
        tvSupportAttach1 = (TextView) findViewById(R.id.tvSupportAttach1);
        tvSupportAttach1.setOnClickListener(photoClickListener);

        btnSupportBrowse2 = (Button) findViewById(R.id.btnSupportBrowse2);
        btnSupportBrowse2.setOnClickListener(photoClickListener);
        tvSupportAttach2 = (TextView) findViewById(R.id.tvSupportAttach2);
        tvSupportAttach2.setOnClickListener(photoClickListener);

        btnSupportBrowse3 = (Button) findViewById(R.id.btnSupportBrowse3);
        btnSupportBrowse3.setOnClickListener(photoClickListener);
        tvSupportAttach3 = (TextView) findViewById(R.id.tvSupportAttach3);
        tvSupportAttach3.setOnClickListener(photoClickListener);

        btnSupportBrowse4 = (Button) findViewById(R.id.btnSupportBrowse4);
        btnSupportBrowse4.setOnClickListener(photoClickListener);
        tvSupportAttach4 = (TextView) findViewById(R.id.tvSupportAttach4);
        tvSupportAttach4.setOnClickListener(photoClickListener);

        imgSupportAttRemove = (ImageView) findViewById(R.id.imgSupportAttRemove);
        // Each remove icon deletes its own slot key and then compacts the map. For example, with
        // files in "0", "1" and "2", removing "1" leaves "0" and "2", which are renumbered to "0"
        // and "1".
        imgSupportAttRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenShot.remove("0");
                refreshRemoveStatus();
            }
        });
        imgSupportAttRemove1 = (ImageView) findViewById(R.id.imgSupportAttRemove1);
        imgSupportAttRemove1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenShot.remove("1");
                refreshRemoveStatus();
            }
        });
        imgSupportAttRemove2 = (ImageView) findViewById(R.id.imgSupportAttRemove2);
        imgSupportAttRemove2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenShot.remove("2");
                refreshRemoveStatus();
            }
        });
        imgSupportAttRemove3 = (ImageView) findViewById(R.id.imgSupportAttRemove3);
        imgSupportAttRemove3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenShot.remove("3");
                refreshRemoveStatus();
            }
        });
        imgSupportAttRemove4 = (ImageView) findViewById(R.id.imgSupportAttRemove4);
        imgSupportAttRemove4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenShot.remove("4");
                refreshRemoveStatus();
            }
        });
        // This first refresh must come after all five rows and remove icons are bound, because
        // refreshRemoveStatus touches every one of them. With the map empty, only the first row
        // and its browse button are shown.
        refreshRemoveStatus();

        editSupportQuery = (EditText) findViewById(R.id.editSupportQuery);
        editSupportBrief = (EditText) findViewById(R.id.editSupportBrief);
        tvSupportUrgency = (TextView) findViewById(R.id.tvSupportUrgency);
        tvSupportUrgency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt on every tap so that the option whose text matches the
                // current urgency (compared without case) is created with the true flag, and the
                // other two without it.
                ArrayList<Spinner> urgencyList = new ArrayList<>();
                if (tvSupportUrgency.getText().toString().equalsIgnoreCase("Low")) {
                    urgencyList.add(new Spinner("", "Low", true));
                } else {
                    urgencyList.add(new Spinner("", "Low"));
                }
                if (tvSupportUrgency.getText().toString().equalsIgnoreCase("Medium")) {
                    urgencyList.add(new Spinner("", "Medium", true));
                } else {
                    urgencyList.add(new Spinner("", "Medium"));
                }
                if (tvSupportUrgency.getText().toString().equalsIgnoreCase("High")) {
                    urgencyList.add(new Spinner("", "High", true));
                } else {
                    urgencyList.add(new Spinner("", "High"));
                }
                // showSpinner writes the chosen title back into tvSupportUrgency, which is the
                // value validated and sent later.
                showSpinner(getString(R.string.hint_urgency), tvSupportUrgency, urgencyList);
            }
        });
        ImageView imgSupportUrgency = (ImageView) findViewById(R.id.imgSupportUrgency);
        imgSupportUrgency.setColorFilter(Color.parseColor("#55ACEE"), PorterDuff.Mode.MULTIPLY);
        imgSupportUrgency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow icon forwards its tap, so both views open the same urgency dialog.
                tvSupportUrgency.performClick();
            }
        });

        Button btnSupportTicket = (Button) findViewById(R.id.btnSupportTicket);
        btnSupportTicket.setOnClickListener(sendClickListener);
    }

    /**
     * Checks run in a fixed order: query, then brief, then urgency. The first empty or
     * whitespace-only field shows its error toast and returns false, so only one message appears
     * per tap.
     */
    private boolean validateParams() {
        // validate query
        if (editSupportQuery.getText().toString().trim().length() <= 0) {
            Utils.showToast(getActivity(), getString(R.string.error_enter_query));
            return false;
        }
        // The brief is also checked after trimming, so text made only of spaces counts as empty.
        if (editSupportBrief.getText().toString().trim().length() <= 0) {
            Utils.showToast(getActivity(), getString(R.string.error_enter_brief));
            return false;
        }
        if (tvSupportUrgency.getText().toString().trim().length() <= 0) {
            Utils.showToast(getActivity(), getString(R.string.error_enter_priority));
            return false;
        }
        return true;
    }

    /**
     * Opens the chooser only when read/write permission is already held. Otherwise it shows the
     * permission dialog and opens nothing, so the user has to tap browse again after granting.
     */
    private void showFileChooser() {
        if (mPermission.canReadWritePermission(getActivity())) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // A type of any MIME plus CATEGORY_OPENABLE asks for content of any type that can be
            // opened as a stream.
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            try {
                startActivityForResult(
                        Intent.createChooser(intent, "Select a File to Upload"),
                        FILE_SELECT_CODE);
            } catch (ActivityNotFoundException e) {
                // The same toast covers both a missing handler and any other launch failure, so
                // nothing propagates out of the click.
                Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
            }
        } else {
            mPermission.openReadWritePermissionDialog(getActivity());
        }
    }

    /**
     * Shows a single-choice list dialog with no title bar, button row or select-all control.
     * Picking an item records it in the adapter, copies the first selected title into the target
     * view, and closes the dialog.
     */
    private void showSpinner(String title, final TextView textView, ArrayList<Spinner> list) {
        final Dialog dialog = new Dialog(this);
        final Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.spinner_with_sel);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Touches outside the dialog do not close it, so it normally ends by picking an item.
        dialog.setCanceledOnTouchOutside(false);

        View llDialogBtns = window.findViewById(R.id.llDialogBtns);
        llDialogBtns.setVisibility(View.GONE);
        TextView dialogtitle = (TextView) window.findViewById(R.id.dialogtitle);
        dialogtitle.setText(title);

        final SpinnerSelAdapter adapter = new SpinnerSelAdapter(getActivity());
        ListView lv = (ListView) window.findViewById(R.id.lvSpinner);
        lv.setFastScrollEnabled(true);
        lv.setAdapter(adapter);
        adapter.addAll(list);
        final ImageView chkSpinnerSelectAll = (ImageView) window.findViewById(R.id.chkSpinnerSelectAll);
        chkSpinnerSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chkSpinnerSelectAll.setSelected(!chkSpinnerSelectAll.isSelected());
                adapter.selectAll(chkSpinnerSelectAll.isSelected());
            }
        });
        // Hidden right after its listener is attached, so select-all cannot be used from this
        // screen.
        chkSpinnerSelectAll.setVisibility(View.GONE);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is recorded before reading getSelectedAll, so the tapped row is
                // what gets read back.
                adapter.setSelection(position);
                ArrayList<Spinner> selectedAll = adapter.getSelectedAll();
                if (selectedAll != null && !selectedAll.isEmpty()) {
                    // Only the urgency view is written. A call with any other TextView would just
                    // close the dialog.
                    if (textView == tvSupportUrgency) {
                        textView.setText(selectedAll.get(0).title);
                    }
                }
                // The dialog closes on every tap, even when nothing ends up selected.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sends the trimmed query, urgency and brief together with the current attachment map. No
     * check is made here; callers go through validateParams first.
     */
    private void sendQuery() {
        new AsyncHttpRequest(getActivity()).newRequest().post(
                URLs.getSupport(getActivity()),
                DataUrls.sendQuery(getActivity(),
                        editSupportQuery.getText().toString().trim(),
                        tvSupportUrgency.getText().toString().trim(),
                        editSupportBrief.getText().toString().trim(),
                        screenShot
                ),
                new SupportResponseHandler(getActivity())
        );
    }

    //=================================================================
    //Support Ticket Response Handler
    //=================================================================
    class SupportResponseHandler extends AsyncResponseHandler {

        /**
         * Bound to the activity; each callback below reaches the outer screen through
         * SupportActivity.this.
         */
        public SupportResponseHandler(Activity context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            // The progress dialog opened here is closed in onFinish and in onFailure.
            SupportActivity.this.showAsyncProgressDialog();
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
        }

        /**
         * Empty or null content shows nothing. A status code of 1 shows the server message and
         * finishes with RESULT_OK. Any other code shows the message and keeps the form open so the
         * user can retry. Any exception during parsing or display is only logged.
         */
        @Override
        public void onSuccessResponce(String content) {
            try {
                Debug.e(SupportActivity.this.TAG, "MyPricingRespone:" + content);
                if (content != null && content.length() > 0) {
                    Response respone = new Gson().fromJson(content, Response.class);
                    if (respone != null && respone.statuscode == 1) {
                        Toast.makeText(SupportActivity.this.getActivity(), "" + respone.msg, Toast.LENGTH_LONG).show();
                        Utils.finishWithResult(SupportActivity.this.getActivity(), RESULT_OK);
                    } else {
                        Toast.makeText(SupportActivity.this.getActivity(), "" + respone.msg, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                // The user gets no message here if parsing fails.
                Debug.PrintException(e);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after the request ends so the dialog does not stay on screen.
            SupportActivity.this.dismisAsyncProgressDialog();
        }


        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // The dialog is also closed here. The failure is only logged; no toast is shown for a
            // network error.
            SupportActivity.this.dismisAsyncProgressDialog();
            try {
                Debug.e(SupportActivity.this.TAG, "error:" + content);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onNewRequestToken() {

        }
    }

    /**
     * First compacts screenShot: keys are sorted and reinserted as "0" to n minus one in the same
     * order. Single-digit keys sort the same as text and as numbers. Then it resets every row's
     * text and remove icon, shows the first size plus one rows with the browse button of the first
     * empty row visible, and finally fills each used row with its file name and remove icon while
     * hiding its browse button.
     */
    private void refreshRemoveStatus() {
        if (screenShot.size() > 0) {
            List<String> keys = new ArrayList<String>(screenShot.keySet());
            Collections.sort(keys);
            HashMap<String, File> tempScreenShot = new HashMap<>();
            // The copy is needed because the original map is cleared before the renumbered entries
            // are put back.
            tempScreenShot.putAll(screenShot);
            screenShot.clear();
            for (int i = 0; i < keys.size(); i++) {
                screenShot.put("" + i, tempScreenShot.get(keys.get(i)));
            }
        }
        // All five names and remove icons are cleared first, so a row that has just been emptied
        // does not keep stale text or a visible remove icon.
        tvSupportAttach.setText("");
        tvSupportAttach1.setText("");
        tvSupportAttach2.setText("");
        tvSupportAttach3.setText("");
        tvSupportAttach4.setText("");
        imgSupportAttRemove.setVisibility(View.GONE);
        imgSupportAttRemove1.setVisibility(View.GONE);
        imgSupportAttRemove2.setVisibility(View.GONE);
        imgSupportAttRemove3.setVisibility(View.GONE);
        imgSupportAttRemove4.setVisibility(View.GONE);

        // Only one of these size blocks runs. Each shows the rows up to and including the first
        // empty one and hides the rest. For example, with two files, rows 0 to 2 are visible and
        // btnSupportBrowse2 is the browse button offered.
        if (screenShot.size() == 0) {
            btnSupportBrowse.setVisibility(View.VISIBLE);
            laySupportAttach.setVisibility(View.VISIBLE);
            laySupportAttach1.setVisibility(View.GONE);
            laySupportAttach2.setVisibility(View.GONE);
            laySupportAttach3.setVisibility(View.GONE);
            laySupportAttach4.setVisibility(View.GONE);
        }
        if (screenShot.size() == 1) {
            btnSupportBrowse1.setVisibility(View.VISIBLE);
            laySupportAttach.setVisibility(View.VISIBLE);
            laySupportAttach1.setVisibility(View.VISIBLE);
            laySupportAttach2.setVisibility(View.GONE);
            laySupportAttach3.setVisibility(View.GONE);
            laySupportAttach4.setVisibility(View.GONE);
        }
        if (screenShot.size() == 2) {
            btnSupportBrowse2.setVisibility(View.VISIBLE);
            laySupportAttach.setVisibility(View.VISIBLE);
            laySupportAttach1.setVisibility(View.VISIBLE);
            laySupportAttach2.setVisibility(View.VISIBLE);
            laySupportAttach3.setVisibility(View.GONE);
            laySupportAttach4.setVisibility(View.GONE);
        }
        if (screenShot.size() == 3) {
            btnSupportBrowse3.setVisibility(View.VISIBLE);
            laySupportAttach.setVisibility(View.VISIBLE);
            laySupportAttach1.setVisibility(View.VISIBLE);
            laySupportAttach2.setVisibility(View.VISIBLE);
            laySupportAttach3.setVisibility(View.VISIBLE);
            laySupportAttach4.setVisibility(View.GONE);
        }
        // With four files the fifth row opens. No block matches a size of five, so the row
        // visibility set by the earlier call is left as it was.
        if (screenShot.size() == 4) {
            btnSupportBrowse4.setVisibility(View.VISIBLE);
            laySupportAttach.setVisibility(View.VISIBLE);
            laySupportAttach1.setVisibility(View.VISIBLE);
            laySupportAttach2.setVisibility(View.VISIBLE);
            laySupportAttach3.setVisibility(View.VISIBLE);
            laySupportAttach4.setVisibility(View.VISIBLE);
        }

        // Each following block covers one filled slot: it hides that row's browse button, shows
        // its remove icon, and shows the file's name.
        if (screenShot.size() > 0) {
            if (screenShot.get("0") == null) {
                laySupportAttach.setVisibility(View.GONE);
                imgSupportAttRemove.setVisibility(View.GONE);
            } else {
                btnSupportBrowse.setVisibility(View.GONE);
                imgSupportAttRemove.setVisibility(View.VISIBLE);
                laySupportAttach.setVisibility(View.VISIBLE);
                tvSupportAttach.setText(screenShot.get("0").getName());
            }
        }
        if (screenShot.size() > 1) {
            if (screenShot.get("1") == null) {
                laySupportAttach1.setVisibility(View.GONE);
                imgSupportAttRemove1.setVisibility(View.GONE);
            } else {
                btnSupportBrowse1.setVisibility(View.GONE);
                imgSupportAttRemove1.setVisibility(View.VISIBLE);
                laySupportAttach1.setVisibility(View.VISIBLE);
                tvSupportAttach1.setText(screenShot.get("1").getName());
            }
        }
        if (screenShot.size() > 2) {
            if (screenShot.get("2") == null) {
                laySupportAttach2.setVisibility(View.GONE);
                imgSupportAttRemove2.setVisibility(View.GONE);
            } else {
                btnSupportBrowse2.setVisibility(View.GONE);
                imgSupportAttRemove2.setVisibility(View.VISIBLE);
                laySupportAttach2.setVisibility(View.VISIBLE);
                tvSupportAttach2.setText(screenShot.get("2").getName());
            }
        }
        if (screenShot.size() > 3) {
            if (screenShot.get("3") == null) {
                laySupportAttach3.setVisibility(View.GONE);
                imgSupportAttRemove3.setVisibility(View.GONE);
            } else {
                btnSupportBrowse3.setVisibility(View.GONE);
                imgSupportAttRemove3.setVisibility(View.VISIBLE);
                laySupportAttach3.setVisibility(View.VISIBLE);
                tvSupportAttach3.setText(screenShot.get("3").getName());
            }
        }
        if (screenShot.size() > 4) {
            if (screenShot.get("4") == null) {
                laySupportAttach4.setVisibility(View.GONE);
                imgSupportAttRemove4.setVisibility(View.GONE);
            } else {
                btnSupportBrowse4.setVisibility(View.GONE);
                imgSupportAttRemove4.setVisibility(View.VISIBLE);
                laySupportAttach4.setVisibility(View.VISIBLE);
                tvSupportAttach4.setText(screenShot.get("4").getName());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from this screen's own chooser request is handled. A cancelled
        // pick leaves the slots unchanged.
        if (requestCode == FILE_SELECT_CODE && resultCode == RESULT_OK) {
            try {
                Uri uri = data.getData();
                // A null path makes the File constructor throw a NullPointerException. The catch
                // below logs it and tells the user; no file is attached.
                String path = UriHelper.getPath(getActivity(), uri);
                // The chosen content URI is resolved to a file-system path through UriHelper.
                fileUri = new File(path);
                Debug.e(TAG, "fileUri : " + fileUri.getAbsolutePath());
                // A path that resolves to no existing file is ignored without any message.
                if (fileUri != null && fileUri.exists()) {
                    long fileSizeInBytes = fileUri.length();
                    Debug.e(TAG, "fileSizeInBytes : " + fileSizeInBytes);
                    // Integer division rounds down at each step. For example, 5,000,000 bytes
                    // gives 4882 KB and then 4 MB, which is accepted. 5,242,880 bytes gives 5120
                    // KB and then 5 MB, which is rejected. So files smaller than 5 × 1024 × 1024
                    // bytes pass.
                    long fileSizeInKB = fileSizeInBytes / 1024;
                    Debug.e(TAG, "fileSizeInKB : " + fileSizeInKB);
                    long fileSizeInMB = fileSizeInKB / 1024;
                    Debug.e(TAG, "fileSizeInMB : " + fileSizeInMB);
                    if (fileSizeInMB < 5) {
                        // Picking again for a filled slot replaces its file, and the count stays
                        // the same.
                        if (screenShot.containsKey("" + filePosition))
                            screenShot.remove("" + filePosition);
                        screenShot.put("" + filePosition, fileUri);
                        // Redraws the rows and renumbers the keys, so the new file appears in its
                        // row.
                        refreshRemoveStatus();
                    } else {
                        showToast(getString(R.string.file_size_error_each), Toast.LENGTH_LONG);
                    }
                }
            } catch (Exception e) {
                // Any error from resolving or reading the file is logged and shown as a generic
                // error toast, and no file is attached.
                Debug.PrintException(e);
                showToast(getString(R.string.somethig_went_worng), Toast.LENGTH_LONG);
            }
        }
        // An OK result with request code 987 also ends this screen, passing RESULT_OK back to its
        // caller.
        if (requestCode == 987 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
