package free.recharge.unlimited.earn.money.talktime.healper;

/**
 * Each constant is a raw byte array rather than a String, and this class does no conversion, so
 * callers always get the raw bytes. Every value lies between 50 and 126, so each int literal fits
 * in a byte without a cast; a value above 127 would need an explicit (byte) cast to compile.
 */
public class DataConstant {


    /**
     * getMainUrl and getMainUrlDev both have 38 bytes and differ only at indices 8 to 10 (101,
     * 116, 109 here against 104, 105, 122 there). Any edit to the other 35 bytes must be made in
     * both arrays to keep them aligned.
     */
    public static byte[] getMainUrl = new byte[]{108, 120, 120, 116, 119, 62, 51, 51, 101, 116, 109, 50, 106, 118, 105, 105, 118, 105, 103, 108, 101, 118, 107, 105, 121, 114, 112, 109, 113, 109, 120, 105, 104, 50, 103, 115, 113, 51};
    public static byte[] getMainUrlDev = new byte[]{108, 120, 120, 116, 119, 62, 51, 51, 104, 105, 122, 50, 106, 118, 105, 105, 118, 105, 103, 108, 101, 118, 107, 105, 121, 114, 112, 109, 113, 109, 120, 105, 104, 50, 103, 115, 113, 51};
    /**
     * Most endpoint arrays in this class begin with the same seven bytes {122, 53, 51, 101, 116,
     * 109, 51} and end with the same five bytes {50, 110, 119, 115, 114}. Each array is a complete
     * literal, not built from a shared part, so changing that head or tail means editing every
     * array that carries it.
     */
    public static byte[] getRechargeLevel = new byte[]{122, 53, 51, 101, 116, 109, 51, 119, 105, 118, 122, 109, 103, 105, 119, 51, 107, 105, 120, 118, 105, 103, 108, 101, 118, 107, 105, 112, 105, 122, 105, 112, 50, 110, 119, 115, 114};
    public static byte[] getupdateshared = new byte[]{122, 53, 51, 101, 116, 109, 51, 119, 105, 118, 122, 109, 103, 105, 119, 51, 121, 116, 104, 101, 120, 105, 119, 108, 101, 118, 105, 104, 50, 110, 119, 115, 114};
    public static byte[] getRequestRechargeLevel = new byte[]{122, 53, 51, 101, 116, 109, 51, 119, 105, 118, 122, 109, 103, 105, 119, 51, 118, 105, 117, 121, 105, 119, 120, 118, 105, 103, 108, 101, 118, 107, 105, 112, 105, 122, 105, 112, 50, 110, 119, 115, 114};
    /**
     * getMobileNo and getUserMobile hold identical bytes but are separate arrays, so == between
     * them is false while Arrays.equals is true.
     */
    public static byte[] getMobileNo = new byte[]{113, 115, 102, 109, 112, 105, 99, 114, 115};
    public static byte[] getOperator = new byte[]{115, 116, 105, 118, 101, 120, 115, 118};
    public static byte[] getUrlCresh = new byte[]{108, 120, 120, 116, 62, 51, 51, 123, 123, 123, 50, 103, 118, 118, 101, 119, 108, 105, 119, 50, 103, 115, 113, 51, 103, 118, 101, 119, 108, 118, 105, 116, 115, 118, 120, 51, 105, 118, 118, 115, 118, 103, 118, 101, 119, 108, 118, 105, 116, 115, 118, 120, 50, 116, 108, 116};
    public static byte[] getReqToken = new byte[]{122, 53, 51, 101, 116, 109, 51, 107, 105, 120, 120, 115, 111, 105, 114, 50, 110, 119, 115, 114};
    public static byte[] getRegister = new byte[]{122, 53, 51, 101, 116, 109, 51, 121, 119, 105, 118, 51, 101, 104, 104, 50, 110, 119, 115, 114};
    public static byte[] getLogin = new byte[]{122, 53, 51, 101, 116, 109, 51, 112, 115, 107, 109, 114, 50, 110, 119, 115, 114};
    public static byte[] getStateList = new byte[]{122, 53, 51, 101, 116, 109, 51, 119, 105, 118, 122, 109, 103, 105, 119, 51, 107, 105, 120, 119, 120, 101, 120, 105, 50, 110, 119, 115, 114};
    public static byte[] getCityList = new byte[]{122, 53, 51, 101, 116, 109, 51, 119, 105, 118, 122, 109, 103, 105, 119, 51, 107, 105, 120, 103, 109, 120, 125, 50, 110, 119, 115, 114};
    public static byte[] getGeoLocation = new byte[]{122, 53, 51, 101, 116, 109, 51, 119, 105, 118, 122, 109, 103, 105, 119, 51, 107, 105, 120, 112, 115, 103, 101, 120, 109, 115, 114, 50, 110, 119, 115, 114};
    public static byte[] getProfile = new byte[]{122, 53, 51, 101, 116, 109, 51, 121, 119, 105, 118, 51, 107, 105, 120, 50, 110, 119, 115, 114};
    public static byte[] getGetBalance = new byte[]{122, 53, 51, 101, 116, 109, 51, 121, 119, 105, 118, 119, 51, 102, 101, 112, 101, 114, 103, 105, 50, 110, 119, 115, 114};
    public static byte[] getProfileUpdate = new byte[]{122, 53, 51, 101, 116, 109, 51, 121, 119, 105, 118, 51, 121, 116, 104, 101, 120, 105, 50, 110, 119, 115, 114};
    public static byte[] getLanguage = new byte[]{122, 53, 51, 101, 116, 109, 51, 119, 105, 118, 122, 109, 103, 105, 119, 51, 107, 105, 120, 112, 101, 114, 107, 121, 101, 107, 105, 50, 110, 119, 115, 114};
    public static byte[] getOccupation = new byte[]{115, 103, 103, 121, 116, 101, 120, 109, 115, 114};

