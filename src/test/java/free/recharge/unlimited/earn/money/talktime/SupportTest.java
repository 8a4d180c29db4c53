/*
 * Tests support tickets, their reply thread, contact us and referrals by driving the screens as a
 * user would. It reuses StartTest's sign-up helpers and view helpers from other test classes.
 * ticketList is the shared starting point. It signs up a new user, lets the ticket list open the
 * create screen, and files one ticket with an attached file. It then returns the list once the
 * list shows that ticket. File picks are simulated by writing a file to the cache directory and
 * handing its file URI back as the picker's result.
 */
package free.recharge.unlimited.earn.money.talktime;

import static free.recharge.unlimited.earn.money.talktime.CampaignTest.row;
import static free.recharge.unlimited.earn.money.talktime.InstallTest.home;
import static free.recharge.unlimited.earn.money.talktime.ProfileTest.*;
import static free.recharge.unlimited.earn.money.talktime.StartTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.TicketList;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

/** Support tickets and their thread, contact us and referrals. */
public class SupportTest extends AppTest {

    static Intent pickedFile(String name) throws Exception {
        // The content can be recognised later: viewing shot.txt from the thread must give back
        // exactly "log of shot.txt".
        return picked(name, ("log of " + name).getBytes());
    }

    static Intent picked(String name, byte[] data) throws Exception {
        File f = new File(app().getCacheDir(), name);
        Files.write(f.toPath(), data);
        return new Intent().setData(Uri.fromFile(f));
    }

    /** A new user's ticket list, after the create screen it opens has sent a ticket with log.txt attached. */
    static SupportTicketsActivity ticketList() throws Exception {
        signUp(startNewDevice(), newNumber());
        SupportTicketsActivity t = Robolectric.buildActivity(SupportTicketsActivity.class).setup().get();
        // The list screen asks for the create screen on its own; that start is kept so the create
        // screen's result can be routed back to the list.
        Intent create = next();
        SupportActivity s = open(create, SupportActivity.class);
        type(s, R.id.editSupportQuery, "App crash");
        type(s, R.id.editSupportBrief, "It closes on start");
        // Opens the urgency picker; position 2 of its list is what the next check expects to read
        // High.
        s.findViewById(R.id.tvSupportUrgency).performClick();
        ((ListView) dialogWith(R.id.lvSpinner).findViewById(R.id.lvSpinner)).performItemClick(null, 2, 2);
        assertEquals("High", shown(s.findViewById(R.id.tvSupportUrgency)));
        s.findViewById(R.id.btnSupportBrowse).performClick();
        shadowOf(s).receiveResult(next(), Activity.RESULT_OK, pickedFile("log.txt"));
        s.findViewById(R.id.btnSupportTicket).performClick();
        waitFor(s::isFinishing);
        // Results are not passed between built activities, so the create screen's result code goes
        // to the list by hand, and the list is then awaited to hold one ticket.
        shadowOf(t).receiveResult(create, shadowOf(s).getResultCode(), null);
        waitFor(() -> t.adapter.getCount() == 1);
        return t;
    }

    @Test
    public void ticketWithAttachmentShowsInList() throws Exception {
        TicketList.Tickets ticket = ticketList().adapter.getItem(0);
        assertEquals("App crash", ticket.subject);
        assertEquals("High", ticket.urgency);
        assertTrue(ticket.attachment.get(0).endsWith("@@@log.txt"));
    }

