/*
 * Checks that each listed layout inflates and holds every view its screen looks up, of the type
 * the screen expects. The test inflates every row of LAYOUTS under a themed context around the
 * Robolectric application. For each "id:Type" token it resolves the id by name, finds the view in
 * the inflated tree and checks the view's class. Shared fragments such as MENU and STRIP are
 * joined into the specs, so a header or bottom strip is checked in every layout that includes it.
 * A last check covers the one property the table can't express: the splash "dots" image carries an
 * AnimationDrawable.
 */
package free.recharge.unlimited.earn.money.talktime;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Every layout the screens inflate holds each id they look up, of the type they cast it to. */
public class LayoutsTest extends AppTest {
    /**
     * Each fragment ends in a space, so joining it before the rest of a spec keeps the tokens
     * apart. DLG has no trailing space, so the text appended to it in installed_app_dialog starts
     * with its own space.
     */
    private static final String MENU = "btnMenu:ImageView imgMenuDevider:ImageView tvTitleText:TextView ";
    private static final String STRIP = "tvCampCash:TextView tvCampPoint:TextView layBottomStrip:LinearLayout ";
    private static final String DLG = "dialogtitle:TextView tvMessage:TextView dialog_positive:Button dialog_negative:Button";
    /**
     * Two fragments are declared on one line. Like the others, each ends in a space for joining.
     */
    private static final String REFRESH = "btnHeaderRefresh:ImageView ", PROG = "progress_native:ProgressBar ";
    private static final String AD = "adLayout:LinearLayout ", NATIVE = "fl_adplaceholder:FrameLayout ";