    public static byte[] getReferral = new byte[]{122, 53, 51, 101, 116, 109, 51, 119, 103, 118, 105, 105, 114, 51, 121, 119, 105, 118, 51, 113, 125, 118, 105, 106, 105, 118, 118, 101, 112, 50, 110, 119, 115, 114};
    public static byte[] getContactUs = new byte[]{122, 53, 51, 101, 116, 109, 51, 119, 105, 118, 122, 109, 103, 105, 119, 51, 103, 115, 114, 120, 101, 103, 120, 121, 119, 50, 110, 119, 115, 114};
    public static byte[] getSplashCall = new byte[]{122, 53, 51, 101, 116, 109, 51, 119, 103, 118, 105, 105, 114, 51, 119, 116, 112, 101, 119, 108, 50, 110, 119, 115, 114};
    public static byte[] getSupport = new byte[]{122, 53, 51, 101, 116, 109, 51, 119, 105, 118, 122, 109, 103, 105, 119, 51, 120, 109, 103, 111, 105, 120, 51, 103, 118, 105, 101, 120, 105, 50, 110, 119, 115, 114};
    public static byte[] getGetTickets = new byte[]{122, 53, 51, 101, 116, 109, 51, 119, 105, 118, 122, 109, 103, 105, 119, 51, 120, 109, 103, 111, 105, 120, 51, 122, 109, 105, 123, 101, 112, 112, 50, 110, 119, 115, 114};
    public static byte[] getGetTicketReply = new byte[]{122, 53, 51, 101, 116, 109, 51, 119, 105, 118, 122, 109, 103, 105, 119, 51, 120, 109, 103, 111, 105, 120, 51, 122, 109, 105, 123, 119, 109, 114, 107, 112, 105, 50, 110, 119, 115, 114};
    public static byte[] getTicketClose = new byte[]{122, 53, 51, 101, 116, 109, 51, 119, 105, 118, 122, 109, 103, 105, 119, 51, 120, 109, 103, 111, 105, 120, 51, 103, 112, 115, 119, 105, 50, 110, 119, 115, 114};
    public static byte[] getTicketReply = new byte[]{122, 53, 51, 101, 116, 109, 51, 119, 105, 118, 122, 109, 103, 105, 119, 51, 120, 109, 103, 111, 105, 120, 51, 118, 105, 116, 112, 101, 125, 50, 110, 119, 115, 114};
    public static byte[] getTicketOpen = new byte[]{122, 53, 51, 101, 116, 109, 51, 119, 105, 118, 122, 109, 103, 105, 119, 51, 120, 109, 103, 111, 105, 120, 51, 115, 116, 105, 114, 50, 110, 119, 115, 114};
    public static byte[] getDelTicket = new byte[]{122, 53, 51, 101, 116, 109, 51, 119, 105, 118, 122, 109, 103, 105, 119, 51, 120, 109, 103, 111, 105, 120, 51, 104, 105, 112, 105, 120, 105, 50, 110, 119, 115, 114};

