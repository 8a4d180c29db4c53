/*
 * Turns stored constants into usable text by shifting each character down by 4. Each getter takes
 * one field of DataConstant, wraps it in a new String and passes it to decrypt, which lowers every
 * char code by 4 and returns the result. The class has no fields, so every instance gives the same
 * output, and each call decodes afresh without caching. getAppUrl also logs the decoded main value
 * before returning it, and unhide returns its first argument untouched.
 */
package free.recharge.unlimited.earn.money.talktime.healper;

import free.recharge.unlimited.earn.money.talktime.utils.Debug;

/**
 * No state is kept, so a new instance can be made wherever one is needed without setup or an order
 * of calls.
 */
public class Algorithm {

    // Shifts every character back by 4 to recover the stored text.
    public String decrypt(String encoded) {
        try {
            // The output has exactly one char per input char, so its length always equals the
            // stored length; for example, 'e' (101) becomes 'a' (97).
            char data[] = new char[encoded.length()];
            for (int i = 0; i < encoded.length(); i++) {
                data[i] = (char) (encoded.charAt(i) - 4);
            }
            return String.valueOf(data);
        } catch (Exception e) {
            e.printStackTrace();
            // A null argument makes encoded.length() throw inside the try, so decrypt(null)
            // returns "" instead of throwing. An empty input also gives "".
            return "";
        }
    }

    public String getAppUrl() {
        // getMainUrl is called twice, once for the log line and once for the return value, and
        // each call does the full decode.
        Debug.e("getAppUrl",getMainUrl());
        return getMainUrl();
    }

    public String getMainUrl() {
        // Building the String happens outside decrypt's try block, so a null field here makes this
        // getter throw a NullPointerException instead of returning "".
        return decrypt(new String(DataConstant.getMainUrl));
    }

    public String getMainUrlDev() {
        return decrypt(new String(DataConstant.getMainUrlDev));
    }

    public String getRechargeLevel() {
        return decrypt(new String(DataConstant.getRechargeLevel));
    }

    public String getupdateshared() {
        // Every getter below follows this one-line pattern; adding an entry means adding a
        // matching DataConstant field and a getter that passes it through decrypt.
        return decrypt(new String(DataConstant.getupdateshared));
    }

    public String getRequestRechargeLevel() {
        return decrypt(new String(DataConstant.getRequestRechargeLevel));
    }

    public String getMobileNo() {
        return decrypt(new String(DataConstant.getMobileNo));
    }

    public String getOperator() {
        return decrypt(new String(DataConstant.getOperator));
    }

    public String getUrlCresh() {
        return decrypt(new String(DataConstant.getUrlCresh));
    }

    public  String getReqToken()
    {
        // Like every other getter, it returns a fresh String on each call, so callers should
        // compare results with equals() and not ==.
        return decrypt(new String(DataConstant.getReqToken));
    }
    public String getRegister() {
        return decrypt(new String(DataConstant.getRegister));
    }

    public String getLogin() {
        return decrypt(new String(DataConstant.getLogin));
    }

    public String getStateList() {
        return decrypt(new String(DataConstant.getStateList));
    }

    public String getCityList() {
        return decrypt(new String(DataConstant.getCityList));
    }

    public String getGeoLocation() {
        return decrypt(new String(DataConstant.getGeoLocation));
    }

    public String getProfile() {
        return decrypt(new String(DataConstant.getProfile));
    }

    public String getGetBalance() {
        return decrypt(new String(DataConstant.getGetBalance));
    }

    public String getProfileUpdate() {
        return decrypt(new String(DataConstant.getProfileUpdate));
    }

    public String getLanguage() {
        return decrypt(new String(DataConstant.getLanguage));
    }

    public String getOccupation() {
        return decrypt(new String(DataConstant.getOccupation));
    }

    public String getReferral() {
        return decrypt(new String(DataConstant.getReferral));
    }