    /**
     * Each row holds two strings. The first is a layout resource name, looked up at run time
     * rather than through R, so a wrong name fails the test instead of the build. The second is a
     * space-separated list of "id:Type" tokens. A Type without a dot is a short class name, while
     * a dotted Type such as com.android.views.JustifiedTextView is used as written.
     */
    private static final String[][] LAYOUTS = {
        {"splash", "splashMsg:TextView txt_msg:TextView dots:ImageView imgSplashLogo:ImageView"},
        {"custom_alert_dialog", DLG}, {"custom_alert_dialog_", DLG}, {"custom_refresh_dialog", DLG},
        {"mobileverify_alert_dialog", "tvMessage:TextView dialog_positive:Button dialog_negative:Button"},
        {"installed_app_dialog", DLG + " toggleConfirmRate:ToggleButton llConfirmRate:LinearLayout"},
        {"custom_input_dialog", "dialogtitle:TextView editMyInput:EditText dialog_positive:Button dialog_negative:Button"},
        {"spinner_with_sel", "laySearch:LinearLayout dialogtitle:TextView editSearch:EditText lvSpinner:ListView"
                + " chkSpinnerSelectAll:ImageView llDialogBtns:LinearLayout dialog_positive:Button dialog_negative:Button"},
        {"menu_frame", "menu_frame:FrameLayout"},
        {"signup", MENU + "tvReferralCode:TextView llReferralCode:LinearLayout editMobileNo:EditText btnSignUp:Button"
                + " editReferralCode:EditText toggleTermsCond:ImageView tvTermsAndCondition:TextView"},
        {"profile", MENU + STRIP + AD + NATIVE + "imgProfPhoto:ImageView tvProfFrtLstname:TextView tvProfEmail:TextView"
                + " tvMobileNo:TextView btnProfileEdit:ImageView tvProfLocation:TextView tvProfileReferralCode:TextView"},
        {"profile_details", MENU + PROG + "editMobileNo:EditText editOtp:EditText lay_verify_timer:LinearLayout"
                + " txtVerifyTimer:TextView tvMobileVerified:TextView btnVerify:Button btnResendCode:Button imgVerifyd:ImageView"
                + " btnDetSave:Button imgProfPhoto:ImageView imgDropdownDetState:ImageView imgDropdownDetCity:ImageView"
                + " imgProfPhotoAdd:ImageView btnProfPhotoChange:Button editDetFirstname:EditText editDetLastname:EditText"
                + " editDetState:TextView editDetCity:TextView editEmail:EditText layemail:LinearLayout txtEmail:TextView"
                + " laytxtEmail:LinearLayout"},
        {"crop_image", "btnMenu:ImageView imgMenuDevider:ImageView CropImageView:ImageView btnCropDone:Button"},
        {"settings", MENU + REFRESH + NATIVE + "tvSettingsCache:TextView togSetEmailNotify:ToggleButton togSetPushNotify:ToggleButton"},
        {"contact_us", MENU + NATIVE + "editConBrief:EditText editConEmail:EditText editConQuery:EditText"
                + " editConFullname:EditText btnContactUs:Button"},
        {"support", MENU + NATIVE + "laySupportAttach:LinearLayout laySupportAttach1:LinearLayout laySupportAttach2:LinearLayout"
                + " laySupportAttach3:LinearLayout laySupportAttach4:LinearLayout btnSupportBrowse:Button btnSupportBrowse1:Button"
                + " btnSupportBrowse2:Button btnSupportBrowse3:Button btnSupportBrowse4:Button tvSupportAttach:TextView"
                + " tvSupportAttach1:TextView tvSupportAttach2:TextView tvSupportAttach3:TextView tvSupportAttach4:TextView"
                + " imgSupportAttRemove:ImageView imgSupportAttRemove1:ImageView imgSupportAttRemove2:ImageView"
                + " imgSupportAttRemove3:ImageView imgSupportAttRemove4:ImageView editSupportQuery:EditText"
                + " editSupportBrief:EditText tvSupportUrgency:TextView imgSupportUrgency:ImageView btnSupportTicket:Button"},
        {"support_tickets", MENU + PROG + AD + NATIVE + "vfSupport:ViewFlipper lvTickets:ListView btnCreateTicket:Button btnSlideDown:ImageView"},
        {"support_replay", MENU + PROG + AD + "vfTktReply:ViewFlipper lvTicketReply:ListView editTktComment:EditText"
                + " btnTktCommentReply:ImageView btnTktCommentAttch:ImageView btnSupportBrowse:Button tvSupportAttach:TextView"
                + " btnSupportDone:Button laySupportAttach1:LinearLayout imgSupportAttRemove1:ImageView tvSupportAttach1:TextView"},
        {"support_replay_header", "tvTktTitle:TextView tvTktDesc:TextView tvTktTime:TextView btnTktReopen:Button"
                + " tablellTktAttach:TableLayout rowllTktAttach01:TableRow rowllTktAttach23:TableRow rowllTktAttach4:TableRow"
                + " llTktAttach0:LinearLayout llTktAttach1:LinearLayout llTktAttach2:LinearLayout llTktAttach3:LinearLayout"
                + " llTktAttach4:LinearLayout tvTktAttach0:TextView tvTktAttach1:TextView tvTktAttach2:TextView"
                + " tvTktAttach3:TextView tvTktAttach4:TextView"},
        {"referrals", MENU + PROG + STRIP + AD + "lvReferrals:ListView tvNoReferral:TextView layNoReferral:LinearLayout"
                + " imgRefUserFb:ImageView imgRefUserWhatsup:ImageView imgRefUserGplus:ImageView imgRefUserTwitter:ImageView"},
        {"terms_of_use", "progressAppInfo:ProgressBar webViewTerms:WebView"},
        {"terms_of_use_affilite", "lay_terms:LinearLayout lay_button:LinearLayout progressAppInfo:ProgressBar"
                + " btn_accept:Button btn_cancel:Button toggleTermsCond:ImageView webViewTerms:WebView"},
        {"terms_of_use_web", MENU + REFRESH + "webViewTerms:WebView"},
        {"activity_usage_access", "txt_title_app_usage_access:TextView"
                + " txt_hint_app_usage_access:com.android.views.JustifiedTextView btn_usage_access:TextView"},
        {"dialog_recharge_done_now", "txt_initial_recharge_msg:TextView layRateIt:LinearLayout layGplus:LinearLayout"
                + " plus_one_standard_button:com.google.android.gms.plus.PlusOneButton img_rs_note:ImageView"},
        {"activity_help_campain_done", "tvMessage:TextView tvInstallAppName:TextView tvInstallAppDescription:TextView"
                + " btnInstallApp:TextView imgInstallAppSizeIcon:ImageView imgInstallAppIcon:ImageView layInstallApps:FrameLayout"},
        {"installing_status", MENU + REFRESH + PROG + STRIP + AD + NATIVE + "tvInstallingStatusMsg:TextView"
                + " lvInstallingContainer:LinearLayout lvInstallingStatus:ListView"},
        {"surf_installapp", MENU + REFRESH + STRIP + AD + "btnHeaderReport:ImageView vfInstallApp:ViewFlipper"
                + " progressBarIcon:ProgressBar tvInstallAppName:TextView tvInstallAppCradit:TextView tvInstallAppDays:TextView"
                + " imgInstallAppCraditIcon:ImageView layInstallAppCraditIcon:LinearLayout imgInstallAppDayIcon:ImageView"
                + " layInstallAppDayIcon:LinearLayout tvInstallAppSize:TextView imgInstallAppSizeIcon:ImageView"
                + " layInstallAppSizeIcon:LinearLayout imgInstallAppIcon:ImageView layAdClick:LinearLayout imgAdClick:ImageView"
                + " tvAdClick:TextView btnInstallApp:Button btnInstallSkip:Button txtNomoreApps:TextView btnInstallAppRefresh:Button"},
        {"web_hits", MENU + REFRESH + STRIP + AD + "btnHeaderReport:ImageView vfWebHits:ViewFlipper tvWebHitUrl:TextView"
                + " tvWebHitCr:TextView tvWebHitTime:TextView tvWebHitPause:TextView imgWebHitPause:ImageView"
                + " btnWebHitNew:Button llWebHitSkip:LinearLayout llWebHitContinue:LinearLayout webViewToHit:WebView"},
        {"activity_social_campain", MENU + REFRESH + PROG + STRIP + AD + NATIVE + "llCampGoogleContainer:LinearLayout"
                + " llCampGoogle:LinearLayout lvGoogle:ListView llCampTwitterContainer:LinearLayout llCampTwitter:LinearLayout"
                + " lvTwitter:ListView lay_no_item_dashboard:LinearLayout laySocialSharing:LinearLayout"
                + " imgSocialSharingInfo:ImageView mScrollView:ScrollView imgCampTwitter:ImageView imgCampGoogle:ImageView"},
        {"activity_insentivise_campain", MENU + REFRESH + PROG + STRIP + AD + NATIVE + "imgArrowAdxmiOffer:ImageView"
                + " layAdxmiOffer:LinearLayout lay_no_item_dashboard:LinearLayout layOfferWall:LinearLayout mScrollView:ScrollView"},
        {"item_insentivise_apps_list", "tvInstStatusTitle:TextView tvInstStatusDescription:TextView"
                + " imgInstallAppforegroundIcon:ImageView btnInstallApp:Button"},
        {"dash_item_gplus_share_list", "tvGplusName:TextView tvGplusDesc:TextView btnGplusCampSkip:TextView"
                + " btnGplusCampReport:TextView btnGplusCamp:Button imgCampSep:ImageView imgInstallAppCraditIcon:ImageView"
                + " layInstallAppCraditIcon:LinearLayout"},
        {"item_ad_cradit_apps", "tvInstStatusTitle:TextView imgInstaStatus:ImageView"},
        {"dialog_ad_app_cradit", "tvInstallAppCradit:TextView btnShare:Button lvAdcraditApps:ListView"},
        {"add_click_dialog", AD + "txtWatchVideo:Button txtNoThanks:TextView"},
    };