    public static byte[] getInstallingStatus = new byte[]{122, 53, 51, 101, 116, 109, 51, 119, 105, 118, 122, 109, 103, 105, 119, 51, 107, 105, 120, 101, 116, 116, 119, 120, 101, 120, 121, 119, 50, 110, 119, 115, 114};
    public static byte[] getreassigncampaigns = new byte[]{122, 53, 51, 101, 116, 109, 51, 103, 101, 113, 116, 101, 109, 107, 114, 51, 118, 105, 101, 119, 119, 109, 107, 114, 103, 101, 113, 116, 101, 109, 107, 114, 119, 50, 110, 119, 115, 114};
    public static byte[] getGetReportType = new byte[]{122, 53, 51, 101, 116, 109, 51, 119, 105, 118, 122, 109, 103, 105, 119, 51, 107, 105, 120, 118, 105, 116, 115, 118, 120, 120, 125, 116, 105, 50, 110, 119, 115, 114};
    public static byte[] getReportCampaign = new byte[]{122, 53, 51, 101, 116, 109, 51, 119, 105, 118, 122, 109, 103, 105, 119, 51, 118, 105, 116, 115, 118, 120, 103, 101, 113, 116, 101, 109, 107, 114, 50, 110, 119, 115, 114};
    public static byte[] addinstalledadapp = new byte[]{122, 53, 51, 101, 116, 109, 51, 103, 101, 113, 116, 101, 109, 107, 114, 51, 101, 104, 104, 109, 114, 119, 120, 101, 112, 112, 105, 104, 101, 104, 101, 116, 116, 50, 110, 119, 115, 114};
    public static byte[] updateinstalledadapp = new byte[]{122, 53, 51, 101, 116, 109, 51, 103, 101, 113, 116, 101, 109, 107, 114, 51, 121, 116, 104, 101, 120, 105, 109, 114, 119, 120, 101, 112, 112, 105, 104, 101, 104, 101, 116, 116, 50, 110, 119, 115, 114};
    /**
     * getApiCampaign is exactly the first 16 bytes of getreassigncampaigns, addinstalledadapp,
     * updateinstalledadapp and the four getAffiliateOffers arrays. It does not end with the common
     * five-byte tail.
     */
    public static byte[] getApiCampaign = new byte[]{122, 53, 51, 101, 116, 109, 51, 103, 101, 113, 116, 101, 109, 107, 114, 51};
    /**
     * getNew through getTweet each end with the common five-byte tail but lack the seven-byte
     * head. Four of them (getNew, getInstalling, getOpening, getInstalled) also appear verbatim as
     * the endings of the getAffiliateOffers arrays.
     */
    public static byte[] getNew = new byte[]{107, 105, 120, 114, 105, 123, 50, 110, 119, 115, 114};
    public static byte[] getInstalled = new byte[]{109, 114, 119, 120, 101, 112, 112, 105, 104, 50, 110, 119, 115, 114};
    public static byte[] getOpening = new byte[]{115, 116, 105, 114, 109, 114, 107, 50, 110, 119, 115, 114};
    public static byte[] getOpen = new byte[]{115, 116, 105, 114, 50, 110, 119, 115, 114};
    public static byte[] getUninstall = new byte[]{121, 114, 109, 114, 119, 120, 101, 112, 112, 50, 110, 119, 115, 114};
    public static byte[] getInstalling = new byte[]{109, 114, 119, 120, 101, 112, 112, 109, 114, 107, 50, 110, 119, 115, 114};
    public static byte[] getSkip = new byte[]{119, 111, 109, 116, 50, 110, 119, 115, 114};
    public static byte[] getShared = new byte[]{119, 108, 101, 118, 105, 104, 50, 110, 119, 115, 114};
    public static byte[] getHit = new byte[]{108, 109, 120, 50, 110, 119, 115, 114};
    public static byte[] getTweet = new byte[]{120, 123, 105, 105, 120, 50, 110, 119, 115, 114};


    /**
     * From here the arrays are short and share neither the head nor the tail used by the endpoint
     * arrays above.
     */
    public static byte[] getUid = new byte[]{121, 109, 104};
    public static byte[] getDeviceType = new byte[]{104, 105, 122, 109, 103, 105, 99, 120, 125, 116, 105};
    public static byte[] getDpi = new byte[]{104, 116, 109};