    public String getContactUs() {
        return decrypt(new String(DataConstant.getContactUs));
    }

    public String getSplashCall() {
        return decrypt(new String(DataConstant.getSplashCall));
    }

    public String getSupport() {
        return decrypt(new String(DataConstant.getSupport));
    }

    public String getGetTickets() {
        return decrypt(new String(DataConstant.getGetTickets));
    }

    public String getGetTicketReply() {
        return decrypt(new String(DataConstant.getGetTicketReply));
    }

    public String getTicketClose() {
        return decrypt(new String(DataConstant.getTicketClose));
    }

    public String getTicketReply() {
        return decrypt(new String(DataConstant.getTicketReply));
    }

    public String getTicketOpen() {
        return decrypt(new String(DataConstant.getTicketOpen));
    }

    public String getDelTicket() {
        return decrypt(new String(DataConstant.getDelTicket));
    }

    public String getInstallingStatus() {
        return decrypt(new String(DataConstant.getInstallingStatus));
    }

    public String getreassigncampaigns() {
        return decrypt(new String(DataConstant.getreassigncampaigns));
    }

    public String getGetReportType() {
        return decrypt(new String(DataConstant.getGetReportType));
    }

    public String getReportCampaign() {
        return decrypt(new String(DataConstant.getReportCampaign));
    }

    public String addinstalledadapp() {
        // This getter and updateinstalledadapp lack the "get" prefix but decode exactly the same
        // way as the rest.
        return decrypt(new String(DataConstant.addinstalledadapp));
    }

    public String updateinstalledadapp() {
        return decrypt(new String(DataConstant.updateinstalledadapp));
    }

    public String getApiCampaign() {
        return decrypt(new String(DataConstant.getApiCampaign));
    }

    public String getNew() {
        return decrypt(new String(DataConstant.getNew));
    }

    public String getInstalled() {
        return decrypt(new String(DataConstant.getInstalled));
    }

    public String getOpening() {
        return decrypt(new String(DataConstant.getOpening));
    }

    public String getOpen() {
        return decrypt(new String(DataConstant.getOpen));
    }

    public String getUninstall() {
        return decrypt(new String(DataConstant.getUninstall));
    }

    public String getInstalling() {
        return decrypt(new String(DataConstant.getInstalling));
    }

    public String getSkip() {
        return decrypt(new String(DataConstant.getSkip));
    }

    public String getShared() {
        return decrypt(new String(DataConstant.getShared));
    }

    public String getHit() {
        return decrypt(new String(DataConstant.getHit));
    }

    public String getTweet() {
        return decrypt(new String(DataConstant.getTweet));
    }

    public String getUid() {
        return decrypt(new String(DataConstant.getUid));
    }

    public String getDeviceType() {
        return decrypt(new String(DataConstant.getDeviceType));
    }

    public String getDpi() {
        return decrypt(new String(DataConstant.getDpi));
    }

    public String getWidth() {
        return decrypt(new String(DataConstant.getWidth));
    }

    public String getHeight() {
        return decrypt(new String(DataConstant.getHeight));
    }

    public String getVersionCode() {
        return decrypt(new String(DataConstant.getVersionCode));
    }

    public String getLat() {
        // getLat and getLong return decoded text from DataConstant and not coordinates; the
        // tracker stores its coordinates separately in preferences.
        return decrypt(new String(DataConstant.getLat));
    }

    public String getLong() {
        return decrypt(new String(DataConstant.getLong));
    }

    public String getFrom() {
        return decrypt(new String(DataConstant.getFrom));
    }

    public String getTo() {
        return decrypt(new String(DataConstant.getTo));
    }

    public String getSubject() {
        return decrypt(new String(DataConstant.getSubject));
    }

    public String getDescription() {
        return decrypt(new String(DataConstant.getDescription));
    }

    public String getName() {
        return decrypt(new String(DataConstant.getName));
    }

