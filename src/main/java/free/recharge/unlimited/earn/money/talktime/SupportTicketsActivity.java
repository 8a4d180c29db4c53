/*
 * Shows the user's support tickets in a paged list that fetches the next page as the user scrolls
 * to the end. getTickets advances the shared page counter and locks the EndlessList, and
 * MyTicketsResponseHandler appends the rows and releases the lock in onFinish. Creating a ticket,
 * replying and toggling closed tickets all reload through resetPage followed by getTickets(true).
 * Deleting removes the row locally once the server confirms. When the screen is launched from a
 * notification with a ticket id, it first opens that ticket's replies, and Back then leads to the
 * dashboard instead of the previous screen.
 */
package free.recharge.unlimited.earn.money.talktime;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.quickaction.ActionItem;
import com.android.quickaction.QuickAction;
import com.android.smoothprogressbar.SmoothProgressDrawable;
import com.google.gson.Gson;

import free.recharge.unlimited.earn.money.talktime.adapter.TicketListAdapter;
import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.Response;
import free.recharge.unlimited.earn.money.talktime.object.TicketList;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncResponseHandler;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.EndlessList;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

public class SupportTicketsActivity extends SlidingBaseFragmentActivity {

    /**
     * Request codes for the create and reply screens; onActivityResult reloads the list from page
     * 1 when either returns RESULT_OK.
     */
    public static final int REQ_SUPPORT_REPLY = 5498;
    public static final int REQ_SUPPORT = 5487;
    /**
     * Action ids for the quick-action menu; showAction offers exactly one of them, chosen by
     * adapter.isShowClosed().
     */
    public static final int ID_SHOW_CLOSED = 1;
    public static final int ID_HIDE_CLOSED = 2;
    private String TAG = getClass().getSimpleName();
    TicketListAdapter adapter;
    EndlessList endlessList;
    ListView lvTickets;

    ViewFlipper vfSupport;
    QuickAction quickAction;
    /**
     * Filled by getIntentData from the launching intent; init clears tid after using it, so the
     * notification's ticket is opened at most once.
     */
    boolean isFromNotification = false;
    String tid = null;

    ProgressBar progressBar;

