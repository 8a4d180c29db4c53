package free.recharge.unlimited.earn.money.talktime;

import static org.junit.Assert.*;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import org.junit.Test;
import free.recharge.unlimited.earn.money.talktime.healper.*;
import free.recharge.unlimited.earn.money.talktime.object.*;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;
import static free.recharge.unlimited.earn.money.talktime.ServerRulesTest.*;

public class ZzScratchServerTest extends AppTest {
    @Test
    public void all() throws Exception {
        newDevice();
        LoginRes ref = signUp(number());
        Profile p0 = post(URLs.getProfile(ctx()), DataUrls.setUid(ctx()), Profile.class);
        newDevice();
        LoginRes me = post(URLs.getRegister(ctx()), DataUrls.signUpMobileNo(ctx(), number(), p0.data.user.reference_key, "t"), LoginRes.class);
        Utils.setPref(ctx(), "user_id", me.user_info.uid);
        System.out.println("REG " + me.statuscode + " " + me.msg);
        Utils.setPref(ctx(), "lat", "12.9"); Utils.setPref(ctx(), "longi", "77.5");
        MyLocation loc = post(URLs.getGeo_location(ctx()), DataUrls.getLocation(ctx()), MyLocation.class);
        System.out.println("GEO " + loc.statuscode + " " + new Gson().toJson(loc.data));
        CountryRes st = post(URLs.getStateList(ctx()), DataUrls.getStateList(ctx(), "113", true), CountryRes.class);
        CountryRes ci = post(URLs.getCityList(ctx()), DataUrls.getCityList(ctx(), "2", true), CountryRes.class);
        System.out.println("LISTS " + st.statuscode + st.data.size() + " " + ci.statuscode + ci.data.size());
        MyProfile mp = new MyProfile();
        mp.first_name = "Asha"; mp.last_name = "K"; mp.user_email = "a@b.c"; mp.country = "113"; mp.state = "2"; mp.city = "-1"; mp.other_city = "Hubli"; mp.other_state = "";
        System.out.println("UPD " + post(URLs.getProfile_update(ctx()), DataUrls.saveProfile(ctx(), mp), Response.class).msg);
        System.out.println("UPD2 " + post(URLs.getProfile_update(ctx()), DataUrls.saveProfile(ctx(), "0", "1"), Response.class).statuscode);
        Profile p = post(URLs.getProfile(ctx()), DataUrls.setUid(ctx()), Profile.class);
        System.out.println("PROF " + new Gson().toJson(p));
        Referral rf = null;
        Utils.setPref(ctx(), "user_id", ref.user_info.uid);
        rf = post(URLs.getReferral(ctx()), DataUrls.setUid(ctx()), Referral.class);
        System.out.println("REF " + rf.statuscode + " " + rf.data.size() + " " + rf.data.get(0).first_name);
        Utils.setPref(ctx(), "user_id", me.user_info.uid);
        post(URLs.getGet_balance(ctx()), DataUrls.setUid(ctx()), UserBalance.class);
        Splash sp = post(URLs.getSplash_call(ctx()), new RequestParams(), Splash.class);
        System.out.println("SPLASH " + sp.statuscode + " " + sp.data.additionalCampaigns.web_campaigns + sp.data.current_version_code);
        ReqTokenRes rt = post(URLs.getReqToken(ctx()), new RequestParams(), ReqTokenRes.class);
        System.out.println("TOK " + rt.statuscode + (rt.data.request_token != null));
        InstallAppRes ia = post(URLs.getCampToSurf(ctx(), "install_app_gps"), DataUrls.getAppToInstall(ctx()), InstallAppRes.class);
        System.out.println("INST " + ia.statuscode + " " + ia.data.size() + " " + ia.data.get(1).cost.credit_cost + " " + ia.data.get(1).time_to_open);
        InstallAppRes.Data d = ia.data.get(1);
        System.out.println("ING " + post(URLs.setAppToInstalling(ctx(), d.campaign_type), DataUrls.setAppToInstallingMode(ctx(), d.cid, "", ""), Response.class).statuscode);
        System.out.println("OPENING " + post(URLs.setAppToOpening(ctx(), d.campaign_type), DataUrls.setCid(ctx(), d.cid), Response.class).msg);
        InstallingStatus is = post(URLs.getInstalling_status(ctx()), DataUrls.getRequestParams(ctx()), InstallingStatus.class);
        System.out.println("STATUS " + is.statuscode + " " + is.data.install_app_gps.size() + " " + is.data.rate_install_app_ss.size() + is.data.install_app_gps.get(0).open_today);
        System.out.println("OPENED " + post(URLs.setAppToOpened(ctx(), d.campaign_type), DataUrls.setCid(ctx(), d.cid), Response.class).msg);
        ReportRes rr = post(URLs.getReportType(ctx()), DataUrls.getRequestParams(ctx()), ReportRes.class);
        System.out.println("RT " + rr.data.size() + rr.data.get(0).rtid);
        System.out.println("RC " + post(URLs.getReportCampaign(ctx()), DataUrls.reportCampaign(ctx(), "1", "101", "install_app_gps", "x"), Response.class).statuscode);
        AffiliateRes af = post(URLs.getAffiliateOffersNew(ctx()), DataUrls.getAffiliateOffers(ctx()), AffiliateRes.class);
        String cid = af.data.get(0).cid;
        System.out.println("AF " + af.data.size() + " " + post(URLs.getAffiliateOffersInstalled(ctx()), DataUrls.setCid(ctx(), cid), Response.class).statuscode
            + post(URLs.getAffiliateOffersInstalling(ctx()), DataUrls.setCid(ctx(), cid), Response.class).statuscode
            + post(URLs.getAffiliateOffersOpening(ctx()), DataUrls.setCid(ctx(), cid), Response.class).statuscode
            + post(URLs.getAffiliateOffersInstalled(ctx()), DataUrls.setCid(ctx(), cid), Response.class).statuscode);
        System.out.println("BONUS " + post(URLs.getDailyBonus(ctx()), DataUrls.getFrom(ctx()), Response.class).statuscode + post(URLs.getDailyBonus(ctx()), DataUrls.getFrom(ctx()), Response.class).statuscode);
        TwitSurfRes tw = post(URLs.getCampToSurf(ctx(), "tw_tweet"), DataUrls.getTwitCamp(ctx()), TwitSurfRes.class);
        for (TwitSurfData t : tw.data) post(URLs.setTweet(ctx(), t.campaign_type), DataUrls.setTwitDone(ctx(), t.cid), Response.class);
        GplusSurfRes gs = post(URLs.getCampToSurf(ctx(), "g_share"), DataUrls.getGplusCamp(ctx()), GplusSurfRes.class);
        System.out.println("GS " + gs.data.size() + " " + post(URLs.setGplusShare(ctx(), "g_share"), DataUrls.setGplusDone(ctx(), gs.data.get(0).cid), Response.class).statuscode);
        RechargeLevel lv = post(URLs.getRechargeLevel(ctx()), DataUrls.rechargeLevel(ctx()), RechargeLevel.class);
        System.out.println("LV " + new Gson().toJson(lv));
        System.out.println("RR " + post(URLs.getRequestRechargeLevel(ctx()), DataUrls.requesrRecharge(ctx(), "9123456789", "Jio", "Delhi"), Response.class).msg);
        System.out.println("SH " + post(URLs.getUpdateShared(ctx()), DataUrls.setUid(ctx()), Response.class).statuscode);
        System.out.println("BAL " + new Gson().toJson(post(URLs.getGet_balance(ctx()), DataUrls.setUid(ctx()), UserBalance.class)));
        InstallAppRes.Data c = ia.data.get(0);
        System.out.println("ADD " + post(URLs.getAddinstalledadapp(ctx()), DataUrls.setaddinstalledadapp(ctx(), c, c.ad_package_name), Response.class).statuscode);
        System.out.println("CU " + post(URLs.getContact_us(ctx()), DataUrls.sendQuery(ctx(), "s", "d", "n", "e@x.y"), Response.class).statuscode);
        WebHitRes wh = post(URLs.getCampToSurf(ctx(), "web_hits"), new RequestParams(), WebHitRes.class);
        System.out.println("SKIP " + post(URLs.setAppToSkip(ctx(), "web_hits"), DataUrls.setCid(ctx(), wh.data.get(0).cid), Response.class).statuscode
           + post(URLs.getUninstall(ctx(), "install_app_gps"), DataUrls.setCid(ctx(), "102"), Response.class).statuscode);
        for (String page : new String[]{"usage_access.php", "mobile/terms", "mobile/faq", "affiliate-offer-tnc-dialog", "help_docs/search_and_install_apps.php", "icons/101.png"})
            System.out.println("PAGE " + page + " " + ((java.net.HttpURLConnection) new java.net.URL(URLs.getMainUrl(null) + page).openConnection()).getResponseCode());
    }
}
