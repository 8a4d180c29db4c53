/*
 * Builds every server address by joining a base address with a path that a fresh Algorithm
 * instance returns. Fixed endpoints are base plus path. Campaign endpoints add a campaign type and
 * an action suffix. Nothing is cached, so every call reads the system property and the Algorithm
 * values again.
 */
package free.recharge.unlimited.earn.money.talktime.healper;

import android.content.Context;

import java.net.URI;

import free.recharge.unlimited.earn.money.talktime.MyApplication;

/**
 * Server addresses. The base is the system property server.url when set (ending in "/"),
 * else Algorithm.getAppUrl(). Only getAppKey reads the Context.
 */
public class URLs {

    /**
     * A new Algorithm is created on each call and no value is kept between calls.
     */
    private static Algorithm algorithm() {
        return new Algorithm();
    }

    public static String getMainUrl(Context ctx) {
        String url = System.getProperty("server.url");
        // The property is read on every call, so setting or clearing it at runtime redirects every
        // URL built afterwards.
        return url != null ? url : algorithm().getAppUrl();
    }

    private static String campaign(Context ctx, String type, String suffix) {
        // Parts are joined without separators: base B, campaign path C, type "app" and suffix S
        // give B + C + "app" + S, so each part must carry its own slashes.
        return getMainUrl(ctx) + algorithm().getApiCampaign() + type + suffix;
    }

    public static byte[] getAppKey(Context ctx) {
        // The application context must be a MyApplication; any other type makes this cast throw.
        return ((MyApplication) ctx.getApplicationContext()).getAppKey();
    }

    public static String getCrashUrl(Context ctx) {
        // Without the override, the crash address is used exactly as Algorithm gives it.
        if (System.getProperty("server.url") == null) {
            return algorithm().getUrlCresh();
        }
        // With the override, only the raw path moves to the new base, minus its leading slash; a
        // path "/x/crash" becomes base + "x/crash", and any query string is dropped.
        return getMainUrl(ctx) + URI.create(algorithm().getUrlCresh()).getRawPath().replaceFirst("^/", "");
    }

    /**
     * Fixed endpoints, each the current base followed by the path its Algorithm getter returns.
     */
    public static String getContact_us(Context ctx) { return getMainUrl(ctx) + algorithm().getContactUs(); }
    public static String getSupport(Context ctx) { return getMainUrl(ctx) + algorithm().getSupport(); }
    public static String getReferral(Context ctx) { return getMainUrl(ctx) + algorithm().getReferral(); }
    public static String getGet_tickets(Context ctx) { return getMainUrl(ctx) + algorithm().getGetTickets(); }
    public static String getDel_ticket(Context ctx) { return getMainUrl(ctx) + algorithm().getDelTicket(); }
    public static String getProfile_update(Context ctx) { return getMainUrl(ctx) + algorithm().getProfileUpdate(); }
    public static String getLogin(Context ctx) { return getMainUrl(ctx) + algorithm().getLogin(); }
    public static String getSplash_call(Context ctx) { return getMainUrl(ctx) + algorithm().getSplashCall(); }
    public static String getRegister(Context ctx) { return getMainUrl(ctx) + algorithm().getRegister(); }
    public static String getUpdateShared(Context ctx) { return getMainUrl(ctx) + algorithm().getupdateshared(); }
    public static String getGeo_location(Context ctx) { return getMainUrl(ctx) + algorithm().getGeoLocation(); }
    public static String getReqToken(Context ctx) { return getMainUrl(ctx) + algorithm().getReqToken(); }
    public static String getProfile(Context ctx) { return getMainUrl(ctx) + algorithm().getProfile(); }
    public static String getGet_balance(Context ctx) { return getMainUrl(ctx) + algorithm().getGetBalance(); }
    public static String getDailyBonus(Context ctx) { return getMainUrl(ctx) + algorithm().getDailyBonus(); }
    public static String getGet_ticket_reply(Context ctx) { return getMainUrl(ctx) + algorithm().getGetTicketReply(); }
    public static String getTicket_open(Context ctx) { return getMainUrl(ctx) + algorithm().getTicketOpen(); }
    public static String getTicket_close(Context ctx) { return getMainUrl(ctx) + algorithm().getTicketClose(); }
    public static String getTicket_reply(Context ctx) { return getMainUrl(ctx) + algorithm().getTicketReply(); }
    public static String getInstalling_status(Context ctx) { return getMainUrl(ctx) + algorithm().getInstallingStatus(); }
    public static String getAffiliateOffersNew(Context ctx) { return getMainUrl(ctx) + algorithm().getAffiliateOffersNew(); }
    public static String getAffiliateOffersInstalled(Context ctx) { return getMainUrl(ctx) + algorithm().getAffiliateOffersInstalled(); }
    public static String getAffiliateOffersInstalling(Context ctx) { return getMainUrl(ctx) + algorithm().getAffiliateOffersInstalling(); }
    public static String getAffiliateOffersOpening(Context ctx) { return getMainUrl(ctx) + algorithm().getAffiliateOffersOpening(); }
    public static String getAddinstalledadapp(Context ctx) { return getMainUrl(ctx) + algorithm().addinstalledadapp(); }
    public static String getUpdateinstalledadapp(Context ctx) { return getMainUrl(ctx) + algorithm().updateinstalledadapp(); }
    public static String getReportType(Context ctx) { return getMainUrl(ctx) + algorithm().getGetReportType(); }
    public static String getReportCampaign(Context ctx) { return getMainUrl(ctx) + algorithm().getReportCampaign(); }
    public static String getRechargeLevel(Context ctx) { return getMainUrl(ctx) + algorithm().getRechargeLevel(); }
    public static String getRequestRechargeLevel(Context ctx) { return getMainUrl(ctx) + algorithm().getRequestRechargeLevel(); }
    public static String getStateList(Context ctx) { return getMainUrl(ctx) + algorithm().getStateList(); }
    public static String getCityList(Context ctx) { return getMainUrl(ctx) + algorithm().getCityList(); }

    /**
     * Campaign endpoints: type selects the campaign family and the Algorithm getter chosen by each
     * method supplies the action suffix, such as new, open, install, skip or uninstall.
     */
    public static String getCampToSurf(Context ctx, String type) { return campaign(ctx, type, algorithm().getNew()); }
    public static String setAppToOpened(Context ctx, String type) { return campaign(ctx, type, algorithm().getOpen()); }
    public static String setAppToInstalling(Context ctx, String type) { return campaign(ctx, type, algorithm().getInstalling()); }
    public static String setAppToInstalled(Context ctx, String type) { return campaign(ctx, type, algorithm().getInstalled()); }
    public static String setAppToOpening(Context ctx, String type) { return campaign(ctx, type, algorithm().getOpening()); }
    public static String setAppToSkip(Context ctx, String type) { return campaign(ctx, type, algorithm().getSkip()); }
    public static String setTweet(Context ctx, String type) { return campaign(ctx, type, algorithm().getTweet()); }
    public static String setGplusShare(Context ctx, String type) { return campaign(ctx, type, algorithm().getShared()); }
    public static String setWebHit(Context ctx, String type) { return campaign(ctx, type, algorithm().getHit()); }
    public static String getUninstall(Context ctx, String type) { return campaign(ctx, type, algorithm().getUninstall()); }
}