    public String getEmail() {
        return decrypt(new String(DataConstant.getEmail));
    }

    public String getUrgency() {
        return decrypt(new String(DataConstant.getUrgency));
    }

    public String getFile() {
        return decrypt(new String(DataConstant.getFile));
    }

    public String getUserEmail() {
        return decrypt(new String(DataConstant.getUserEmail));
    }

    public String getUserPassword() {
        return decrypt(new String(DataConstant.getUserPassword));
    }

    public String getRefCode() {
        return decrypt(new String(DataConstant.getRefCode));
    }

    public String getDeviceToken() {
        return decrypt(new String(DataConstant.getDeviceToken));
    }

    public String getDeviceId() {
        return decrypt(new String(DataConstant.getDeviceId));
    }

    public String getRememberme() {
        return decrypt(new String(DataConstant.getRememberme));
    }

    public String getEmailNotification() {
        return decrypt(new String(DataConstant.getEmailNotification));
    }

    public String getPushNotification() {
        return decrypt(new String(DataConstant.getPushNotification));
    }

    public String getAmazonProfileName() {
        return decrypt(new String(DataConstant.getAmazonProfileName));
    }

    public String getSamsungProfileId() {
        // Returning decoded text never fails once the String has been built, since decrypt catches
        // its own exceptions; only a null field can make a getter throw.
        return decrypt(new String(DataConstant.getSamsungProfileId));
    }

    public String getGoogleProfileName() {
        return decrypt(new String(DataConstant.getGoogleProfileName));
    }

    public String getIphoneProfileName() {
        return decrypt(new String(DataConstant.getIphoneProfileName));
    }

    public String getUserName() {
        return decrypt(new String(DataConstant.getUserName));
    }

    public String getFirstName() {
        return decrypt(new String(DataConstant.getFirstName));
    }

    public String getLastName() {
        return decrypt(new String(DataConstant.getLastName));
    }

    public String getCountry() {
        return decrypt(new String(DataConstant.getCountry));
    }

    public String getState() {
        return decrypt(new String(DataConstant.getState));
    }

    public String getCity() {
        return decrypt(new String(DataConstant.getCity));
    }

    public String getOtherState() {
        return decrypt(new String(DataConstant.getOtherState));
    }

    public String getOtherCity() {
        return decrypt(new String(DataConstant.getOtherCity));
    }

    public String getAvatar() {
        return decrypt(new String(DataConstant.getAvatar));
    }

    public String getPageNo() {
        return decrypt(new String(DataConstant.getPageNo));
    }

    public String getTid() {
        return decrypt(new String(DataConstant.getTid));
    }

    public String getIsDashboardCall() {
        return decrypt(new String(DataConstant.getIsDashboardCall));
    }

    public String getRtid() {
        return decrypt(new String(DataConstant.getRtid));
    }

    public String getCid() {
        return decrypt(new String(DataConstant.getCid));
    }

    public String getCampaignType() {
        // getCampaignType and getCampType read two separate DataConstant fields, so each can
        // change without the other.
        return decrypt(new String(DataConstant.getCampaignType));
    }

    public String getCampType() {
        return decrypt(new String(DataConstant.getCampType));
    }

    public String getInstalledPackageId() {
        return decrypt(new String(DataConstant.getInstalledPackageId));
    }

    public String getFriendListCount() {
        return decrypt(new String(DataConstant.getFriendListCount));
    }

    public String getFollowerListCount() {
        return decrypt(new String(DataConstant.getFollowerListCount));
    }

    public String getDevice() {
        return decrypt(new String(DataConstant.getDevice));
    }

    public String getResolution() {
        return decrypt(new String(DataConstant.getResolution));
    }

    public String getOs() {
        return decrypt(new String(DataConstant.getOs));
    }

    public String getPackageName() {
        return decrypt(new String(DataConstant.getPackageName));
    }

    public String getCount() {
        return decrypt(new String(DataConstant.getCount));
    }