    public static byte[] getWidth = new byte[]{123, 109, 104, 120, 108};
    public static byte[] getHeight = new byte[]{108, 105, 109, 107, 108, 120};
    public static byte[] getVersionCode = new byte[]{122, 105, 118, 119, 109, 115, 114, 99, 103, 115, 104, 105};
    public static byte[] getLat = new byte[]{112, 101, 120};
    public static byte[] getLong = new byte[]{112, 115, 114, 107};
    public static byte[] getFrom = new byte[]{106, 118, 115, 113};
    public static byte[] getTo = new byte[]{120, 115};
    public static byte[] getSubject = new byte[]{119, 121, 102, 110, 105, 103, 120};
    public static byte[] getDescription = new byte[]{104, 105, 119, 103, 118, 109, 116, 120, 109, 115, 114};
    public static byte[] getName = new byte[]{114, 101, 113, 105};
    public static byte[] getEmail = new byte[]{105, 113, 101, 109, 112};
    public static byte[] getUrgency = new byte[]{121, 118, 107, 105, 114, 103, 125};
    public static byte[] getFile = new byte[]{106, 109, 112, 105};
    public static byte[] getUserEmail = new byte[]{121, 119, 105, 118, 99, 105, 113, 101, 109, 112};
    public static byte[] getUserPassword = new byte[]{121, 119, 105, 118, 99, 116, 101, 119, 119, 123, 115, 118, 104};
    public static byte[] getRefCode = new byte[]{118, 105, 106, 99, 103, 115, 104, 105};
    public static byte[] getDeviceToken = new byte[]{104, 105, 122, 109, 103, 105, 99, 120, 115, 111, 105, 114};
    /**
     * getDeviceId (9 bytes) and getDeviceid (8 bytes) are not the same value. getDeviceId has an
     * extra 99 at index 6, so the two names cannot be swapped.
     */
    public static byte[] getDeviceId = new byte[]{104, 105, 122, 109, 103, 105, 99, 109, 104};
    public static byte[] getRememberme = new byte[]{118, 105, 113, 105, 113, 102, 105, 118, 113, 105};
    public static byte[] getEmailNotification = new byte[]{105, 113, 101, 109, 112, 99, 114, 115, 120, 109, 106, 109, 103, 101, 120, 109, 115, 114};
    public static byte[] getPushNotification = new byte[]{116, 121, 119, 108, 99, 114, 115, 120, 109, 106, 109, 103, 101, 120, 109, 115, 114};
    public static byte[] getAmazonProfileName = new byte[]{101, 113, 101, 126, 115, 114, 99, 116, 118, 115, 106, 109, 112, 105, 99, 114, 101, 113, 105};
    public static byte[] getSamsungProfileId = new byte[]{119, 101, 113, 119, 121, 114, 107, 99, 116, 118, 115, 106, 109, 112, 105, 99, 109, 104};
    public static byte[] getGoogleProfileName = new byte[]{107, 115, 115, 107, 112, 105, 99, 116, 118, 115, 106, 109, 112, 105, 99, 114, 101, 113, 105};
    public static byte[] getIphoneProfileName = new byte[]{109, 116, 108, 115, 114, 105, 99, 116, 118, 115, 106, 109, 112, 105, 99, 114, 101, 113, 105};
    public static byte[] getUserName = new byte[]{121, 119, 105, 118, 99, 114, 101, 113, 105};
    public static byte[] getFirstName = new byte[]{106, 109, 118, 119, 120, 99, 114, 101, 113, 105};
    public static byte[] getLastName = new byte[]{112, 101, 119, 120, 99, 114, 101, 113, 105};
    public static byte[] getCountry = new byte[]{103, 115, 121, 114, 120, 118, 125};
    public static byte[] getState = new byte[]{119, 120, 101, 120, 105};
    public static byte[] getCity = new byte[]{103, 109, 120, 125};
    public static byte[] getOtherState = new byte[]{115, 120, 108, 105, 118, 99, 119, 120, 101, 120, 105};
    public static byte[] getOtherCity = new byte[]{115, 120, 108, 105, 118, 99, 103, 109, 120, 125};
    public static byte[] getAvatar = new byte[]{101, 122, 101, 120, 101, 118};
    public static byte[] getPageNo = new byte[]{116, 101, 107, 105, 99, 114, 115};
    public static byte[] getTid = new byte[]{120, 109, 104};
    public static byte[] getIsDashboardCall = new byte[]{109, 119, 99, 104, 101, 119, 108, 102, 115, 101, 118, 104, 99, 103, 101, 112, 112};
    public static byte[] getRtid = new byte[]{118, 120, 109, 104};
    public static byte[] getCid = new byte[]{103, 109, 104};
    /**
     * getCampaignType (13 bytes) and getCampType (9 bytes) are different values despite the
     * similar names.
     */
    public static byte[] getCampaignType = new byte[]{103, 101, 113, 116, 101, 109, 107, 114, 99, 120, 125, 116, 105};
    public static byte[] getCampType = new byte[]{103, 101, 113, 116, 99, 120, 125, 116, 105};
    public static byte[] getInstalledPackageId = new byte[]{109, 114, 119, 120, 101, 112, 112, 105, 104, 99, 116, 101, 103, 111, 101, 107, 105, 99, 109, 104};
    public static byte[] getFriendListCount = new byte[]{106, 118, 109, 105, 114, 104, 99, 112, 109, 119, 120, 99, 103, 115, 121, 114, 120};
    public static byte[] getFollowerListCount = new byte[]{106, 115, 112, 112, 115, 123, 105, 118, 99, 112, 109, 119, 120, 99, 103, 115, 121, 114, 120};

