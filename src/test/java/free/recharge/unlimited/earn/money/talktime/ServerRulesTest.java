package free.recharge.unlimited.earn.money.talktime;

import static org.junit.Assert.*;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Random;

import free.recharge.unlimited.earn.money.talktime.healper.DataUrls;
import free.recharge.unlimited.earn.money.talktime.healper.URLs;
import free.recharge.unlimited.earn.money.talktime.object.LoginRes;
import free.recharge.unlimited.earn.money.talktime.object.Response;
import free.recharge.unlimited.earn.money.talktime.object.TicketList;
import free.recharge.unlimited.earn.money.talktime.object.TicketReply;
import free.recharge.unlimited.earn.money.talktime.object.UserBalance;
import free.recharge.unlimited.earn.money.talktime.object.WebHitData;
import free.recharge.unlimited.earn.money.talktime.object.WebHitRes;
import free.recharge.unlimited.earn.money.talktime.utils.AsyncHttpRequest;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

/** The server's rules, through the app's own request builders, client and models. */
public class ServerRulesTest extends AppTest {

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    static <T> T post(String url, RequestParams params, Class<T> type) {
        String[] body = new String[1];
        new AsyncHttpRequest(ctx()).newRequest().post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                body[0] = content;
            }

            @Override
            public void onFailure(Throwable e, String content) {
                body[0] = "{}";
            }
        });
        waitFor(() -> body[0] != null);
        return new Gson().fromJson(body[0], type);
    }

    static LoginRes login() {
        return post(URLs.getLogin(ctx()), DataUrls.login(ctx(), Utils.getDeviceId(ctx()), "k", 1, "", "", 0), LoginRes.class);
    }

    static LoginRes signUp(String number) {
        LoginRes res = post(URLs.getRegister(ctx()), DataUrls.signUpMobileNo(ctx(), number, "", "t"), LoginRes.class);
        if (res.statuscode == 1) {
            Utils.setPref(ctx(), "user_id", res.user_info.uid);
        }
        return res;
    }

    static void newDevice() {
        Settings.Secure.putString(ctx().getContentResolver(), Settings.Secure.ANDROID_ID, "dev" + System.nanoTime());
    }

    static String number() {
        return "9" + (100000000 + new Random().nextInt(899999999));
    }

    @Test
    public void deviceSignsUpThenLogsInAndNumbersAreUnique() {
        newDevice();
        assertNotEquals(1, login().statuscode);
        String number = number();
        LoginRes up = signUp(number);
        assertEquals(1, up.statuscode);
        LoginRes in = login();
        assertEquals(1, in.statuscode);
        assertEquals(up.user_info.uid, in.user_info.uid);
        assertEquals(number, in.user_info.mobile_no);
        newDevice();
        assertEquals(2, signUp(number).statuscode);
        assertEquals(3, post(URLs.getRegister(ctx()), DataUrls.signUpMobileNo(ctx(), number(), "nobody", ""), LoginRes.class).statuscode);
    }

    static int credit() {
        return Integer.parseInt(post(URLs.getGet_balance(ctx()), DataUrls.setUid(ctx()), UserBalance.class).data.credit);
    }

    @Test
    public void doneCampaignCreditsItsCostOnceAndIsNotOfferedAgain() {
        newDevice();
        signUp(number());
        WebHitData hit = post(URLs.getCampToSurf(ctx(), "web_hits"), new RequestParams(), WebHitRes.class).data.get(0);
        int before = credit();
        Response done = post(URLs.setWebHit(ctx(), hit.campaign_type), DataUrls.setWebHitDone(ctx(), hit.cid), Response.class);
        assertEquals(1, done.statuscode);
        assertEquals(before + Integer.parseInt(hit.cost.credit_cost), credit());
        assertEquals(0, post(URLs.setWebHit(ctx(), hit.campaign_type), DataUrls.setWebHitDone(ctx(), hit.cid), Response.class).statuscode);
        for (WebHitData d : post(URLs.getCampToSurf(ctx(), "web_hits"), new RequestParams(), WebHitRes.class).data) {
            assertNotEquals(hit.cid, d.cid);
        }
        assertEquals(before + Integer.parseInt(hit.cost.credit_cost), credit());
    }

    @Test
    public void ticketsPageAndChangeStatus() throws Exception {
        newDevice();
        signUp(number());
        File shot = new File(ctx().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{1, 2, 3});
        }
        HashMap<String, File> files = new HashMap<>();
        files.put("a", shot);
        for (int i = 0; i < 12; i++) {
            assertEquals(1, post(URLs.getSupport(ctx()), DataUrls.sendQuery(ctx(), "Query " + i, "High", "Details", i == 11 ? files : new HashMap<>()), Response.class).statuscode);
        }
        TicketList page1 = post(URLs.getGet_tickets(ctx()), DataUrls.getTickets(ctx(), "1"), TicketList.class);
        assertEquals("12", page1.data.total_count);
        assertEquals(10, page1.data.tickets.size());
        assertEquals(2, post(URLs.getGet_tickets(ctx()), DataUrls.getTickets(ctx(), "2"), TicketList.class).data.tickets.size());
        TicketList.Tickets last = page1.data.tickets.get(0);
        String[] attachment = last.attachment.get(0).split("@@@");
        assertEquals("shot.png", attachment[1]);
        try (InputStream in = new URL(attachment[0]).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }

        String tid = last.tid;
        assertEquals(1, post(URLs.getTicket_close(ctx()), DataUrls.getTicketReplay(ctx(), tid), Response.class).statuscode);
        assertEquals("closed", post(URLs.getGet_ticket_reply(ctx()), DataUrls.getTicketReplay(ctx(), tid), TicketReply.class).data.status);
        assertEquals(0, post(URLs.getTicket_close(ctx()), DataUrls.getTicketReplay(ctx(), tid), Response.class).statuscode);
        assertEquals(1, post(URLs.getTicket_open(ctx()), DataUrls.getTicketReplay(ctx(), tid), Response.class).statuscode);
        assertEquals("open", post(URLs.getGet_ticket_reply(ctx()), DataUrls.getTicketReplay(ctx(), tid), TicketReply.class).data.status);
        assertEquals(1, post(URLs.getDel_ticket(ctx()), DataUrls.getTicketReplay(ctx(), tid), Response.class).statuscode);
        assertEquals(0, post(URLs.getGet_ticket_reply(ctx()), DataUrls.getTicketReplay(ctx(), tid), TicketReply.class).statuscode);
        assertEquals("11", post(URLs.getGet_tickets(ctx()), DataUrls.getTickets(ctx(), "1"), TicketList.class).data.total_count);
    }
}
