// Stands in for the app's server: its in-memory state (seeded from seed.json) and the answer of each endpoint.
package server;

import com.google.gson.Gson;

import java.io.FileReader;
import java.io.Reader;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import free.recharge.unlimited.earn.money.talktime.healper.Algorithm;

class Store {
    static class Seed { Place country; List<Place> states; List<String> operators; List<Level> levels; int daily_bonus;
        List<Map<String, String>> report_types; List<Camp> campaigns; List<Offer> offers;
        int version_code; boolean force_update; List<String> suspended = new ArrayList<>(); }
    static class Place { String id, name; double lat, lng; List<Place> cities = new ArrayList<>(); }
    static class Level { int amount, credit; }
    static class Camp { String cid, type, name, package_name, ad_package_name, keyword = "", text = "", url = "", visit_duration = "", app_size = "";
        int credit, days_to_open; long time_to_open; }
    static class Offer { String cid, name, package_name, description, offer_url; int credit; }

    static class User {
        String uid, mobile, device, token = "", deviceToken = "", refKey, referredBy = "", regOn;
        String first = "", last = "", email = "", userName = "", country = "", state = "", city = "", otherState = "", otherCity = "";
        String emailNoti = "1", pushNoti = "1", rMobile = "", rOperator = "", rState = "", avatar = "";
        int credit, adCredit, recharged, level, requests, isShared;
        long bonusDay = -1, splashDay = -1;
        Map<String, long[]> opening = new HashMap<>(); // cid -> {status, open_count, last open day}
        Set<String> finished = new HashSet<>();
        Map<String, Integer> offers = new HashMap<>(); // cid -> 4 installing, 7 opened
        Map<String, String> adClicks = new HashMap<>(); // ad package -> cid
    }

    static class Ticket { int tid; User user; String subject, urgency, description, status = "open", onDate;
        List<String> files; List<Map<String, Object>> chat = new ArrayList<>(); }

    static final String[] GROUPS = {"install_app_gps", "install_app_aas", "install_app_ss", "search_install_app_gps",
            "search_install_app_aas", "search_install_app_ss", "rate_gone_gps", "rate_install_app_aas", "rate_install_app_ss"};
    private static final int PAGE = 10;
    private final Algorithm algorithm = new Algorithm();
    private final Seed seed;
    private final String base;
    private final List<User> users = new ArrayList<>();
    private final List<Ticket> tickets = new ArrayList<>();
    final List<Object[]> files = new ArrayList<>(); // {name, bytes}
    private final List<Map<String, String>> inbox = new ArrayList<>(); // contact us, reports, crashes
    private final Set<String> requestTokens = new HashSet<>();
    private User current;
    private int nextUid = 1001, nextTid = 1, nextChat = 1;

    Store(String base, String seedFile) throws Exception {
        this.base = base;
        try (Reader in = new FileReader(seedFile)) {
            seed = new Gson().fromJson(in, Seed.class);
        }
    }

    /** Campaign types the app puts in campaign addresses: the seeded ones, the nine groups and the group name the app misspells. */
    Set<String> types() {
        Set<String> t = new LinkedHashSet<>();
        for (Camp c : seed.campaigns) t.add(c.type);
        for (String g : GROUPS) t.add(g);
        t.add("rate_install_app_s");
        return t;
    }

    // ---------------------------------------------------------------- helpers
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> res(int code, String msg) {
        return map("statuscode", code, "msg", msg, "mobile_no", "", "count", 0);
    }

    private static String clean(String v) {
        return v == null || v.equals("null") ? "" : v.trim();
    }

    /** The server's day; tests may move it on with the system property server.day.offset (days). */
    private long today() {
        return LocalDate.now(ZoneOffset.UTC).toEpochDay() + Long.getLong("server.day.offset", 0);
    }

