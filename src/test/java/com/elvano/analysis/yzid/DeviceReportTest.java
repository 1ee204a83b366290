/*
 * Robolectric tests for the device report and its network probes. deviceReports reads the test
 * server's recorded "analysis" reports and keeps the deviceClient ones. The first test launches
 * the game activity, checks that the report carries a 32-character hex elvano id matching the
 * tools module's getElvanoId, and checks the once-a-day throttle through the stored report time.
 * The second test runs the probes directly and inspects the ping data they leave behind.
 */
package com.elvano.analysis.yzid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.analysis.internal.DeviceInfo;
import com.game.TestServer;
import com.mellerel.openapi.MelleRel;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DeviceReportTest {

    @Rule
    public TestServer server = new TestServer();

    /** The game's start reports the device with the elvano id, at most once a day. */
    @Test
    public void startReportsDeviceWithElvanoIdOncePerDay() throws Exception {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Waits up to 10 s for the report sent during activity setup.
        TestServer.await(() -> deviceReports().size() == 1, 10000);
        String elvanoId = new JSONObject(deviceReports().get(0).get("data")).getString("elvano_id");
        assertTrue(elvanoId, elvanoId.matches("[0-9a-f]{32}"));
        assertEquals(elvanoId, MelleRel.invokeString("tools", "getElvanoId", null));

        // the same day nothing more is sent; a day later the report goes again
        YZIDDeviceInfoReportHelper.getInstance().start(game);
        // Setting the stored time 25 hours back puts the last report more than a day ago, so the
        // following start sends a second report.
        YZIDSharedPreferences.saveLong(game, "report_time", System.currentTimeMillis() - 25 * 3600 * 1000L);
        YZIDDeviceInfoReportHelper.getInstance().start(game);
        TestServer.await(() -> deviceReports().size() >= 2, 10000);
        // The short pause lets any unexpected third report arrive before the exact count of 2 is
        // checked.
        Thread.sleep(300);
        assertEquals(2, deviceReports().size());
    }

    /** The device report's network probes: the five results complete the round, with one ping entry per host. */
    @Test
    public void networkProbesGiveOnePingEntryPerHost() throws Exception {
        // Sets the SDK's isForeign flag to false before the probes run.
        AnalysisSDK.getInstance().isForeign = false;
        AtomicBoolean done = new AtomicBoolean();
        // The callback sets done when the probe round completes; the wait below allows it up to 30
        // s.
        DeviceInfo.getInstance().getNetWorkConfig(RuntimeEnvironment.getApplication(), "", () -> done.set(true));
        TestServer.await(done::get, 30000);
        String ping = new JSONObject(DeviceInfo.getInstance().toJsonNetData(RuntimeEnvironment.getApplication())).getString("ping_info");
        // The ping_info field is itself a JSON array in string form, and it must hold exactly one
        // entry.
        assertEquals(1, new JSONArray(ping).length());
    }

    private List<Map<String, String>> deviceReports() {
        return server.stub().reports("analysis").stream()
                .filter(r -> "deviceClient".equals(r.get("type"))).collect(Collectors.toList());
    }
}
