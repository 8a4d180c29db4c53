package free.recharge.unlimited.earn.money.talktime.healper;

import android.content.Context;

import java.net.URI;

import free.recharge.unlimited.earn.money.talktime.MyApplication;

/**
 * Server addresses. The base is the system property server.url when set (ending in "/"),
 * else Algorithm.getAppUrl(). Only getAppKey reads the Context.
 */
public class URLs {

    private static Algorithm a() {
        return new Algorithm();
    }

    public static String getMainUrl(Context ctx) {
        String url = System.getProperty("server.url");
        return url != null ? url : a().getAppUrl();
    }

    private static String campaign(Context ctx, String type, String suffix) {
        return getMainUrl(ctx) + a().getApiCampaign() + type + suffix;
    }

    public static byte[] getAppKey(Context ctx) {
        return ((MyApplication) ctx.getApplicationContext()).getAppKey();
    }

    public static String getCrashUrl(Context ctx) {
        if (System.getProperty("server.url") == null) {
            return a().getUrlCresh();
        }
        return getMainUrl(ctx) + URI.create(a().getUrlCresh()).getRawPath().replaceFirst("^/", "");
    }

    public static String getContact_us(Context ctx) { return getMainUrl(ctx) + a().getContactUs(); }
    public static String getSupport(Context ctx) { return getMainUrl(ctx) + a().getSupport(); }
    public static String getReferral(Context ctx) { return getMainUrl(ctx) + a().getReferral(); }
    public static String getGet_tickets(Context ctx) { return getMainUrl(ctx) + a().getGetTickets(); }
    public static String getDel_ticket(Context ctx) { return getMainUrl(ctx) + a().getDelTicket(); }
    public static String getProfile_update(Context ctx) { return getMainUrl(ctx) + a().getProfileUpdate(); }
    public static String getLogin(Context ctx) { return getMainUrl(ctx) + a().getLogin(); }
    public static String getSplash_call(Context ctx) { return getMainUrl(ctx) + a().getSplashCall(); }
    public static String getRegister(Context ctx) { return getMainUrl(ctx) + a().getRegister(); }
    public static String getUpdateShared(Context ctx) { return getMainUrl(ctx) + a().getupdateshared(); }
    public static String getGeo_location(Context ctx) { return getMainUrl(ctx) + a().getGeoLocation(); }
    public static String getReqToken(Context ctx) { return getMainUrl(ctx) + a().getReqToken(); }
    public static String getProfile(Context ctx) { return getMainUrl(ctx) + a().getProfile(); }
    public static String getGet_balance(Context ctx) { return getMainUrl(ctx) + a().getGetBalance(); }
    public static String getDailyBonus(Context ctx) { return getMainUrl(ctx) + a().getDailyBonus(); }
    public static String getGet_ticket_reply(Context ctx) { return getMainUrl(ctx) + a().getGetTicketReply(); }
    public static String getTicket_open(Context ctx) { return getMainUrl(ctx) + a().getTicketOpen(); }
    public static String getTicket_close(Context ctx) { return getMainUrl(ctx) + a().getTicketClose(); }
    public static String getTicket_reply(Context ctx) { return getMainUrl(ctx) + a().getTicketReply(); }
    public static String getInstalling_status(Context ctx) { return getMainUrl(ctx) + a().getInstallingStatus(); }
    public static String getAffiliateOffersNew(Context ctx) { return getMainUrl(ctx) + a().getAffiliateOffersNew(); }
    public static String getAffiliateOffersInstalled(Context ctx) { return getMainUrl(ctx) + a().getAffiliateOffersInstalled(); }
    public static String getAffiliateOffersInstalling(Context ctx) { return getMainUrl(ctx) + a().getAffiliateOffersInstalling(); }
    public static String getAffiliateOffersOpening(Context ctx) { return getMainUrl(ctx) + a().getAffiliateOffersOpening(); }
    public static String getAddinstalledadapp(Context ctx) { return getMainUrl(ctx) + a().addinstalledadapp(); }
    public static String getUpdateinstalledadapp(Context ctx) { return getMainUrl(ctx) + a().updateinstalledadapp(); }
    public static String getReportType(Context ctx) { return getMainUrl(ctx) + a().getGetReportType(); }
    public static String getReportCampaign(Context ctx) { return getMainUrl(ctx) + a().getReportCampaign(); }
    public static String getRechargeLevel(Context ctx) { return getMainUrl(ctx) + a().getRechargeLevel(); }
    public static String getRequestRechargeLevel(Context ctx) { return getMainUrl(ctx) + a().getRequestRechargeLevel(); }
    public static String getStateList(Context ctx) { return getMainUrl(ctx) + a().getStateList(); }
    public static String getCityList(Context ctx) { return getMainUrl(ctx) + a().getCityList(); }

    public static String getCampToSurf(Context ctx, String type) { return campaign(ctx, type, a().getNew()); }
    public static String setAppToOpened(Context ctx, String type) { return campaign(ctx, type, a().getOpen()); }
    public static String setAppToInstalling(Context ctx, String type) { return campaign(ctx, type, a().getInstalling()); }
    public static String setAppToInstalled(Context ctx, String type) { return campaign(ctx, type, a().getInstalled()); }
    public static String setAppToOpening(Context ctx, String type) { return campaign(ctx, type, a().getOpening()); }
    public static String setAppToSkip(Context ctx, String type) { return campaign(ctx, type, a().getSkip()); }
    public static String setTweet(Context ctx, String type) { return campaign(ctx, type, a().getTweet()); }
    public static String setGplusShare(Context ctx, String type) { return campaign(ctx, type, a().getShared()); }
    public static String setWebHit(Context ctx, String type) { return campaign(ctx, type, a().getHit()); }
    public static String getUninstall(Context ctx, String type) { return campaign(ctx, type, a().getUninstall()); }
}