    private String now() {
        return LocalDateTime.now(ZoneOffset.UTC).plusDays(Long.getLong("server.day.offset", 0)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private User find(String field, String value) {
        if (clean(value).isEmpty()) return null;
        for (User u : users) {
            String f = field.equals("uid") ? u.uid : field.equals("device") ? u.device : field.equals("token") ? u.token
                    : field.equals("mobile") ? u.mobile : u.refKey;
            if (value.equals(f)) return u;
        }
        return null;
    }

    /** The caller: its uid, else its device id, else a header holding its auth token, else the last user seen. */
    User who(StandInServer.Req r) {
        User u = find("uid", r.param(algorithm.getUid()));
        if (u == null) u = find("device", r.param(algorithm.getDeviceId()));
        if (u == null) u = find("device", r.param(algorithm.getAndroidId()));
        for (String h : r.headerValues()) if (u == null) u = find("token", h.replaceFirst("^Bearer ", ""));
        if (u != null) current = u;
        return current;
    }

    private Camp camp(String cid) {
        for (Camp c : seed.campaigns) if (c.cid.equals(clean(cid))) return c;
        return null;
    }

    private Offer offer(String cid) {
        for (Offer o : seed.offers) if (o.cid.equals(clean(cid))) return o;
        return null;
    }

    private String icon(String cid) {
        return base + "icons/" + cid + ".png";
    }

    private static Map<String, Object> cost(int credit) {
        return map("cash_cost", "0", "credit_cost", "" + credit, "currency", "INR");
    }

    private Level level(User u) {
        return seed.levels.get(Math.min(u.level, seed.levels.size() - 1));
    }

    private Map<String, Object> levelData(User u) {
        List<String> states = new ArrayList<>();
        for (Place p : seed.states) states.add(p.name);
        return map("level_id", u.level + 1, "user_id", u.uid, "mobile_no", u.rMobile.isEmpty() ? u.mobile : u.rMobile,
                "operator", u.rOperator, "state", u.rState, "amount", level(u).amount, "recharge_request", u.requests,
                "credit", "" + level(u).credit, "recharged_amount", "" + u.recharged, "is_shared", u.isShared,
                "g_share_url", base + "mobile/terms", "operator_list", seed.operators, "state_list", states);
    }

    private Map<String, Object> userInfo(User u) {
        return map("uid", u.uid, "last_name", u.last, "dob", "", "cash", "0", "mobile_no", u.mobile, "first_name", u.first,
                "gender", "", "user_email", u.email, "user_name", u.userName, "reg_on", u.regOn, "credit", "" + u.credit,
                "device_token", u.deviceToken, "recharge_level_info", levelData(u));
    }

    private boolean suspended(User u) {
        return u != null && seed.suspended.contains(u.mobile);
    }

    private Map<String, Object> login(User u, String msg) {
        u.token = UUID.randomUUID().toString();
        current = u;
        Map<String, Object> r = res(1, msg);
        r.put("auth_token", u.token);
        r.put("title", "Welcome");
        r.put("user_info", userInfo(u));
        return r;
    }

    private List<Map<String, Object>> places(List<Place> list, String selected) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Place p : list) out.add(map("id", p.id, "name", p.name, "selected", p.id.equals(selected) ? "1" : "0"));
        return out;
    }

    private Place state(String id) {
        for (Place p : seed.states) if (p.id.equals(clean(id))) return p;
        return null;
    }

    private Map<String, Object> membership() {
        return map("name", "Free", "id", "1", "auto_surf_limit", "50", "daily_free_credit", "" + seed.daily_bonus);
    }

    /** Ends the user's campaign cid: it is no longer offered or waiting to be opened. */
    private void end(User u, String cid) {
        u.finished.add(cid);
        u.opening.remove(cid);
    }

    private Map<String, Object> finish(User u, String cid, int credit) {
        end(u, cid);
        u.credit += credit;
        return res(1, credit + " credits added to your account.");
    }

    // ---------------------------------------------------------------- start and account
    Object reqToken(StandInServer.Req r) {
        String t = UUID.randomUUID().toString();
        requestTokens.add(t);
        Map<String, Object> out = res(1, "");
        out.put("data", map("request_token", t));
        return out;
    }