    public static byte[] getDevice = new byte[]{104, 105, 122, 109, 103, 105};
    public static byte[] getResolution = new byte[]{118, 105, 119, 115, 112, 121, 120, 109, 115, 114};
    public static byte[] getOs = new byte[]{115, 119};
    public static byte[] getPackageName = new byte[]{116, 101, 103, 111, 101, 107, 105, 99, 114, 101, 113, 105};
    public static byte[] getCount = new byte[]{103, 115, 121, 114, 120};
    public static byte[] getAppName = new byte[]{101, 116, 116, 99, 114, 101, 113, 105};
    public static byte[] getrAppVersion = new byte[]{101, 116, 116, 99, 122, 105, 118, 119, 109, 115, 114};

    public static byte[] getActive = new byte[]{101, 103, 120, 109, 122, 105};
    public static byte[] getAge = new byte[]{101, 107, 105};
    public static byte[] getUrl = new byte[]{121, 118, 112};
    public static byte[] getInstalledPackageList = new byte[]{109, 114, 119, 120, 101, 112, 112, 105, 104, 99, 116, 101, 103, 111, 101, 107, 105, 99, 112, 109, 119, 120};

    public static byte[] getAndroidId = new byte[]{101, 114, 104, 118, 115, 109, 104, 99, 109, 104};
    public static byte[] getPhoneModel = new byte[]{116, 108, 115, 114, 105, 99, 113, 115, 104, 105, 112};
    public static byte[] getAppClient = new byte[]{101, 116, 116, 99, 103, 112, 109, 105, 114, 120};
    public static byte[] getProductId = new byte[]{116, 118, 115, 104, 121, 103, 120, 99, 109, 104};
    public static byte[] getBrandName = new byte[]{102, 118, 101, 114, 104, 99, 114, 101, 113, 105};
    public static byte[] getMarket = new byte[]{113, 101, 118, 111, 105, 120};
    public static byte[] getApplicationName = new byte[]{101, 116, 116, 112, 109, 103, 101, 120, 109, 115, 114, 99, 114, 101, 113, 105};
    public static byte[] getDeviceid = new byte[]{104, 105, 122, 109, 103, 105, 109, 104};
    public static byte[] getDeviceName = new byte[]{104, 105, 122, 109, 103, 105, 99, 114, 101, 113, 105};
    public static byte[] getStacktrace = new byte[]{119, 120, 101, 103, 111, 120, 118, 101, 103, 105};
    public static byte[] getSdk = new byte[]{119, 104, 111};

