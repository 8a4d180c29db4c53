/*
 * Checks how URLs builds its addresses from the server.url system property when it is set, and
 * from Algorithm's own app addresses when it is cleared. restore() puts the property back after
 * every test, so one test's clearing does not carry into the next.
 */
package free.recharge.unlimited.earn.money.talktime.healper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URI;

import org.junit.After;
import org.junit.Test;

import free.recharge.unlimited.earn.money.talktime.AppTest;

public class URLsTest extends AppTest {

    final Algorithm a = new Algorithm();
    /**
     * Read when the test object is built, before any test body can clear it. This is the value
     * restore() writes back.
     */
    final String server = System.getProperty("server.url");

    @After
    public void restore() {
        System.setProperty("server.url", server);
    }

    @Test
    public void addressesFollowServerUrl() {
        assertEquals(server + a.getLogin(), URLs.getLogin(null));
        assertEquals(server + a.getApiCampaign() + "web_hits" + a.getHit(), URLs.setWebHit(null, "web_hits"));
        // Here only the raw path of the app's crash URL is kept, without its leading slash, and it
        // is appended to the server address.
        assertEquals(server + URI.create(a.getUrlCresh()).getRawPath().substring(1), URLs.getCrashUrl(null));
    }

    @Test
    public void withoutServerUrlTheAppsOwnAddressesAreUsed() {
        System.clearProperty("server.url");
        // With the property cleared, getProfile and getCampToSurf fall back to getAppUrl and
        // getCrashUrl returns the full crash URL unchanged.
        assertTrue(URLs.getProfile(null).startsWith(a.getAppUrl()));
        assertEquals(a.getAppUrl() + a.getApiCampaign() + "g_share" + a.getNew(), URLs.getCampToSurf(null, "g_share"));
        assertEquals(a.getUrlCresh(), URLs.getCrashUrl(null));
    }
}