    public String getAppName() {
        return decrypt(new String(DataConstant.getAppName));
    }

    public String getrAppVersion() {
        return decrypt(new String(DataConstant.getrAppVersion));
    }

    public String getActive() {
        return decrypt(new String(DataConstant.getActive));
    }

    public String getAge() {
        return decrypt(new String(DataConstant.getAge));
    }

    public String getUrl() {
        return decrypt(new String(DataConstant.getUrl));
    }

    public String getInstalledPackageList() {
        return decrypt(new String(DataConstant.getInstalledPackageList));
    }

    public String getAndroidId() {
        return decrypt(new String(DataConstant.getAndroidId));
    }

    public String getPhoneModel() {
        return decrypt(new String(DataConstant.getPhoneModel));
    }

    public String getAppClient() {
        return decrypt(new String(DataConstant.getAppClient));
    }

    public String getProductId() {
        return decrypt(new String(DataConstant.getProductId));
    }

    public String getBrandName() {
        return decrypt(new String(DataConstant.getBrandName));
    }

    public String getMarket() {
        return decrypt(new String(DataConstant.getMarket));
    }

    public String getApplicationName() {
        return decrypt(new String(DataConstant.getApplicationName));
    }

    public String getDeviceid() {
        // getDeviceid and getDeviceId read different DataConstant fields despite the nearly equal
        // names, so callers must pick the exact spelling.
        return decrypt(new String(DataConstant.getDeviceid));
    }

    public String getDeviceName() {
        return decrypt(new String(DataConstant.getDeviceName));
    }

    public String getStacktrace() {
        return decrypt(new String(DataConstant.getStacktrace));
    }

    public String getSdk() {
        return decrypt(new String(DataConstant.getSdk));
    }

    public String getAppStore() {
        return decrypt(new String(DataConstant.getAppStore));
    }

    public String getProjectBy() {
        return decrypt(new String(DataConstant.getProjectBy));
    }

    public String getUserMobile() {
        return decrypt(new String(DataConstant.getUserMobile));
    }

    public String getReplaceUserName() {
        return decrypt(new String(DataConstant.getReplaceUserName));
    }

    public String getSmsVerification() {
        return decrypt(new String(DataConstant.getSmsVerification));
    }

    public  String getResendVerificationSms()
    {
        return decrypt(new String(DataConstant.getResendVerificationSms));
    }
    public String getSendVerificationSms() {
        return decrypt(new String(DataConstant.getSendVerificationSms));
    }

    public String getSmaToken() {
        return decrypt(new String(DataConstant.getSmaToken));
    }

    public String getCheckApps() {
        return decrypt(new String(DataConstant.getCheckApps));
    }

    public String getAffiliateOffersNew() {
        return decrypt(new String(DataConstant.getAffiliateOffersNew));
    }

    public String getAffiliateOffersInstalling() {
        return decrypt(new String(DataConstant.getAffiliateOffersInstalling));
    }

    public String getAffiliateOffersOpening() {
        return decrypt(new String(DataConstant.getAffiliateOffersOpening));
    }

    public String getAffiliateOffersInstalled() {
        return decrypt(new String(DataConstant.getAffiliateOffersInstalled));
    }

    public String getRechargeBalance() {
        return decrypt(new String(DataConstant.getRechargeBalance));
    }

    public String getDailyBonus() {
        return decrypt(new String(DataConstant.getDailyBonus));
    }

    public String getAdClick() {
        return decrypt(new String(DataConstant.getAdClick));
    }

    public String getVideoAd() {
        // As the last getter shows, decoding has no key or per-field setting; the shift of 4 in
        // decrypt is shared by all of them.
        return decrypt(new String(DataConstant.getVideoAd));
    }

    /**
     * Returns value exactly as passed; data is never read, so the result does not depend on it.
     */
    public String unhide(String value, byte[] data) {
      return value;
    }

}