    Object splash(StandInServer.Req r) {
        User u = find("device", r.param(algorithm.getAndroidId()));
        if (u == null) u = find("uid", r.param(algorithm.getUid()));
        String firstOfDay = "0";
        if (u != null && u.splashDay != today()) {
            u.splashDay = today();
            firstOfDay = "1";
        }
        String sent = clean(r.param(algorithm.getVersionCode()));
        boolean old = sent.matches("\\d+") && Integer.parseInt(sent) < seed.version_code;
        String title = suspended(u) ? "Account suspended" : old ? "New version" : "";
        String message = suspended(u) ? "Your account is suspended. Please contact us." : old ? "A new version of the app is available. Please update." : "";
        Map<String, Object> data = map("force_update", old && seed.force_update ? 1 : 0, "update_app", old ? 1 : 0, "app_download_link", "",
                "current_version_code", "" + seed.version_code, "message", message, "additional_campaigns", map("web_campaigns", "1", "thired_party_ad", "1", "social_campaigns", "1", "show_adxmi_offer", "1"),
                "search_install_description", "Search the keyword in Play Store, install the app and open it.",
                "direct_install_description", "Install the app from Play Store and open it.",
                "rate_review_description", "Install, rate and review the app.",
                "check_sms", "", "check_apps", "", "first_call_of_day", firstOfDay, "open_app_complete_count", "3", "title", title);
        Map<String, Object> out = suspended(u) ? res(7, message) : res(1, "");
        out.put("data", data);
        return out;
    }

    Object login(StandInServer.Req r) {
        User u = find("device", r.param(algorithm.getDeviceId()));
        if (u == null) return res(0, "This device is not registered. Please sign up.");
        if (suspended(u)) {
            Map<String, Object> out = res(7, "Your account is suspended. Please contact us.");
            out.put("title", "Account suspended");
            return out;
        }
        if (!clean(r.param(algorithm.getDeviceToken())).isEmpty()) u.deviceToken = clean(r.param(algorithm.getDeviceToken()));
        return login(u, "Login successful.");
    }

    Object register(StandInServer.Req r) {
        String mobile = clean(r.param(algorithm.getMobileNo())), ref = clean(r.param(algorithm.getRefCode())), device = clean(r.param(algorithm.getDeviceId()));
        if (mobile.isEmpty()) return res(0, "Please enter your mobile number.");
        if (find("mobile", mobile) != null) return res(2, "The mobile number " + mobile + " is already registered.");
        if (!ref.isEmpty() && find("ref", ref) == null) return res(3, "The referral code " + ref + " is not valid.");
        User old = find("device", device);
        if (old != null) old.device = "";
        User u = new User();
        u.uid = "" + nextUid++;
        u.refKey = "RC" + u.uid;
        u.mobile = mobile;
        u.device = device;
        u.referredBy = ref;
        u.deviceToken = clean(r.param(algorithm.getDeviceToken()));
        u.regOn = now();
        users.add(u);
        return login(u, "Registration successful.");
    }

    Object profile(StandInServer.Req r) {
        User u = who(r);
        if (u == null) return res(0, "Please login again.");
        Place st = state(u.state);
        List<Map<String, Object>> state = new ArrayList<>(), city = new ArrayList<>();
        if (st != null) state.add(map("id", st.id, "name", st.name, "selected", "1"));
        else if (u.state.equals("-1")) state.add(map("id", "-1", "name", u.otherState, "selected", "1"));
        if (st != null) for (Place c : st.cities) if (c.id.equals(u.city)) city.add(map("id", c.id, "name", c.name, "selected", "1"));
        if (u.city.equals("-1")) city.add(map("id", "-1", "name", u.otherCity, "selected", "1"));
        Map<String, Object> user = map("avatar", u.avatar, "first_name", u.first, "last_name", u.last, "user_name", u.userName,
                "user_email", u.email, "uid", u.uid, "mobile_no", u.mobile, "cash", "0", "credit", "" + u.credit,
                "membership_expiry", "", "membership", membership(), "push_notification", u.pushNoti,
                "email_notification", u.emailNoti, "reference_key", u.refKey, "reg_on", u.regOn, "iphone_profile_name", "",
                "amazon_profile_name", "", "google_profile_name", "", "samsung_profile_id", "",
                "country", u.country.equals(seed.country.id) ? places(List.of(seed.country), u.country) : List.of(), "state", state, "city", city,
                "recharge_level_info", levelData(u));
        Map<String, Object> out = res(1, "");
        out.put("data", map("user", user));
        return out;
    }

