/*
 * Tests what BCoreHttp.send passes to its listener. setUp initialises SdkManager with a fresh
 * activity and a default GameConfig before each test. The send helper fires one POST and waits up
 * to 15 s for a new result. It then returns the "status" field of that result's JSON. The tests
 * cover fallback to the next URL, a call with null parameters, and the signature plus status
 * mapping, using a local HttpServer.
 */
package com.elvano.bcore.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.JsonUtils;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.game.TestServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** What BCoreHttp.send hands its listener, as PlatformHttp's requests get it. */
@RunWith(RobolectricTestRunner.class)
public class BCoreHttpTest {

    @Rule
    public TestServer server = new TestServer();

    private final List<String> results = new ArrayList<>();
    private final Map<String, String> params = new HashMap<>();

    @Before
    public void setUp() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs before every test, so each send finds the SDK initialised.
        SdkManager.getInstance().init(game, new GameConfig(), false, false, false, () -> { });
    }

    private int send(String... urls) {
        // n is the index the new answer will take. Waiting for size > n and reading results.get(n)
        // pairs each send with its own answer even when earlier answers are already in the list.
        int n = results.size();
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, urls, params, results::add);
        TestServer.await(() -> results.size() > n, 15000);
        return JsonUtils.parseObject(results.get(n)).getIntValue("status");
    }

    /** A host that fails hands the request to the next one; when every host fails the answer is -2. */
    @Test
    public void retryHostThenFailure() {
        // The first URL fails, so the request moves on to the second, which answers with status 1.
        assertEquals(1, send("https://a.example/Api/Nowhere", "https://b.example/policy"));
        // With only the failing URL there is nothing to fall back to, and the status is -2.
        assertEquals(-2, send("https://a.example/Api/Nowhere"));
    }

    /** A request sent with no parameters still reaches its listener. */
    @Test
    public void noParameters() {
        // params is null here rather than the shared map.
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, new String[]{"https://b.example/policy"}, null, results::add);
        TestServer.await(() -> !results.isEmpty(), 15000);
        assertEquals(1, JsonUtils.parseObject(results.get(0)).getIntValue("status"));
    }

    /** sign_key becomes the sign; 429 and an empty answer come back as 429 and -3. */
    @Test
    public void signRateLimitAndEmptyAnswer() throws Exception {
        List<String> bodies = new ArrayList<>();
        // Port 0 lets the system choose a free port, which is read back from getAddress below.
        HttpServer local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        local.createContext("/", ex -> {
            boolean busy = ex.getRequestURI().getPath().equals("/busy");
            if (busy) {
                // Only /busy bodies are kept, so bodies.get(0) is the signed request from the
                // first send.
                bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            // A length of -1 sends headers with no body: /busy answers 429, and every other path
            // answers 200 with an empty body.
            ex.sendResponseHeaders(busy ? 429 : 200, -1);
            ex.close();
        });
        local.start();
        // With sdk.server pointing here, the x.example requests reach this local server, as the
        // captured body shows.
        System.setProperty("sdk.server", "http://127.0.0.1:" + local.getAddress().getPort());
        try {
            params.put("b", "2");
            params.put("a", "1");
            params.put("sign_key", "K");
            assertEquals(429, send("https://x.example/busy"));
            // The expected sign is the MD5 of the other parameters sorted by key and joined with
            // &, with the sign_key value appended: "a=1&b=2" + "K". sign_key itself is not sent.
            // The body is compared as a set, so field order does not matter.
            assertEquals(new HashSet<>(Arrays.asList("a=1", "b=2", "sign=" + CryptUtils.getMD5("a=1&b=2K"))),
                    new HashSet<>(Arrays.asList(bodies.get(0).split("&"))));
            // /empty answers 200 with no body, which send reports as status -3.
            assertEquals(-3, send("https://x.example/empty"));
        } finally {
            // Stopping inside finally frees the port even when an assertion fails.
            local.stop(0);
        }
    }
}