    public static byte[] getAppStore = new byte[]{101, 116, 116, 99, 119, 120, 115, 118, 105};
    public static byte[] getProjectBy = new byte[]{116, 118, 115, 110, 105, 103, 120, 99, 102, 125};
    public static byte[] getUserMobile = new byte[]{113, 115, 102, 109, 112, 105, 99, 114, 115};
    /**
     * The last nine bytes of getReplaceUserName are exactly the bytes of getUserName, preceded by
     * eight bytes of its own.
     */
    public static byte[] getReplaceUserName = new byte[]{118, 105, 116, 112, 101, 103, 105, 99, 121, 119, 105, 118, 99, 114, 101, 113, 105};
    public static byte[] getSendVerificationSms = new byte[]{122, 53, 51, 101, 116, 109, 51, 119, 105, 118, 122, 109, 103, 105, 119, 51, 119, 105, 114, 104, 122, 105, 118, 109, 106, 109, 103, 101, 120, 109, 115, 114, 119, 113, 119, 50, 110, 119, 115, 114};
    public static byte[] getResendVerificationSms = new byte[]{122, 53, 51, 101, 116, 109, 51, 119, 105, 118, 122, 109, 103, 105, 119, 51, 118, 105, 119, 105, 114, 104, 122, 105, 118, 109, 106, 109, 103, 101, 120, 109, 115, 114, 119, 113, 119, 50, 110, 119, 115, 114};
    public static byte[] getSmsVerification = new byte[]{122, 53, 51, 101, 116, 109, 51, 123, 105, 112, 103, 115, 113, 105, 51, 119, 113, 119, 122, 105, 118, 109, 106, 109, 103, 101, 120, 109, 115, 114, 50, 110, 119, 115, 114};
    public static byte[] getSmaToken = new byte[]{119, 113, 119, 99, 120, 115, 111, 105, 114};
    public static byte[] getCheckApps = new byte[]{103, 108, 105, 103, 111, 99, 101, 116, 116, 119};

    /**
     * Each getAffiliateOffers array is getApiCampaign, then the same 17-byte middle section, then
     * the bytes of getNew, getInstalling, getOpening or getInstalled in that order. For example,
     * 16 + 17 + 11 gives the 44 bytes of getAffiliateOffersNew. These are independent copies, so
     * editing getNew alone leaves this array unchanged.
     */
    public static byte[] getAffiliateOffersNew = new byte[]{122, 53, 51, 101, 116, 109, 51, 103, 101, 113, 116, 101, 109, 107, 114, 51, 101, 106, 106, 109, 112, 109, 101, 120, 105, 99, 115, 106, 106, 105, 118, 119, 51, 107, 105, 120, 114, 105, 123, 50, 110, 119, 115, 114};
    public static byte[] getAffiliateOffersInstalling = new byte[]{122, 53, 51, 101, 116, 109, 51, 103, 101, 113, 116, 101, 109, 107, 114, 51, 101, 106, 106, 109, 112, 109, 101, 120, 105, 99, 115, 106, 106, 105, 118, 119, 51, 109, 114, 119, 120, 101, 112, 112, 109, 114, 107, 50, 110, 119, 115, 114};
    public static byte[] getAffiliateOffersOpening = new byte[]{122, 53, 51, 101, 116, 109, 51, 103, 101, 113, 116, 101, 109, 107, 114, 51, 101, 106, 106, 109, 112, 109, 101, 120, 105, 99, 115, 106, 106, 105, 118, 119, 51, 115, 116, 105, 114, 109, 114, 107, 50, 110, 119, 115, 114};
    public static byte[] getAffiliateOffersInstalled = new byte[]{122, 53, 51, 101, 116, 109, 51, 103, 101, 113, 116, 101, 109, 107, 114, 51, 101, 106, 106, 109, 112, 109, 101, 120, 105, 99, 115, 106, 106, 105, 118, 119, 51, 109, 114, 119, 120, 101, 112, 112, 105, 104, 50, 110, 119, 115, 114};

    /**
     * getRechargeBalance and getDailyBonus start with the common seven-byte head but, unlike most
     * endpoint arrays, do not end with the five-byte tail.
     */
    public static byte[] getRechargeBalance = new byte[]{122, 53, 51, 101, 116, 109, 51, 119, 105, 118, 122, 109, 103, 105, 119, 51, 118, 105, 103, 108, 101, 118, 107, 105, 102, 101, 112, 101, 114, 103, 105};
    public static byte[] getDailyBonus = new byte[]{122, 53, 51, 101, 116, 109, 51, 103, 101, 113, 116, 101, 109, 107, 114, 119, 51, 104, 101, 109, 112, 125, 102, 115, 114, 121, 119};
    public static byte[] getAdClick = new byte[]{101, 104, 99, 103, 112, 109, 103, 111};
    public static byte[] getVideoAd = new byte[]{122, 109, 104, 105, 115, 99, 101, 104};

}