    Object profileUpdate(StandInServer.Req r) {
        User u = who(r);
        if (u == null) return res(0, "Please login again.");
        if (r.has(algorithm.getFirstName())) u.first = clean(r.param(algorithm.getFirstName()));
        if (r.has(algorithm.getLastName())) u.last = clean(r.param(algorithm.getLastName()));
        if (r.has(algorithm.getUserEmail())) u.email = clean(r.param(algorithm.getUserEmail()));
        if (r.has(algorithm.getUserName())) u.userName = clean(r.param(algorithm.getUserName()));
        if (r.has(algorithm.getCountry())) u.country = clean(r.param(algorithm.getCountry()));
        if (r.has(algorithm.getState())) u.state = clean(r.param(algorithm.getState()));
        if (r.has(algorithm.getCity())) u.city = clean(r.param(algorithm.getCity()));
        if (r.has(algorithm.getOtherState())) u.otherState = clean(r.param(algorithm.getOtherState()));
        if (r.has(algorithm.getOtherCity())) u.otherCity = clean(r.param(algorithm.getOtherCity()));
        if (r.has(algorithm.getEmailNotification())) u.emailNoti = clean(r.param(algorithm.getEmailNotification()));
        if (r.has(algorithm.getPushNotification())) u.pushNoti = clean(r.param(algorithm.getPushNotification()));
        if (r.has(algorithm.getDeviceToken())) u.deviceToken = clean(r.param(algorithm.getDeviceToken()));
        Object[] photo = r.file(algorithm.getAvatar());
        if (photo != null) u.avatar = saveFile(photo).split("@@@")[0];
        return res(1, "Your profile is saved.");
    }

    Object geo(StandInServer.Req r) {
        double lat, lng;
        try {
            lat = Double.parseDouble(r.param(algorithm.getLat()));
            lng = Double.parseDouble(r.param(algorithm.getLong()));
        } catch (Exception e) {
            return res(0, "Your location is not known.");
        }
        Place bestState = null, bestCity = null;
        double best = Double.MAX_VALUE;
        for (Place st : seed.states) {
            for (Place c : st.cities) {
                double d = (c.lat - lat) * (c.lat - lat) + (c.lng - lng) * (c.lng - lng);
                if (d < best) {
                    best = d;
                    bestState = st;
                    bestCity = c;
                }
            }
        }
        Map<String, Object> out = res(1, "");
        out.put("data", map("country", places(List.of(seed.country), seed.country.id), "state", places(seed.states, bestState.id),
                "city", places(bestState.cities, bestCity.id)));
        return out;
    }

    Object stateList(StandInServer.Req r) {
        User u = find("uid", r.param(algorithm.getUid()));
        boolean ok = seed.country.id.equals(clean(r.param(algorithm.getCountry())));
        Map<String, Object> out = ok ? res(1, "") : res(0, "No states found.");
        out.put("data", ok ? places(seed.states, u == null ? "" : u.state) : List.of());
        return out;
    }

    Object cityList(StandInServer.Req r) {
        User u = find("uid", r.param(algorithm.getUid()));
        Place st = state(r.param(algorithm.getState()));
        Map<String, Object> out = st != null ? res(1, "") : res(0, "No cities found.");
        out.put("data", st != null ? places(st.cities, u == null ? "" : u.city) : List.of());
        return out;
    }