    /**
     * Also called directly with a null view from MyTicketsResponseHandler when the user has no
     * tickets; the body never reads v, so null is accepted.
     */
    View.OnClickListener createTicketListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), SupportActivity.class);
            Utils.startActivityForResult(getActivity(), intent, REQ_SUPPORT);
        }
    };

    View.OnClickListener showActionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showAction(v);
        }
    };


    View.OnClickListener deleteTicketListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The clicked view's tag must hold the row position as a decimal string, which is
            // turned back into an adapter index; a null tag makes the click do nothing.
            String tag = (String) v.getTag();
            if (tag != null) {
                TicketList.Tickets mTickets = adapter.getItem(Integer.valueOf(tag));
                confirmTicketDelDialog(getActivity(), "Ticket will be deleted. Are you sure?", mTickets);
            }
        }
    };


    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Passes the tapped ticket's tid; if the reply screen returns RESULT_OK,
            // onActivityResult reloads the whole list.
            Intent intent = new Intent(getActivity(), SupportReplyActivity.class);
            intent.putExtra("tid", adapter.getItem(position).tid);
            Utils.startActivityForResult(getActivity(), intent, REQ_SUPPORT_REPLY);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_tickets);
        // Must run before init, because init reads isFromNotification and tid to decide whether to
        // jump to the reply screen.
        getIntentData();
        initSlidingMenu();
        initMenuButton(false);
        init();
        // Ads are requested only while a connection is reported; the ticket list itself is
        // requested in init regardless.
        if (Utils.isInternetConnected(getActivity())) {
            loadGoogleBannerAdd();
            loadNativeAd();
        }
    }

    public void getIntentData() {
        try {
            // Each extra is read only if its key is present, so isFromNotification stays false and
            // tid stays null otherwise; any exception is logged and those defaults are kept.
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("isFromNotification")) {
                    isFromNotification = getIntent().getBooleanExtra("isFromNotification", false);
                }
                if (getIntent().getExtras().containsKey("tid")) {
                    tid = getIntent().getStringExtra("tid");
                }
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // A screen opened from a notification may have nothing useful behind it, so Back starts
        // the dashboard with FLAG_ACTIVITY_CLEAR_TOP, reports RESULT_OK and finishes this screen.
        if (isFromNotification) {
            Intent homeScreen = new Intent(getActivity(), DashboardActivity.class);
            homeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Utils.startActivity(getActivity(), homeScreen);
            setResult(Activity.RESULT_OK);
            Utils.finish(getActivity());
        } else {
            super.onBackPressed();
        }
    }

    private void init() {
        initProgress();
        setTitleText((TextView) findViewById(R.id.tvTitleText), R.string.title_tickets);
        vfSupport = (ViewFlipper) findViewById(R.id.vfSupport);
        adapter = new TicketListAdapter(getActivity(), deleteTicketListener);
        lvTickets = (ListView) findViewById(R.id.lvTickets);
        lvTickets.setLayoutAnimation(Utils.getRowFadeSpeedAnimation(getActivity()));
        // Must come after lvTickets is looked up, since the EndlessList is built around that
        // ListView and getTickets relies on it.
        initEndlessList();
        lvTickets.setAdapter(adapter);
        lvTickets.setOnItemClickListener(itemClickListener);
        Button btnCreateTicket = (Button) findViewById(R.id.btnCreateTicket);
        btnCreateTicket.setOnClickListener(createTicketListener);

        ImageView btnSlideDown = (ImageView) findViewById(R.id.btnSlideDown);
        btnSlideDown.setOnClickListener(showActionClickListener);

        // Opened from a notification: jump straight to the ticket's replies
        if (isFromNotification && tid != null) {
            Intent intent = new Intent(getActivity(), SupportReplyActivity.class);
            intent.putExtra("tid", tid);
            Utils.startActivityForResult(getActivity(), intent, REQ_SUPPORT_REPLY);
            tid = null;
        }
        // First load, with the progress bar; page goes from 0 to 1.
        getTickets(true);
    }

    public void initProgress() {
        // The null check makes repeat calls no-ops; the bar starts non-indeterminate, and
        // setProgress switches indeterminate mode on and off to run and stop the smooth animation.
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.progress_native);
            progressBar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(getActivity()).interpolator(new AccelerateInterpolator()).build());
            progressBar.setIndeterminate(false);
        }
    }

    public void setProgress(boolean flag) {
        try {
            if (flag) {
                progressBar.setIndeterminate(true);
            } else {
                progressBar.setIndeterminate(false);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    private void initEndlessList() {
        endlessList = new EndlessList(lvTickets);
        // Scroll-triggered loads fetch the next page without the progress bar animation.
        endlessList.setOnLoadMoreListener(new EndlessList.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                getTickets(false);
            }
        });
    }

    /**
     * Number of the last page requested, where 0 means none yet. getTickets increments it before
     * sending and onFailure takes it back. Example: after a reset the first request sends "1" and
     * a scroll sends "2"; if "2" fails, page returns to 1 and the next scroll asks for "2" again.
     */
    int page = 0;

    /**
     * Full reloads need this first; without clearing the adapter, the new page 1 rows would be
     * appended after the old rows.
     */
    private void resetPage() {
        page = 0;
        adapter.clear();
    }

    private void getTickets(boolean showProgress) {
        // Locking before the request stops scrolling from firing a second, overlapping page load;
        // MyTicketsResponseHandler.onFinish releases the lock.
        endlessList.lockMoreLoading();
        page++;

        if (showProgress) {
            try {
                setProgress(true);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
        // The page number is sent as a decimal string built by concatenation.
        new AsyncHttpRequest(getActivity()).newRequest().post(URLs.getGet_tickets(getActivity()), DataUrls.getTickets(getActivity(), "" + page),
                new MyTicketsResponseHandler(getActivity()));
    }


    /**
     * Builds a modal dialog from the custom alert layout, with no title, a transparent background
     * and no dismissal by outside touch. OK dismisses it and deletes the given ticket by its tid;
     * Cancel only dismisses.
     */
    public void confirmTicketDelDialog(final Context mContext, final String message, final TicketList.Tickets tickets) {
        final Dialog dialog = new Dialog(mContext);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvTitle = (TextView) window.findViewById(R.id.dialogtitle);
        tvTitle.setText(R.string.are_you_sure);

        TextView tvMessage = (TextView) window.findViewById(R.id.tvMessage);
        tvMessage.setText(message);

        Button btnAgree = (Button) window.findViewById(R.id.dialog_positive);
        btnAgree.setText(mContext.getText(R.string.btn_ok));
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteTicket(tickets.tid);
            }
        });

        Button btnDisagree = (Button) window.findViewById(R.id.dialog_negative);
        btnDisagree.setText(mContext.getText(R.string.btn_cancel));
        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    public void deleteTicket(final String tid) {
        // The ticket id is posted through DataUrls.getTicketReplay; the handler keeps the same tid
        // so it can remove that row once the server confirms.
        new AsyncHttpRequest(getActivity()).newRequest().post(URLs.getDel_ticket(getActivity()), DataUrls.getTicketReplay(getActivity(), "" + tid),
                new MyDelResponseHandler(tid));
    }

    /**
     * Shows a blocking progress dialog from onStart until onFinish or onFailure dismisses it.
     */
    public class MyDelResponseHandler extends AsyncResponseHandler {

        String tid;

        @Override
        public void onNewRequestToken() {

        }

        public MyDelResponseHandler(String tid) {
            super(SupportTicketsActivity.this.getActivity());
            this.tid = tid;
        }

        @Override
        public void onStart() {
            super.onStart();
            showAsyncProgressDialog();
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
        }

        @Override
        public void onSuccessResponce(String response) {
            try {
                Debug.e(TAG, "MyDelResponse:" + response);
                if (response != null && response.length() > 0) {
                    Gson gson = new Gson();
                    Response resp = gson.fromJson(response, Response.class);
                    if (resp != null) {
                        // Status code 1 shows the server message and removes the row locally by
                        // tid, with no reload. Any other code shows the message in an error
                        // dialog. A null or empty body changes nothing.
                        if (resp.statuscode == 1) {
                            Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_LONG).show();
                            adapter.remove(tid);
                        } else {
                            Utils.showDialog(getActivity(), getString(R.string.invalid_info), resp.msg);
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
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // The dialog is dismissed here as well as in onFinish, so the failure path also closes
            // it.
            dismisAsyncProgressDialog();
            try {
                Debug.e(TAG, "error:" + content);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Handles both the first load and scroll-triggered pages; every result is appended to the
     * adapter's current rows.
     */
    class MyTicketsResponseHandler extends AsyncResponseHandler {

        public MyTicketsResponseHandler(Activity context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onNewRequestToken() {
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
        }

        @Override
        public void onSuccessResponce(String response) {
            try {
                Debug.e(TAG, "MyTicketsResponse:" + response);
                if (response != null && response.length() > 0) {
                    Gson gson = new Gson();
                    TicketList ticketList = gson.fromJson(response, TicketList.class);
                    // Status 1 with tickets switches the flipper to child 0 (the list) and appends
                    // the rows. Status 1 with an empty page stops further load-more calls. Any
                    // other status switches to child 1 and shows the server message.
                    if (ticketList != null && ticketList.statuscode == 1) {
                        if (!ticketList.data.tickets.isEmpty()) {
                            vfSupport.setDisplayedChild(0);
                            adapter.addAll(ticketList.data.tickets);
                        } else {
                            endlessList.disableLoadMore();
                            // No tickets at all: open the create-ticket screen
                            Integer total=Integer.valueOf(ticketList.data.total_count);
                            if(total==0){
                                createTicketListener.onClick(null);
                            }
                        }
                    } else {
                        vfSupport.setDisplayedChild(1);
                        Toast.makeText(getActivity(), "" + ticketList.msg, Toast.LENGTH_LONG).show();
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
                // Always releases the lock taken in getTickets and stops the progress animation,
                // so later scrolls can load again.
                endlessList.releaseLock();
                setProgress(false);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            try {
                Debug.e(TAG, "error:" + content);
                // Undoes the increment from getTickets so the failed page number is requested
                // again on the next load.
                page--;
                setProgress(false);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }


    /**
     * Builds a new QuickAction on every tap with a single toggle item whose label reflects the
     * adapter's current filter. Choosing it flips the filter, clears the paging and reloads from
     * page 1, because rows already loaded were fetched under the old filter.
     */
    private void showAction(View v) {
        quickAction = new QuickAction(getActivity(), QuickAction.VERTICAL);
        ActionItem closedToggleItem = null;
        if (adapter.isShowClosed()) {
            closedToggleItem = new ActionItem(ID_HIDE_CLOSED, "Hide Closed", null);

        } else {
            closedToggleItem = new ActionItem(ID_SHOW_CLOSED, "Show Closed", null);
        }

        quickAction.addActionItem(closedToggleItem);
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {

                ActionItem item = quickAction.getActionItem(pos);

                try {
                    if (item.getActionId() == ID_SHOW_CLOSED) {
                        adapter.showClosed(true);
                        resetPage();
                        getTickets(true);
                    }
                    if (item.getActionId() == ID_HIDE_CLOSED) {
                        adapter.showClosed(false);
                        resetPage();
                        getTickets(true);
                    }
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        });
        quickAction.show(v, true);

    }

    /**
     * Request code 987 with RESULT_OK passes the result on and closes this screen as well. The
     * create and reply screens trigger a full reload only on RESULT_OK, so a cancelled screen
     * leaves the list as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 987 && resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        if (requestCode == REQ_SUPPORT && resultCode == RESULT_OK) {
            resetPage();
            getTickets(true);
        }

        if (requestCode == REQ_SUPPORT_REPLY && resultCode == RESULT_OK) {
            resetPage();
            getTickets(true);
        }
    }

}