    /**
     * The layouts are checked one after another, so the first failure stops the run. Its message
     * names the layout and the id that failed.
     */
    @Test
    public void everyLayoutHoldsWhatItsScreenLooksUp() throws Exception {
        // The wrapper gives inflation a fixed Material Light theme, so attributes the layouts
        // resolve from the theme find values whatever theme the application sets.
        ContextThemeWrapper ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.R.style.Theme_Material_Light);
        // The package name scopes both getIdentifier lookups below, for layouts and for ids.
        String pkg = ctx.getPackageName();
        for (String[] row : LAYOUTS) {
            // getIdentifier returns 0 for an unknown name. Inflating resource 0 throws, so a
            // misspelled layout name ends the test with an exception rather than an assertion
            // message.
            int layout = ctx.getResources().getIdentifier(row[0], "layout", pkg);
            // With a null parent, the root's layout params are not applied. That is enough here,
            // since only the view tree is inspected.
            View root = LayoutInflater.from(ctx).inflate(layout, null);
            // trim drops the trailing space a fragment may leave, and splitting on " +" treats any
            // run of spaces as one separator. For example, "a:B  c:D " yields two tokens and no
            // empty one.
            for (String pair : row[1].trim().split(" +")) {
                String[] p = pair.split(":");
                // Short names get a package prefix. "TextView" becomes android.widget.TextView,
                // "WebView" becomes android.webkit.WebView, and
                // "com.android.views.JustifiedTextView" is kept unchanged.
                String name = p[1].contains(".") ? p[1]
                        : (p[1].equals("WebView") ? "android.webkit." : "android.widget.") + p[1];
                // An unknown id name resolves to 0. No view in the tree carries that id, so
                // findViewById returns null and assertNotNull reports the layout and the id.
                View v = root.findViewById(ctx.getResources().getIdentifier(p[0], "id", pkg));
                assertNotNull(row[0] + " lacks " + p[0], v);
                // isInstance accepts subclasses, so a Button passes where a token asks for
                // TextView. A Type that names no class makes Class.forName throw, which fails the
                // test through the declared throws.
                assertTrue(row[0] + ": " + p[0] + " is no " + p[1], Class.forName(name).isInstance(v));
            }
        }
        // This check uses the generated R constants rather than name lookup. If the view isn't an
        // ImageView, the cast throws.
        View splash = LayoutInflater.from(ctx).inflate(R.layout.splash, null);
        assertTrue(((ImageView) splash.findViewById(R.id.dots)).getDrawable() instanceof AnimationDrawable);
    }
}