    Object balance(StandInServer.Req r) {
        User u = who(r);
        if (u == null) return res(0, "Please login again.");
        Map<String, Object> out = res(1, "");
        out.put("data", map("cash", "0", "credit", "" + u.credit, "ad_app_credit", "" + u.adCredit, "recharged_amount", "" + u.recharged));
        return out;
    }

    // ---------------------------------------------------------------- campaigns
    private Map<String, Object> installData(User u, Camp c, int sr) {
        long[] op = u.opening.get(c.cid);
        boolean openedToday = op != null && op[2] == today();
        long hoursLeft = 24 - LocalTime.now(ZoneOffset.UTC).getHour();
        return map("ad_package_name", c.ad_package_name, "camp_type", c.type, "campaign_type", c.type, "time_to_open", c.time_to_open,
                "app_icon", icon(c.cid), "keyword", c.keyword, "open_count", op == null ? 0 : (int) op[1], "app_name", c.name,
                "ad_click", "1", "cid", c.cid, "app_size", c.app_size, "package_name", c.package_name, "app_price", "Free",
                "status", op == null ? 1 : (int) op[0], "start_date", "", "end_date", "", "sr_no", "" + sr,
                "open_today", openedToday ? "1" : "0", "days_to_open", "" + c.days_to_open,
                "remained_time_to_open", openedToday ? "" + hoursLeft : "", "cost", cost(c.credit), "asin", "");
    }

