/*
 * Builds the form parameters that the app sends with its server calls: one static builder per
 * call, each returning a fresh RequestParams, or for two builders a list of Apache name/value
 * pairs. Most builders create an Algorithm, load the app key through URLs.getAppKey, and get each
 * field name by passing an Algorithm getter's value and that key to unhide. The values come from
 * arguments, from Utils (uid, device id, preferences, screen data) or from constants. Most
 * builders add the version code and market fields inside an inner try, so a failure there is only
 * logged. An outer try means a failure elsewhere returns the fields added so far instead of
 * throwing. No state is shared between calls except the log tag.
 */
package free.recharge.unlimited.earn.money.talktime.healper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.loopj.android.http.RequestParams;

import free.recharge.unlimited.earn.money.talktime.object.InstallAppRes;
import free.recharge.unlimited.earn.money.talktime.object.MyProfile;
import free.recharge.unlimited.earn.money.talktime.object.Profile;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DataUrls {
    /**
     * Log tag passed to Debug.e by initSplashCall, resendMobileNo and signUpMobileNo; the
     * MyProfile saveProfile logs under the literal "TAG" instead.
     */
    private static String TAG = "DataUrls";

    /**
     * Returns an empty RequestParams and ignores the context, for calls that need no fields.
     */
    public static RequestParams getRequestParams(final Context _context) {
        return new RequestParams();
    }

    /**
     * Sends the uid, version code and market. Because the uid is put before the inner try, a
     * failure in getAppKey, unhide or getUid skips all three fields and returns empty params.
     */
    public static RequestParams rechargeLevel(final Context _context) {
        RequestParams _params = new RequestParams();
        try {
            // A new Algorithm and a fresh app key are made on each call; nothing is cached between
            // builders.
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            _params.put(_algorithm.unhide(_algorithm.getUid(), _AppKey), Utils.getUid(_context));
            // The inner try keeps the uid already in _params when the version code or market
            // lookup fails; the exception is only logged.
            try {
                _params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                _params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return _params;
    }

    /**
     * Builds a recharge request from the uid plus the mobile number, operator and state given by
     * the caller.
     */
    public static RequestParams requesrRecharge(final Context _context, String mobileNo, String operator, String state) {
        RequestParams _params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            _params.put(_algorithm.unhide(_algorithm.getUid(), _AppKey), Utils.getUid(_context));
            // Appending "" turns a null argument into the text "null" rather than throwing, so a
            // null mobileNo is sent as "null". The same holds for every `x + ""` and `"" + x`
            // value in this class.
            _params.put(_algorithm.unhide(_algorithm.getMobileNo(), _AppKey), mobileNo + "");
            _params.put(_algorithm.unhide(_algorithm.getOperator(), _AppKey), operator + "");
            _params.put(_algorithm.unhide(_algorithm.getState(), _AppKey), state + "");
            try {
                _params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                _params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return _params;
    }

    /**
     * Collects device and app details for the splash call. The steps are wrapped in separate try
     * blocks, so one missing detail does not drop the rest. The steps outside those blocks (OS,
     * client, package, brand, location, size and so on) share the outer try. If one of them
     * throws, every field after it is left out, but the fields already added are still returned
     * and logged.
     */
    public static RequestParams initSplashCall(final Activity activity) {
        RequestParams params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(activity);
            // Here version code and market are added first, not last as in the other builders.
            try {
                params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(activity) + "");
                params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
            try {
                // If reading the device id throws, the catch below sends "No DeviceId" under the
                // same key. If unhide itself was the cause, the put in the catch throws again and
                // the outer catch ends the method.
                params.put(_algorithm.unhide(_algorithm.getAndroidId(), _AppKey), Utils.getDeviceId(activity));
            } catch (Exception e) {
                Debug.PrintException(e);
                params.put(_algorithm.unhide(_algorithm.getAndroidId(), _AppKey), "No DeviceId");
            }
            try {
                // A non-null membership sends its name. A null membership, or an exception while
                // reading it, sends "Free" instead.
                Profile.Membership _membership = Utils.getMemberShip(activity);
                if (_membership != null) {
                    params.put(_algorithm.unhide(_algorithm.getProductId(), _AppKey), "" + _membership.name);
                } else
                    params.put(_algorithm.unhide(_algorithm.getProductId(), _AppKey), "Free");
            } catch (Exception e) {
                Debug.PrintException(e);
                params.put(_algorithm.unhide(_algorithm.getProductId(), _AppKey), "Free");
            }
            params.put(_algorithm.unhide(_algorithm.getOs(), _AppKey), "" + Utils.getOsVersion(activity));
            try {
                // Concatenates manufacturer and model with ": ", for example a manufacturer "Acme"
                // and model "X1" give "Acme: X1".
                String phoneModel = Build.MANUFACTURER + ": " + Build.MODEL;
                params.put(_algorithm.unhide(_algorithm.getPhoneModel(), _AppKey), phoneModel);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
            params.put(_algorithm.unhide(_algorithm.getAppClient(), _AppKey), "Android");
            params.put(_algorithm.unhide(_algorithm.getAppName(), _AppKey), activity.getPackageName() + "");
            // getPackageInfo may throw NameNotFoundException, which is not caught locally. The
            // outer catch then skips brand, location, device type, screen size, dpi and the
            // installed-app check.
            params.put(_algorithm.unhide(_algorithm.getrAppVersion(), _AppKey), activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName + "");
            params.put(_algorithm.unhide(_algorithm.getBrandName(), _AppKey), "" + Utils.getPhoneBrand(activity));
            // Latitude and longitude come from the "lat" and "longi" preferences, defaulting to
            // empty strings when they were never stored.
            params.put(_algorithm.unhide(_algorithm.getLat(), _AppKey), "" + Utils.getPref(activity, "lat", ""));
            // The longitude key is the unhidden name with "i" appended, so if unhide gave K the
            // key sent is K followed by i. getLocation sends the same value under K without the
            // suffix.
            params.put(_algorithm.unhide(_algorithm.getLong(), _AppKey) + "i", "" + Utils.getPref(activity, "longi", ""));
            // Device type is "2" when Utils.isTablet is true and "1" otherwise; getAppToInstall
            // uses the same coding.
            if (Utils.isTablet(activity)) {
                params.put(_algorithm.unhide(_algorithm.getDeviceType(), _AppKey), "2");
            } else {
                params.put(_algorithm.unhide(_algorithm.getDeviceType(), _AppKey), "1");
            }
            params.put(_algorithm.unhide(_algorithm.getWidth(), _AppKey), "" + Utils.getDeviceWidth(activity));
            params.put(_algorithm.unhide(_algorithm.getHeight(), _AppKey), "" + Utils.getDeviceHeight(activity));
            params.put(_algorithm.unhide(_algorithm.getDpi(), _AppKey), "" + Utils.getDeviceDensityDpi(activity));
            try {
                // Reads the stored package list from the "CHECK_APPS" preference. An empty string
                // skips the whole check, so no check-apps field is sent.
                String previousCheckApps = Utils.getPref(activity, "CHECK_APPS", "");
                String sendApps;
                if (previousCheckApps.length() != 0) {
                    ArrayList<String> allInstalledApps = new ArrayList<String>();
                    // Converts the stored string to a list and keeps only the packages
                    // Utils.isAppInstalled reports as present, in their stored order.
                    ArrayList<String> checkAppList = Utils.StringToArray(previousCheckApps);
                    for (int i = 0; i < checkAppList.size(); i++) {
                        if (Utils.isAppInstalled(activity, checkAppList.get(i))) {
                            allInstalledApps.add(checkAppList.get(i));
                        }
                    }

                    // The field is only added when at least one package is installed. For example,
                    // a stored list of three packages with one installed sends a one-item list;
                    // with none installed the key is omitted entirely.
                    if (allInstalledApps.size() != 0) {
                        sendApps = Utils.AdArrayToString(allInstalledApps);
                        params.put(_algorithm.unhide(_algorithm.getCheckApps(), _AppKey), sendApps + "");
                    }
                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }

        } catch (Exception e) {
            Debug.PrintException(e);
        }
        // Logs the finished params, including any partial result left by a caught exception.
        Debug.e(TAG, "params:" + params);
        return params;
    }

    /**
     * Sends the stored latitude and longitude preferences plus version code and market; missing
     * preferences are sent as empty strings.
     */
    public static RequestParams getLocation(final Context _context) {
        RequestParams _params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            _params.put(_algorithm.unhide(_algorithm.getLat(), _AppKey), "" + Utils.getPref(_context, "lat", ""));
            _params.put(_algorithm.unhide(_algorithm.getLong(), _AppKey), "" + Utils.getPref(_context, "longi", ""));
            try {
                _params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                _params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return _params;
    }

    /**
     * Contact-form variant: subject, description, name and email, with no uid. A null argument is
     * sent as the text "null".
     */
    public static RequestParams sendQuery(final Context _context, String Subject, String Description, String Name, String Email) {
        RequestParams params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            params.put(_algorithm.unhide(_algorithm.getSubject(), _AppKey), "" + Subject);
            params.put(_algorithm.unhide(_algorithm.getDescription(), _AppKey), Description + "");
            params.put(_algorithm.unhide(_algorithm.getName(), _AppKey), Name + "");
            params.put(_algorithm.unhide(_algorithm.getEmail(), _AppKey), Email + "");
            try {
                params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return params;
    }


    /**
     * Support-ticket variant: uid, subject, urgency and description, then each non-null image as a
     * file part. If Images is null, size() throws and the outer catch returns the fields added so
     * far, without version code or market.
     */
    public static RequestParams sendQuery(final Context _context, String Subject, String Urgency, String Description, HashMap<String, File> Images) {
        RequestParams _params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            _params.put(_algorithm.unhide(_algorithm.getUid(), _AppKey), Utils.getUid(_context));
            _params.put(_algorithm.unhide(_algorithm.getSubject(), _AppKey), "" + Subject);
            _params.put(_algorithm.unhide(_algorithm.getUrgency(), _AppKey), "" + Urgency);
            _params.put(_algorithm.unhide(_algorithm.getDescription(), _AppKey), "" + Description);

            if (Images.size() > 0) {
                // The files are copied out of the map's values, so their order follows HashMap
                // iteration, not insertion or key order.
                ArrayList<File> ImagesList = new ArrayList<File>(Images.values());
                // Each file's key is the unhidden file name plus its list index. With three
                // entries the keys are K0, K1 and K2. A null entry still uses up its index, so if
                // the second is null only K0 and K2 are sent.
                for (int i = 0; i < ImagesList.size(); i++) {
                    if (ImagesList.get(i) != null) {
                        // Each file has its own try, so an unreadable file (for example
                        // FileNotFoundException from FileInputStream) is logged and skipped while
                        // the other images are still attached.
                        try {
                            // The stream, the file's name and the MIME type from Utils.getMimeType
                            // are handed to RequestParams as one file part.
                            _params.put(_algorithm.unhide(_algorithm.getFile(), _AppKey) + i, new FileInputStream(ImagesList.get(i)), ImagesList.get(i).getName(), Utils.getMimeType(_context, ImagesList.get(i).getAbsolutePath()));
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                }
            }
            try {
                _params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                _params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return _params;
    }

    /**
     * Sends only the user name given by the caller, plus version code and market.
     */
    public static RequestParams resendLink(final Context _context, String UserName) {
        RequestParams _params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            _params.put(_algorithm.unhide(_algorithm.getUserName(), _AppKey), "" + UserName);
            try {
                _params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                _params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return _params;
    }

    /**
     * Sends the mobile number, the device id from Utils and the code under the token key. Together
     * these tie the code to both the number and this device.
     */
    public static RequestParams smsToken(final Context _context, String MobileNo, String Code) {
        RequestParams _params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            _params.put(_algorithm.unhide(_algorithm.getMobileNo(), _AppKey), "" + MobileNo);
            _params.put(_algorithm.unhide(_algorithm.getDeviceId(), _AppKey), "" + Utils.getDeviceId(_context));
            _params.put(_algorithm.unhide(_algorithm.getSmaToken(), _AppKey), Code + "");
            try {
                _params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                _params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return _params;
    }

    /**
     * Same as smsToken without the code: mobile number and device id only. The result is logged
     * before it is returned.
     */
    public static RequestParams resendMobileNo(final Context _context, String MobileNo) {
        RequestParams _params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            _params.put(_algorithm.unhide(_algorithm.getMobileNo(), _AppKey), "" + MobileNo);
            _params.put(_algorithm.unhide(_algorithm.getDeviceId(), _AppKey), "" + Utils.getDeviceId(_context));
            try {
                _params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                _params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        Debug.e(TAG, "params:" + _params.toString());
        return _params;
    }

    /**
     * Sign-up sends mobile number, device id, referral code and device token. A null RefCode or
     * DeviceToken becomes "null". The params are logged before return.
     */
    public static RequestParams signUpMobileNo(final Context _context, String MobileNo, String RefCode, String DeviceToken) {
        RequestParams _params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            _params.put(_algorithm.unhide(_algorithm.getMobileNo(), _AppKey), "" + MobileNo);
            _params.put(_algorithm.unhide(_algorithm.getDeviceId(), _AppKey), "" + Utils.getDeviceId(_context));
            _params.put(_algorithm.unhide(_algorithm.getRefCode(), _AppKey), RefCode + "");
            _params.put(_algorithm.unhide(_algorithm.getDeviceToken(), _AppKey), DeviceToken + "");
            try {
                _params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                _params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        Debug.e(TAG, "params:" + _params.toString());
        return _params;
    }

    /**
     * Unlike the other builders, the keys here are literal. The username and password come from
     * the system properties test.login.username and test.login.password and default to empty
     * strings when those are unset.
     */
    public static RequestParams Testlogin(final Context _context) {
        RequestParams _params = new RequestParams();
        try {
            _params.put("grant_type", "password");
            _params.put("username", System.getProperty("test.login.username", ""));
            _params.put("password", System.getProperty("test.login.password", ""));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return _params;
    }

    /**
     * Login sends user name, password, the remember-me int as text, device token and device id.
     */
    public static RequestParams login(final Context _context, String UserName, String UserPassword, int RememberMe, String DeviceToken, String MobileNo, int ReplaceUserName) {
        RequestParams _params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            _params.put(_algorithm.unhide(_algorithm.getUserName(), _AppKey), "" + UserName);
            _params.put(_algorithm.unhide(_algorithm.getUserPassword(), _AppKey), "" + UserPassword);
            _params.put(_algorithm.unhide(_algorithm.getRememberme(), _AppKey), "" + RememberMe);
            _params.put(_algorithm.unhide(_algorithm.getDeviceToken(), _AppKey), "" + DeviceToken);
            _params.put(_algorithm.unhide(_algorithm.getDeviceId(), _AppKey), "" + Utils.getDeviceId(_context));
            // Only when ReplaceUserName is exactly 1 are the mobile number and the flag itself
            // added. Any other value, such as 0 or 2, leaves both out and MobileNo is ignored.
            if (ReplaceUserName == 1) {
                _params.put(_algorithm.unhide(_algorithm.getMobileNo(), _AppKey), "" + MobileNo);
                _params.put(_algorithm.unhide(_algorithm.getReplaceUserName(), _AppKey), "" + ReplaceUserName);
            }
            try {
                _params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                _params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return _params;
    }

    /**
     * Notification-settings variant of saveProfile: uid plus the email and push notification
     * values exactly as passed.
     */
    public static RequestParams saveProfile(final Context _context, String EmailNoti, String PushNoti) {
        RequestParams params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            params.put(_algorithm.unhide(_algorithm.getUid(), _AppKey), Utils.getUid(_context) + "");
            params.put(_algorithm.unhide(_algorithm.getEmailNotification(), _AppKey), "" + EmailNoti);
            params.put(_algorithm.unhide(_algorithm.getPushNotification(), _AppKey), "" + PushNoti);
            try {
                params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return params;
    }


    /**
     * Full profile save. Each optional field is sent only when it is non-null and non-empty.
     * Names, country, state and city are always added and become "null" when unset. The avatar,
     * when present, is attached last.
     */
    public static RequestParams saveProfile(final Context _context, MyProfile profile) {
        RequestParams _params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            _params.put(_algorithm.unhide(_algorithm.getUid(), _AppKey), Utils.getUid(_context) + "");
            // An empty or null user name is replaced by the device id, so the user-name key is
            // always present once this line is reached.
            if (profile.user_name != null && profile.user_name.length() > 0) {
                _params.put(_algorithm.unhide(_algorithm.getUserName(), _AppKey), "" + profile.user_name);
            } else {
                _params.put(_algorithm.unhide(_algorithm.getUserName(), _AppKey), "" + Utils.getDeviceId(_context));
            }
            if (profile.user_email != null && profile.user_email.length() > 0) {
                _params.put(_algorithm.unhide(_algorithm.getUserEmail(), _AppKey), "" + profile.user_email);
            }
            _params.put(_algorithm.unhide(_algorithm.getFirstName(), _AppKey), "" + profile.first_name);
            _params.put(_algorithm.unhide(_algorithm.getLastName(), _AppKey), "" + profile.last_name);
            _params.put(_algorithm.unhide(_algorithm.getCountry(), _AppKey), "" + profile.country);
            _params.put(_algorithm.unhide(_algorithm.getState(), _AppKey), "" + profile.state);
            _params.put(_algorithm.unhide(_algorithm.getCity(), _AppKey), "" + profile.city);
            _params.put(_algorithm.unhide(_algorithm.getOtherState(), _AppKey), "" + profile.other_state);
            _params.put(_algorithm.unhide(_algorithm.getOtherCity(), _AppKey), "" + profile.other_city);

            // Each store profile field (Amazon, Samsung, Google, iPhone) is checked on its own. An
            // empty string is treated like null and the key is omitted.
            if (profile.amazon_profile_name != null && profile.amazon_profile_name.length() > 0) {
                _params.put(_algorithm.unhide(_algorithm.getAmazonProfileName(), _AppKey), "" + profile.amazon_profile_name);
            }
            if (profile.samsung_profile_id != null && profile.samsung_profile_id.length() > 0) {
                _params.put(_algorithm.unhide(_algorithm.getSamsungProfileId(), _AppKey), "" + profile.samsung_profile_id);
            }
            if (profile.google_profile_name != null && profile.google_profile_name.length() > 0) {
                _params.put(_algorithm.unhide(_algorithm.getGoogleProfileName(), _AppKey), "" + profile.google_profile_name);
            }
            if (profile.iphone_profile_name != null && profile.iphone_profile_name.length() > 0) {
                _params.put(_algorithm.unhide(_algorithm.getIphoneProfileName(), _AppKey), "" + profile.iphone_profile_name);
            }
            if (profile.mobile_no != null && profile.mobile_no.length() > 0) {
                _params.put(_algorithm.unhide(_algorithm.getUserMobile(), _AppKey), "" + profile.mobile_no);
            }
            try {
                _params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                _params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
            // The avatar is attached after version code and market, so if opening the file fails
            // the outer catch keeps every earlier field and only the avatar is lost.
            if (profile.avatar != null) {
                _params.put(_algorithm.unhide(_algorithm.getAvatar(), _AppKey), new FileInputStream(profile.avatar), profile.avatar.getName(), Utils.getMimeType(_context, profile.avatar.getAbsolutePath()));
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        // Logs the params under the literal tag "TAG", not the class field.
        Debug.e("TAG", "Return param- " + _params.toString());
        return _params;
    }

    /**
     * Sends the page number as given; null becomes "null" and no range check is made here.
     */
    public static RequestParams getTickets(final Context _context, String PageNo) {
        RequestParams _params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            _params.put(_algorithm.unhide(_algorithm.getPageNo(), _AppKey), "" + PageNo);
            try {
                _params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                _params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return _params;
    }

    /**
     * Sends the ticket id for fetching that ticket's replies.
     */
    public static RequestParams getTicketReplay(final Context _context, String Tid) {
        RequestParams _params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            _params.put(_algorithm.unhide(_algorithm.getTid(), _AppKey), "" + Tid);
            try {
                _params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                _params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return _params;
    }

    /**
     * Reply to a ticket: id and description, plus an optional single image under the plain
     * unhidden file key with no index suffix, unlike sendQuery's numbered keys.
     */
    public static RequestParams replyTicket(final Context _context, String Tid, String Description, File Image) {
        RequestParams _params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            _params.put(_algorithm.unhide(_algorithm.getTid(), _AppKey), "" + Tid);
            _params.put(_algorithm.unhide(_algorithm.getDescription(), _AppKey), "" + Description);
            // A null Image skips the attachment. A file that cannot be opened is logged in the
            // inner catch and the reply is still sent without it.
            if (Image != null) {
                try {
                    _params.put(_algorithm.unhide(_algorithm.getFile(), _AppKey), new FileInputStream(Image), Image.getName(), Utils.getMimeType(_context, Image.getAbsolutePath()));
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
            try {
                _params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                _params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return _params;
    }

    /**
     * Report builder: the four caller strings in order, each turned into text with "", so nulls
     * become "null".
     */
    public static RequestParams reportCampaign(final Context _context, String Rtid, String Cid, String CampaignType, String Description) {
        RequestParams params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            params.put(_algorithm.unhide(_algorithm.getRtid(), _AppKey), "" + Rtid);
            params.put(_algorithm.unhide(_algorithm.getCid(), _AppKey), "" + Cid);
            params.put(_algorithm.unhide(_algorithm.getCampaignType(), _AppKey), "" + CampaignType);
            params.put(_algorithm.unhide(_algorithm.getDescription(), _AppKey), "" + Description);
            try {
                params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return params;
    }

    /**
     * Sends only the uid plus version code and market.
     */
    public static RequestParams setUid(final Context _context) {
        RequestParams params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            params.put(_algorithm.unhide(_algorithm.getUid(), _AppKey), "" + Utils.getUid(_context));
            try {
                params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return params;
    }

    /**
     * Sends the campaign id plus an already-installed flag.
     */
    public static RequestParams setSkipCid(final Context _context, String Cid, String AlreadyInstalled) {
        RequestParams params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            params.put(_algorithm.unhide(_algorithm.getCid(), _AppKey), "" + Cid);
            // This key is a plain literal rather than an unhidden name, and it is added outside
            // the inner try like the cid.
            params.put("already_installed", "" + AlreadyInstalled);
            try {
                params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return params;
    }

    /**
     * Sends only the campaign id plus version code and market.
     */
    public static RequestParams setCid(final Context _context, String Cid) {
        RequestParams params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            params.put(_algorithm.unhide(_algorithm.getCid(), _AppKey), "" + Cid);
            try {
                params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return params;
    }

    /**
     * Reports an installed campaign app: uid, the campaign's cid and campaign_type read from
     * CampData, and the package name. A null CampData throws on the cid line and returns only the
     * uid.
     */
    public static RequestParams setaddinstalledadapp(final Context _context, InstallAppRes.Data CampData, String packageName) {
        RequestParams _params = new RequestParams();

        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);

            _params.put(_algorithm.unhide(_algorithm.getUid(), _AppKey), Utils.getUid(_context) + "");
            _params.put(_algorithm.unhide(_algorithm.getCid(), _AppKey), CampData.cid + "");
            _params.put(_algorithm.unhide(_algorithm.getCampType(), _AppKey), CampData.campaign_type + "");
            _params.put(_algorithm.unhide(_algorithm.getInstalledPackageId(), _AppKey), packageName + "");

            try {
                _params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                _params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return _params;
    }

    /**
     * Marks the request as a dashboard call by sending the fixed value "1".
     */
    public static RequestParams setDashboardCall(final Context _context) {
        RequestParams params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            params.put(_algorithm.unhide(_algorithm.getIsDashboardCall(), _AppKey), "1");
            try {
                params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return params;
    }

    /**
     * Sends uid, device id and the new device token so the server can tie the token to this user
     * and device.
     */
    public static RequestParams updateDeviceToken(final Context _context, String DeviceToken) {
        RequestParams params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            params.put(_algorithm.unhide(_algorithm.getUid(), _AppKey), "" + Utils.getUid(_context));
            params.put(_algorithm.unhide(_algorithm.getDeviceId(), _AppKey), "" + Utils.getDeviceId(_context));
            params.put(_algorithm.unhide(_algorithm.getDeviceToken(), _AppKey), "" + DeviceToken);
            try {
                params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return params;
    }

    /**
     * Sends the stored "follow_cnt" preference, or "108" when none is stored.
     */
    public static RequestParams getTwitCamp(final Context _context) {
        RequestParams params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            params.put(_algorithm.unhide(_algorithm.getFollowerListCount(), _AppKey), "" + Utils.getPref(_context, "follow_cnt", "108"));
            try {
                params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return params;
    }

    /**
     * Same count as getTwitCamp, preceded by the campaign id.
     */
    public static RequestParams setTwitDone(final Context _context, String Cid) {
        RequestParams params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            params.put(_algorithm.unhide(_algorithm.getCid(), _AppKey), "" + Cid);
            params.put(_algorithm.unhide(_algorithm.getFollowerListCount(), _AppKey), "" + Utils.getPref(_context, "follow_cnt", "108"));
            try {
                params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return params;
    }

    /**
     * Sends the stored "circle_cnt" preference, or "108" when none is stored.
     */
    public static RequestParams getGplusCamp(final Context _context) {
        RequestParams params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            params.put(_algorithm.unhide(_algorithm.getFriendListCount(), _AppKey), "" + Utils.getPref(_context, "circle_cnt", "108"));
            try {
                params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return params;
    }

    /**
     * Same count as getGplusCamp, preceded by the campaign id.
     */
    public static RequestParams setGplusDone(final Context _context, String Cid) {
        RequestParams params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            params.put(_algorithm.unhide(_algorithm.getCid(), _AppKey), "" + Cid);
            params.put(_algorithm.unhide(_algorithm.getFriendListCount(), _AppKey), "" + Utils.getPref(_context, "circle_cnt", "108"));
            try {
                params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return params;
    }

    /**
     * Sends the campaign id and uid; here the cid is put before the uid.
     */
    public static RequestParams setWebHitDone(final Context _context, String Cid) {
        RequestParams _params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            _params.put(_algorithm.unhide(_algorithm.getCid(), _AppKey), "" + Cid);
            _params.put(_algorithm.unhide(_algorithm.getUid(), _AppKey), "" + Utils.getUid(_context));
            try {
                _params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                _params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return _params;
    }

    /**
     * Sends the campaign id and package name plus version code and market.
     */
    public static RequestParams setAppToInstallingMode(final Context _context, String Cid, String PackageName,
                                                       String IsDirectVisit) {
        RequestParams _params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            _params.put(_algorithm.unhide(_algorithm.getCid(), _AppKey), "" + Cid);
            _params.put(_algorithm.unhide(_algorithm.getPackageName(), _AppKey), "" + PackageName);
            try {
                _params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                _params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return _params;
    }

    /**
     * Sends device type ("2" on tablets, "1" otherwise), the resolution and OS version from Utils,
     * then version code and market.
     */
    public static RequestParams getAppToInstall(final Context _context) {
        RequestParams _params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            if (Utils.isTablet(_context)) {
                _params.put(_algorithm.unhide(_algorithm.getDevice(), _AppKey), "2");
            } else {
                _params.put(_algorithm.unhide(_algorithm.getDevice(), _AppKey), "1");
            }
            _params.put(_algorithm.unhide(_algorithm.getResolution(), _AppKey), "" + Utils.getResolution(_context));
            _params.put(_algorithm.unhide(_algorithm.getOs(), _AppKey), "" + Utils.getOsVersion(_context));
            try {
                _params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                _params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return _params;
    }

    /**
     * Sends a country for the state list, adding the uid only when IsLogin is true.
     */
    public static RequestParams getStateList(final Context _context, String Country, boolean IsLogin) {
        RequestParams _params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            // An empty Country is replaced by "113" before sending. A null Country throws here
            // and, since nothing was put yet, empty params are returned.
            if (Country.length() <= 0) {
                Country = "113";
            }
            _params.put(_algorithm.unhide(_algorithm.getCountry(), _AppKey), "" + Country);
            if (IsLogin) {
                _params.put(_algorithm.unhide(_algorithm.getUid(), _AppKey), "" + Utils.getUid(_context));
            }
            try {
                _params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                _params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return _params;
    }

    /**
     * Sends the state for the city list, adding the uid only when IsLogin is true; no default is
     * applied to an empty State.
     */
    public static RequestParams getCityList(final Context _context, String State, boolean IsLogin) {
        RequestParams _params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            _params.put(_algorithm.unhide(_algorithm.getState(), _AppKey), "" + State);
            if (IsLogin) {
                _params.put(_algorithm.unhide(_algorithm.getUid(), _AppKey), "" + Utils.getUid(_context));
            }
            try {
                _params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                _params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return _params;
    }

    /**
     * Builds the same kind of fields as an ordered list of Apache name/value pairs instead of
     * RequestParams. A list keeps insertion order and allows duplicate names.
     */
    public static List<NameValuePair> setupdateinstalledadapp(final Context _context, String installedPackageList) {
        List<NameValuePair> _params = new ArrayList<NameValuePair>();

        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);

            // Sends the uid and the caller's package list string as given, without splitting or
            // checking it.
            _params.add(new BasicNameValuePair(_algorithm.unhide(_algorithm.getUid(), _AppKey), "" + Utils.getUid(_context)));
            _params.add(new BasicNameValuePair(_algorithm.unhide(_algorithm.getInstalledPackageList(), _AppKey), "" + installedPackageList));

            try {
                _params.add(new BasicNameValuePair(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + ""));
                _params.add(new BasicNameValuePair(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play"));
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return _params;
    }

    /**
     * Crash-report pairs, made mostly from the caller's arguments. They are added without ""
     * conversion, so a null argument is stored as a null value rather than the text "null".
     */
    public static List<NameValuePair> setCrashReport(final Context _context, String applicationname, String deviceid, String devicename, String stracktrace, String apkversion, String os, String sdk) {
        List<NameValuePair> _params = new ArrayList<NameValuePair>();

        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);

            _params.add(new BasicNameValuePair(_algorithm.unhide(_algorithm.getApplicationName(), _AppKey), applicationname));
            _params.add(new BasicNameValuePair(_algorithm.unhide(_algorithm.getDeviceid(), _AppKey), deviceid));
            _params.add(new BasicNameValuePair(_algorithm.unhide(_algorithm.getDeviceName(), _AppKey), devicename));
            _params.add(new BasicNameValuePair(_algorithm.unhide(_algorithm.getStacktrace(), _AppKey), stracktrace));
            _params.add(new BasicNameValuePair(_algorithm.unhide(_algorithm.getrAppVersion(), _AppKey), apkversion));
            _params.add(new BasicNameValuePair(_algorithm.unhide(_algorithm.getOs(), _AppKey), os));
            _params.add(new BasicNameValuePair(_algorithm.unhide(_algorithm.getSdk(), _AppKey), sdk));
            // The store name and the project value are fixed strings, not derived from the device.
            _params.add(new BasicNameValuePair(_algorithm.unhide(_algorithm.getAppStore(), _AppKey), "Google Play Store"));
            _params.add(new BasicNameValuePair(_algorithm.unhide(_algorithm.getProjectBy(), _AppKey), "Devon"));

            try {
                _params.add(new BasicNameValuePair(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + ""));
                _params.add(new BasicNameValuePair(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play"));
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return _params;
    }

    /**
     * Unlike getAppToInstall, the device value is always "1", even on tablets; the OS version
     * comes from Utils.
     */
    public static RequestParams getAffiliateOffers(final Context _context) {
        RequestParams _params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            _params.put(_algorithm.unhide(_algorithm.getDevice(), _AppKey), "1");
            _params.put(_algorithm.unhide(_algorithm.getOs(), _AppKey), "" + Utils.getOsVersion(_context));
            try {
                _params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                _params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return _params;
    }

    /**
     * Sends a single source field whose value is itself an unhidden string, not a literal,
     * followed by version code and market.
     */
    public static RequestParams getFrom(final Context _context) {
        RequestParams _params = new RequestParams();
        try {
            Algorithm _algorithm = new Algorithm();
            byte[] _AppKey = URLs.getAppKey(_context);
            // Both the key and the value go through unhide with the same app key, so a failure in
            // either one skips every field.
            _params.put(_algorithm.unhide(_algorithm.getFrom(), _AppKey), "" + _algorithm.unhide(_algorithm.getVideoAd(), _AppKey));
            try {
                _params.put(_algorithm.unhide(_algorithm.getVersionCode(), _AppKey), Utils.getAppVersionCode(_context) + "");
                _params.put(_algorithm.unhide(_algorithm.getMarket(), _AppKey), "Google Play");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return _params;
    }
}