    @Test
    public void reloadedListPagesToTheEnd() throws Exception {
        SupportTicketsActivity t = ticketList();
        // Eleven more tickets are posted straight through the HTTP helper, each awaited through
        // onFinish before the next. Together with the first ticket that makes twelve.
        for (int i = 0; i < 11; i++) {
            boolean[] done = {false};
            new AsyncHttpRequest(app()).post(URLs.getSupport(app()), DataUrls.sendQuery(app(), "Query " + i, "Low", "Details", new HashMap<>()),
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onFinish() {
                            done[0] = true;
                        }
                    });
            waitFor(() -> done[0]);
        }
        // The first entry of the pop-up menu opened by the slide-down button is clicked to reload
        // the list.
        t.findViewById(R.id.btnSlideDown).performClick();
        ((ViewGroup) t.quickAction.getContentView()).getChildAt(0).performClick();
        waitFor(() -> {
            // Each check moves the selection to the last row, so the list keeps reaching its end
            // until all twelve have been loaded.
            t.lvTickets.setSelection(t.adapter.getCount() - 1);
            return t.adapter.getCount() == 12;
        });
    }

    @Test
    public void replyAndCloseChangeTheThread() throws Exception {
        SupportTicketsActivity t = ticketList();
        t.lvTickets.performItemClick(null, 0, 0);
        Intent thread = next();
        SupportReplyActivity r = open(thread, SupportReplyActivity.class);
        waitFor(() -> "App crash".equals(shown(r.tvTktTitle)));
        r.findViewById(R.id.btnTktCommentAttch).performClick();
        r.findViewById(R.id.btnSupportBrowse).performClick();
        shadowOf(r).receiveResult(next(), Activity.RESULT_OK, pickedFile("shot.txt"));
        r.findViewById(R.id.btnSupportDone).performClick();
        type(r, R.id.editTktComment, "Still there");
        r.findViewById(R.id.btnTktCommentReply).performClick();
        waitFor(() -> r.adapter.getCount() == 1);

        // No app on the device views the file: the thread stays open and says so.
        shadowOf(app()).checkActivities(true);
        ((ViewGroup) row(r.lvTicketReply, 1).findViewById(R.id.llReplyAttach)).getChildAt(0).performClick();
        // Opening the attachment first asks for confirmation in a dialog.
        dialogWith(R.id.dialog_positive).findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> text(R.string.somethig_went_worng).equals(ShadowToast.getTextOfLatestToast()));
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, so the tap above ends in the error toast. Turning it off lets the same
        // tap start the viewer.
        shadowOf(app()).checkActivities(false);
        ((ViewGroup) row(r.lvTicketReply, 1).findViewById(R.id.llReplyAttach)).getChildAt(0).performClick();
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewed file holds the bytes attached in this test, so the attachment kept its
        // content both ways.
        assertEquals("log of shot.txt", new String(Files.readAllBytes(new File(view.getData().getPath()).toPath())));

        // The same button closes and reopens the ticket; after closing, its text offers to reopen.
        r.btnTktReopen.performClick();
        waitFor(() -> text(R.string.reopen_ticket).equals(shown(r.btnTktReopen)));
        // Closed tickets show only while the adapter's closed filter is on; turning it off leaves
        // the list empty.
        t.adapter.showClosed(true);
        shadowOf(t).receiveResult(thread, shadowOf(r).getResultCode(), null);
        waitFor(() -> t.adapter.getCount() == 1 && "closed".equals(t.adapter.getItem(0).status));
        t.adapter.showClosed(false);
        assertEquals(0, t.adapter.getCount());
        r.btnTktReopen.performClick();
        waitFor(() -> text(R.string.close_ticket).equals(shown(r.btnTktReopen)));
    }

    @Test
    public void deleteRemovesTheTicket() throws Exception {
        SupportTicketsActivity t = ticketList();
        row(t.lvTickets, 0).findViewById(R.id.imgTicketDelete).performClick();
        dialogWith(R.id.dialog_positive).findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> t.adapter.getCount() == 0);
    }

    @Test
    public void contactIsSent() {
        signUp(startNewDevice(), newNumber());
        ContactUsActivity c = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        type(c, R.id.editConFullname, "Asha Rao");
        type(c, R.id.editConEmail, "asha@example.com");
        type(c, R.id.editConQuery, "Recharge");
        type(c, R.id.editConBrief, "When does it arrive?");
        c.findViewById(R.id.btnContactUs).performClick();
        waitFor(c::isFinishing);
    }

    @Test
    public void fieldChecks() throws Exception {
        signUp(startNewDevice(), newNumber());
        SupportActivity s = Robolectric.buildActivity(SupportActivity.class).setup().get();
        // Each row is query, brief and the name of the expected error string. Run in order, they
        // show the checks go query, then brief, then priority.
        String[][] support = {{"", "", "error_enter_query"}, {"Q", "", "error_enter_brief"}, {"Q", "B", "error_enter_priority"}};
        for (String[] c : support) {
            type(s, R.id.editSupportQuery, c[0]);
            type(s, R.id.editSupportBrief, c[1]);
            s.findViewById(R.id.btnSupportTicket).performClick();
            // getIdentifier turns the string name into its resource id at run time.
            assertToast(text(app().getResources().getIdentifier(c[2], "string", app().getPackageName())));
        }
        s.findViewById(R.id.btnSupportBrowse).performClick();
        // 5 << 20 is 5,242,880 bytes (5 MiB), which must bring up the per-file size error.
        shadowOf(s).receiveResult(next(), Activity.RESULT_OK, picked("big.bin", new byte[5 << 20]));
        assertToast(text(R.string.file_size_error_each));

        ContactUsActivity c = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // Rows are full name, email and expected error. "asha@" has no domain and fails the email
        // format check, and a valid pair moves on to the missing query.
        String[][] contact = {{"", "a@b.co", "error_enter_full_name"}, {"Asha", "", "error_enter_email_id"},
                {"Asha", "asha@", "error_enter_valid_email_id"}, {"Asha", "a@b.co", "error_enter_query"}};
        for (String[] k : contact) {
            type(c, R.id.editConFullname, k[0]);
            type(c, R.id.editConEmail, k[1]);
            c.findViewById(R.id.btnContactUs).performClick();
            assertToast(text(app().getResources().getIdentifier(k[2], "string", app().getPackageName())));
        }
    }

    static ReferralsActivity referrals() {
        ReferralsActivity r = Robolectric.buildActivity(ReferralsActivity.class).setup().get();
        // Waits until the screen has loaded its referral data.
        waitFor(() -> r.referral != null);
        return r;
    }

    @Test
    public void referralsOfTheCodeAreListed() {
        String key = user(home()).reference_key;
        ReferralsActivity r = referrals();
        assertEquals(0, r.lvReferrals.getCount());
        assertTrue(shown(r.findViewById(R.id.tvNoReferral)).contains(key));
        // Saves the signed-in user's session prefs, because signing up a second user on a new
        // device replaces them.
        String[] prefs = {"user_id", "auth_token", "login_info", "profile_info"}, saved = new String[4];
        for (int i = 0; i < 4; i++) saved[i] = Utils.getPref(app(), prefs[i], "");

        LoginSignUpActivity s = startNewDevice();
        s.findViewById(R.id.tvReferralCode).performClick();
        type(s, R.id.editReferralCode, "nobody");
        verify(s, newNumber());
        s.findViewById(R.id.toggleTermsCond).performClick();
        s.findViewById(R.id.btnSignUp).performClick();
        // An unknown referral code fails with a Failed dialog, and the same screen can then retry
        // with the real code.
        assertEquals("Failed", dialogText(dialogWith(R.id.tvMessage), R.id.dialogtitle));
        type(s, R.id.editReferralCode, key);
        s.findViewById(R.id.btnSignUp).performClick();
        open(next(), ProfileDetailsActivity.class);
        // Restores the first user's session, so the referrals screen lists that user's one
        // referral.
        for (int i = 0; i < 4; i++) Utils.setPref(app(), prefs[i], saved[i]);
        assertEquals(1, referrals().lvReferrals.getCount());
    }
}