    Object fetch(String type, StandInServer.Req r) {
        User u = who(r);
        if (u == null) return res(0, "Please login again.");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Camp c : seed.campaigns) {
            long[] op = u.opening.get(c.cid);
            if (!c.type.equals(type) || u.finished.contains(c.cid) || (op != null && op[0] == 8)) continue;
            Map<String, Object> cost = cost(c.credit);
            if (type.equals("tw_tweet")) data.add(map("cid", c.cid, "campaign_name", c.name, "tweet_text", c.text, "campaign_type", type, "cost", cost));
            else if (type.equals("g_share")) data.add(map("share_description", c.text, "url", c.url, "campaign_type", type, "cost", cost,
                    "id", c.cid, "campaign_name", c.name, "cid", c.cid));
            else if (type.equals("web_hits")) data.add(map("cid", c.cid, "campaign_name", c.name, "campaign_type", type,
                    "visit_duration", c.visit_duration, "website_url", c.url, "cost", cost));
            else data.add(installData(u, c, data.size() + 1));
        }
        Map<String, Object> out = data.isEmpty() ? res(0, "No campaigns available right now.") : res(1, "");
        out.put("data", data);
        return out;
    }

    private interface Step { Object on(User u, Camp c); }

    private Object step(StandInServer.Req r, Step s) {
        User u = who(r);
        if (u == null) return res(0, "Please login again.");
        Camp c = camp(r.param(algorithm.getCid()));
        if (c == null) return res(0, "Campaign not found.");
        if (u.finished.contains(c.cid)) return res(0, "This campaign is already completed.");
        return s.on(u, c);
    }

    Object installing(StandInServer.Req r) {
        return step(r, (u, c) -> {
            u.opening.put(c.cid, new long[]{4, 0, -1});
            return res(1, "Install " + c.name + " and open it.");
        });
    }

    Object opening(StandInServer.Req r) {
        return step(r, (u, c) -> {
            if (c.days_to_open <= 1) return finish(u, c.cid, c.credit);
            u.opening.put(c.cid, new long[]{8, 1, today()});
            return res(1, "Open " + c.name + " for " + (c.days_to_open - 1) + " more days to earn " + c.credit + " credits.");
        });
    }

    Object opened(StandInServer.Req r) {
        return step(r, (u, c) -> {
            long[] op = u.opening.get(c.cid);
            if (op == null || op[0] != 8) return res(0, c.name + " is not waiting to be opened.");
            if (op[2] == today()) return res(0, c.name + " was already opened today.");
            op[1]++;
            op[2] = today();
            if (op[1] >= c.days_to_open) return finish(u, c.cid, c.credit);
            return res(1, "Open " + c.name + " for " + (c.days_to_open - op[1]) + " more days.");
        });
    }

    Object skip(StandInServer.Req r) {
        return step(r, (u, c) -> {
            end(u, c.cid);
            return res(1, c.name + " skipped.");
        });
    }

    Object done(StandInServer.Req r) {
        return step(r, (u, c) -> finish(u, c.cid, c.credit));
    }

    Object uninstall(StandInServer.Req r) {
        return step(r, (u, c) -> {
            end(u, c.cid);
            return res(1, c.name + " was uninstalled before the campaign ended.");
        });
    }

    Object installingStatus(StandInServer.Req r) {
        User u = who(r);
        if (u == null) return res(0, "Please login again.");
        Map<String, Object> groups = new LinkedHashMap<>();
        for (String g : GROUPS) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Camp c : seed.campaigns) {
                long[] op = u.opening.get(c.cid);
                if (c.type.equals(g) && op != null && op[0] == 8) list.add(installData(u, c, list.size() + 1));
            }
            groups.put(g, list);
        }
        Map<String, Object> out = res(1, "");
        out.put("data", groups);
        return out;
    }

    Object reportTypes(StandInServer.Req r) {
        Map<String, Object> out = res(1, "");
        out.put("data", seed.report_types);
        return out;
    }

    Object reportCampaign(StandInServer.Req r) {
        User u = who(r);
        Camp c = camp(r.param(algorithm.getCid()));
        if (u == null || c == null) return res(0, "Campaign not found.");
        inbox.add(Map.of("uid", u.uid, "cid", c.cid, "rtid", clean(r.param(algorithm.getRtid())), "text", clean(r.param(algorithm.getDescription()))));
        end(u, c.cid);
        return res(1, "Thanks, your report is sent.");
    }

    // ---------------------------------------------------------------- affiliate offers and ad clicks
    Object offersNew(StandInServer.Req r) {
        User u = who(r);
        if (u == null) return res(0, "Please login again.");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Offer o : seed.offers) {
            if (u.finished.contains(o.cid)) continue;
            int st = u.offers.getOrDefault(o.cid, 1);
            data.add(map("description", o.description, "cid", o.cid, "offer_url", o.offer_url, "package_name", o.package_name,
                    "cost", cost(o.credit), "app_icon", icon(o.cid), "campaign_name", o.name, "offer_credit", "" + o.credit,
                    "status", st, "confirmed", st == 7 ? 1 : 0));
        }
        Map<String, Object> out = res(1, "");
        out.put("data", data);
        return out;
    }

    private Object offerStep(StandInServer.Req r, int need, int to) {
        User u = who(r);
        Offer o = offer(r.param(algorithm.getCid()));
        if (u == null || o == null || u.finished.contains(o.cid)) return res(0, "Offer not found.");
        if (need != 0 && u.offers.getOrDefault(o.cid, 1) != need) return res(0, "Complete the offer first.");
        if (to != 0) {
            u.offers.put(o.cid, to);
            return res(1, "");
        }
        return finish(u, o.cid, o.credit);
    }

    Object offerInstalling(StandInServer.Req r) {
        return offerStep(r, 0, 4);
    }

    Object offerOpening(StandInServer.Req r) {
        return offerStep(r, 4, 7);
    }

    Object offerInstalled(StandInServer.Req r) {
        return offerStep(r, 7, 0);
    }

    Object addInstalledAdApp(StandInServer.Req r) {
        User u = who(r);
        Camp c = camp(r.param(algorithm.getCid()));
        if (u == null || c == null) return res(0, "Campaign not found.");
        u.adClicks.put(clean(r.param(algorithm.getInstalledPackageId())), c.cid);
        return res(1, "");
    }

    Object updateInstalledAdApp(StandInServer.Req r) {
        User u = who(r);
        if (u == null) return res(0, "Please login again.");
        int sum = 0;
        List<String> names = new ArrayList<>();
        for (String pkg : clean(r.param(algorithm.getInstalledPackageList())).split(",")) {
            Camp c = camp(u.adClicks.remove(pkg.trim()));
            if (c != null) {
                sum += c.credit;
                names.add(pkg.trim());
            }
        }
        u.credit += sum;
        u.adCredit += sum;
        Map<String, Object> out = res(1, "");
        out.put("data", map("credit_cost", "" + sum, "number_of_completed_campaigns", names.size(), "completed_app_names", String.join(",", names)));
        return out;
    }

    Object dailyBonus(StandInServer.Req r) {
        User u = who(r);
        if (u == null || !algorithm.getVideoAd().equals(r.param(algorithm.getFrom()))) return res(0, "No bonus for this request.");
        if (u.bonusDay == today()) return res(0, "Today's bonus is already claimed.");
        u.bonusDay = today();
        u.credit += seed.daily_bonus;
        return res(1, seed.daily_bonus + " bonus credits added.");
    }

    // ---------------------------------------------------------------- recharge
    Object rechargeLevel(StandInServer.Req r) {
        User u = who(r);
        if (u == null) return res(0, "Please login again.");
        Map<String, Object> out = res(1, "");
        out.put("data", levelData(u));
        return out;
    }

    Object rechargeRequest(StandInServer.Req r) {
        User u = who(r);
        if (u == null) return res(0, "Please login again.");
        Level l = level(u);
        if (u.credit < l.credit) return res(0, "You need " + l.credit + " credits for this recharge; you have " + u.credit + ".");
        u.credit -= l.credit;
        u.recharged += l.amount;
        u.requests++;
        u.level++;
        u.isShared = 0;
        u.rMobile = clean(r.param(algorithm.getMobileNo()));
        u.rOperator = clean(r.param(algorithm.getOperator()));
        u.rState = clean(r.param(algorithm.getState()));
        return res(1, "Your recharge of Rs " + l.amount + " for " + u.rMobile + " is requested.");
    }

    Object updateShared(StandInServer.Req r) {
        User u = who(r);
        if (u == null) return res(0, "Please login again.");
        u.isShared = 1;
        return res(1, "Thanks for sharing.");
    }

    // ---------------------------------------------------------------- support and the rest
    String saveFile(Object[] file) {
        files.add(file);
        String name = (String) file[0];
        try {
            return base + "files/" + (files.size() - 1) + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20") + "@@@" + name;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private Ticket ticket(User u, StandInServer.Req r) {
        for (Ticket t : tickets) if (("" + t.tid).equals(clean(r.param(algorithm.getTid()))) && t.user == u) return t;
        return null;
    }

    private Map<String, Object> ticketData(Ticket t) {
        return map("tid", "" + t.tid, "user_id", t.user.uid, "status", t.status, "description", t.description,
                "ticket_description", t.description, "urgency", t.urgency, "subject", t.subject, "attachment", t.files, "on_date", t.onDate);
    }

    Object support(StandInServer.Req r) {
        User u = who(r);
        if (u == null) return res(0, "Please login again.");
        if (clean(r.param(algorithm.getSubject())).isEmpty() || clean(r.param(algorithm.getDescription())).isEmpty()) return res(0, "Please enter the query and its details.");
        Ticket t = new Ticket();
        t.tid = nextTid++;
        t.user = u;
        t.subject = clean(r.param(algorithm.getSubject()));
        t.urgency = clean(r.param(algorithm.getUrgency()));
        t.description = clean(r.param(algorithm.getDescription()));
        t.onDate = now();
        t.files = new ArrayList<>();
        for (int i = 0, left = r.files.size(); left > 0 && i < 100; i++) { // indexed file fields, maybe with gaps
            Object[] f = r.file(algorithm.getFile() + i);
            if (f != null) {
                t.files.add(saveFile(f));
                left--;
            }
        }
        tickets.add(t);
        return res(1, "Your ticket #" + t.tid + " is created.");
    }

    Object tickets(StandInServer.Req r) {
        User u = who(r);
        if (u == null) return res(0, "Please login again.");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (int i = tickets.size() - 1; i >= 0; i--) if (tickets.get(i).user == u) mine.add(ticketData(tickets.get(i)));
        int page;
        try {
            page = Math.max(1, Integer.parseInt(clean(r.param(algorithm.getPageNo()))));
        } catch (Exception e) {
            page = 1;
        }
        int from = Math.min(mine.size(), (page - 1) * PAGE);
        Map<String, Object> out = res(1, "");
        out.put("data", map("total_count", "" + mine.size(), "tickets", mine.subList(from, Math.min(mine.size(), from + PAGE))));
        return out;
    }

    Object thread(StandInServer.Req r) {
        Ticket t = ticket(who(r), r);
        if (t == null) return res(0, "Ticket not found.");
        Map<String, Object> data = ticketData(t);
        data.put("chat", t.chat);
        Map<String, Object> out = res(1, "");
        out.put("data", data);
        return out;
    }

    private Object status(StandInServer.Req r, String to) {
        Ticket t = ticket(who(r), r);
        if (t == null) return res(0, "Ticket not found.");
        if (t.status.equals(to)) return res(0, "The ticket is already " + to + ".");
        t.status = to;
        return res(1, "The ticket is " + to + ".");
    }

    Object close(StandInServer.Req r) {
        return status(r, "closed");
    }

    Object reopen(StandInServer.Req r) {
        return status(r, "open");
    }

    Object delete(StandInServer.Req r) {
        Ticket t = ticket(who(r), r);
        if (t == null) return res(0, "Ticket not found.");
        tickets.remove(t);
        return res(1, "The ticket is deleted.");
    }

    Object reply(StandInServer.Req r) {
        User u = who(r);
        Ticket t = ticket(u, r);
        if (t == null) return res(0, "Ticket not found.");
        if (clean(r.param(algorithm.getDescription())).isEmpty()) return res(0, "Please enter your reply.");
        List<String> att = new ArrayList<>();
        Object[] f = r.file(algorithm.getFile());
        if (f != null) att.add(saveFile(f));
        Map<String, Object> chat = map("tcid", "" + nextChat++, "ticket_id", "" + t.tid, "description", clean(r.param(algorithm.getDescription())),
                "attachments", att, "on_date", now(), "name", (u.first + " " + u.last).trim(), "email", u.email, "ratings", "");
        t.chat.add(chat);
        Map<String, Object> out = res(1, "");
        out.put("data", chat);
        return out;
    }

    Object contactUs(StandInServer.Req r) {
        if (clean(r.param(algorithm.getEmail())).isEmpty() || clean(r.param(algorithm.getDescription())).isEmpty()) return res(0, "Please fill in every field.");
        inbox.add(Map.of("name", clean(r.param(algorithm.getName())), "email", clean(r.param(algorithm.getEmail())), "subject", clean(r.param(algorithm.getSubject())),
                "text", clean(r.param(algorithm.getDescription()))));
        return res(1, "Thanks, we will get back to you soon.");
    }

    Object referrals(StandInServer.Req r) {
        User u = who(r);
        if (u == null) return res(0, "Please login again.");
        List<Map<String, Object>> data = new ArrayList<>();
        for (User f : users) if (u.refKey.equals(f.referredBy)) data.add(map("first_name", f.first, "last_name", f.last,
                "user_name", f.userName, "avatar", f.avatar, "membership", map("id", "1", "name", "Free"), "membership_validity", "",
                "credit", "" + f.credit, "on_date", f.regOn));
        Map<String, Object> out = res(1, "");
        out.put("data", data);
        return out;
    }

    Object crash(StandInServer.Req r) {
        inbox.add(Map.of("device", clean(r.param(algorithm.getDeviceid())), "trace", clean(r.param(algorithm.getStacktrace()))));
        return res(1, "");
    }
}
