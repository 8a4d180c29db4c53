// Stands in for the app's server: a small HTTP server on 127.0.0.1 answering the addresses healper.URLs builds.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import free.recharge.unlimited.earn.money.talktime.healper.URLs;

public class StandInServer {
    private static String url, seedFile;
    private static Store store;
    private static final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private static final Map<String, String> pages = new HashMap<>();

    /** One request: its form fields, its uploaded files ({name, bytes}) and its header values. */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Object[]> files = new HashMap<>();
        final List<String> headers = new ArrayList<>();

        String param(String name) {
            return params.get(name);
        }

        boolean has(String name) {
            return params.containsKey(name);
        }

        Object[] file(String name) {
            return files.get(name);
        }

        List<String> headerValues() {
            return headers;
        }
    }

    /** Starts the server once; a later call with another server.seed starts its state afresh from that seed. */
    public static synchronized String start() {
        String seed = System.getProperty("server.seed", new File(System.getProperty("user.dir"), "stubs/server/seed.json").getPath());
        if (url != null && seed.equals(seedFile)) {
            return url;
        }
        try {
            if (url == null) {
                System.setProperty("java.awt.headless", "true");
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
                System.setProperty("server.url", url);
                http.createContext("/", StandInServer::handle);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stand-in-server");
                    t.setDaemon(true);
                    return t;
                }));
                http.start();
            }
            store = new Store(url, seed);
            seedFile = seed;
            routeAll(store);
            return url;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Server stand-in at " + start());
        Thread.currentThread().join();
    }

    private static void route(String address, Function<Req, Object> h) {
        routes.put(URI.create(address).getRawPath(), h);
    }

    private static void routeAll(Store s) {
        routes.clear(); // no route keeps answering from an earlier seed's store
        route(URLs.getReqToken(null), s::reqToken);
        route(URLs.getSplash_call(null), s::splash);
        route(URLs.getLogin(null), s::login);
        route(URLs.getRegister(null), s::register);
        route(URLs.getProfile(null), s::profile);
        route(URLs.getProfile_update(null), s::profileUpdate);
        route(URLs.getGeo_location(null), s::geo);
        route(URLs.getStateList(null), s::stateList);
        route(URLs.getCityList(null), s::cityList);
        route(URLs.getGet_balance(null), s::balance);
        route(URLs.getInstalling_status(null), s::installingStatus);
        route(URLs.getReportType(null), s::reportTypes);
        route(URLs.getReportCampaign(null), s::reportCampaign);
        route(URLs.getAffiliateOffersNew(null), s::offersNew);
        route(URLs.getAffiliateOffersInstalling(null), s::offerInstalling);
        route(URLs.getAffiliateOffersOpening(null), s::offerOpening);
        route(URLs.getAffiliateOffersInstalled(null), s::offerInstalled);
        route(URLs.getAddinstalledadapp(null), s::addInstalledAdApp);
        route(URLs.getUpdateinstalledadapp(null), s::updateInstalledAdApp);
        route(URLs.getDailyBonus(null), s::dailyBonus);
        route(URLs.getRechargeLevel(null), s::rechargeLevel);
        route(URLs.getRequestRechargeLevel(null), s::rechargeRequest);
        route(URLs.getUpdateShared(null), s::updateShared);
        route(URLs.getSupport(null), s::support);
        route(URLs.getGet_tickets(null), s::tickets);
        route(URLs.getGet_ticket_reply(null), s::thread);
        route(URLs.getTicket_close(null), s::close);
        route(URLs.getTicket_open(null), s::reopen);
        route(URLs.getDel_ticket(null), s::delete);
        route(URLs.getTicket_reply(null), s::reply);
        route(URLs.getContact_us(null), s::contactUs);
        route(URLs.getReferral(null), s::referrals);
        route(URLs.getCrashUrl(null), s::crash);
        for (String t : s.types()) {
            route(URLs.getCampToSurf(null, t), r -> s.fetch(t, r));
            route(URLs.setAppToInstalling(null, t), s::installing);
            route(URLs.setAppToInstalled(null, t), s::done);
            route(URLs.setAppToOpening(null, t), s::opening);
            route(URLs.setAppToOpened(null, t), s::opened);
            route(URLs.setAppToSkip(null, t), s::skip);
            route(URLs.setTweet(null, t), s::done);
            route(URLs.setGplusShare(null, t), s::done);
            route(URLs.setWebHit(null, t), s::done);
            route(URLs.getUninstall(null, t), s::uninstall);
        }
        String page = "<html><head><meta name='viewport' content='width=device-width'><title>%s</title></head><body><h3>%s</h3>%s</body></html>";
        pages.put("/usage_access.php", String.format(page, "Usage access", "Allow usage access",
                "<p>Credits for opening apps need usage access: turn it on for this app on the next screen.</p>"
                        + "<button onclick='Android.ShowUsageAccess()'>Open settings</button>"));
        pages.put("/mobile/terms", String.format(page, "Terms", "Terms of use",
                "<p>Credits are earned by completing campaigns and can be turned into a mobile recharge. One account per device and mobile number.</p>"
                        + "<p>Privacy: the app keeps your mobile number, profile and the campaigns you complete, to credit you and to send your recharges.</p>"
                        + "<p>Questions: <a href='mailto:support@example.com'>support@example.com</a></p>"));
        pages.put("/mobile/faq", String.format(page, "FAQ", "Frequently asked questions",
                "<p><b>How do I earn credits?</b> Install and open apps, share, visit pages and watch the daily video.</p>"
                        + "<p><b>How do I recharge?</b> Open Recharge when your credits reach the level shown.</p>"));
        pages.put("/affiliate-offer-tnc-dialog", String.format(page, "Offer terms", "Offer terms and conditions",
                "<p>Install the offered app from its link and open it. Credits are given once the offer is confirmed. Tick the box below and accept to see the offers.</p>"));
        pages.put("/help_docs/search_and_install_apps.php", String.format(page, "Search and install", "Search and install apps",
                "<ol><li>Copy the keyword.</li><li>Search it in Play Store.</li><li>Install the app and open it here.</li></ol>"));
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Function<Req, Object> h = routes.get(path);
            if (h != null) {
                Req r = parse(ex, body);
                String json;
                synchronized (store) {
                    json = new Gson().toJson(h.apply(r));
                }
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if (pages.containsKey(path)) {
                send(ex, 200, "text/html; charset=utf-8", pages.get(path).getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/icons/\\w+\\.png")) {
                send(ex, 200, "image/png", icon(path));
            } else if (path.matches("/files/\\d+/.*") && Integer.parseInt(path.split("/")[2]) < store.files.size()) {
                send(ex, 200, "application/octet-stream", (byte[]) store.files.get(Integer.parseInt(path.split("/")[2]))[1]);
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", new byte[0]);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static byte[] icon(String path) throws Exception {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                img.setRGB(x, y, (x - 24) * (x - 24) + (y - 24) * (y - 24) < 400 ? rgb : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Req parse(HttpExchange ex, byte[] body) throws Exception {
        Req r = new Req();
        ex.getRequestHeaders().values().forEach(r.headers::addAll);
        form(r, ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/")) {
            form(r, new String(body, StandardCharsets.UTF_8));
            return r;
        }
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attr(head, "name"), file = attr(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (name != null && file != null) {
                r.files.put(name, new Object[]{file, bytes});
            } else if (name != null) {
                r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
        return r;
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static void form(Req r, String text) throws Exception {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                r.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }
}
