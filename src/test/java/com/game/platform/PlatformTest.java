/*
 * Exercises Platform's static entry points, which the game's Lua code calls, on an AppActivity
 * built before each test. Answers come back as strings in Cocos2dxLuaJavaBridge.CALLS, such as "fn
 * 31 <- " followed by the answer, and lua() polls for them; ad and push calls are recorded in
 * AdStub.EVENTS and PushStub.CALLS. Screens the SDK starts are found by draining the application's
 * started intents, and server state is checked by posting straight to the local server from the
 * TestServer rule. After each test the module manager's forbidden set is emptied so that a module
 * refused in one test is allowed in the next.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvano.sdk.gtarcade.module.Screens;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.game.TestServer;
import com.game.stub.AdStub;
import com.game.stub.PushStub;
import com.mellerel.bcore.platform.internal.common.toast.ToastCompat;
import com.mellerel.framework.constant.PreferenceTools;
import com.mellerel.framework.constant.view.PathView;
import com.mellerel.framework.util.ProgressBarUtil;
import com.mellerel.openapi.MelleRelHandler;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Platform's entry points, as Lua and the player reach them. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Kept so tests can drive the game activity's pause and resume.
     */
    private ActivityController<AppActivity> controller;
    private AppActivity game;

    /**
     * The recorders are static and outlive tests, so they are cleared before the game starts and
     * records its start-up calls.
     */
    @Before
    public void startGame() throws Exception {
        AdStub.EVENTS.clear();
        PushStub.CALLS.clear();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        game = controller.get();
    }

    @Test
    public void startInitsTheSdkCrashReportAdsAndPush() {
        // The SDK's init is known to have succeeded from its message under this log tag, compared
        // as it stands.
        assertTrue(ShadowLog.getLogsForTag("mellerel").stream().anyMatch(l -> l.msg.equals("初始化成功")));
        // The crash reporter is set up with the app id from PlatformConfig.
        assertEquals(PlatformConfig.buglyId, CrashReport.appId);
        assertTrue(AdStub.EVENTS.contains("ad_open="));
        assertTrue(PushStub.CALLS.contains("register " + game.getPackageName()));
        // The support config is fetched from the server after start, so the test waits until its
        // value points at the local server.
        TestServer.await(() -> SdkConfig.getInstance().getSupportConfig() != null
                && SdkConfig.getInstance().getSupportConfig().getValue().startsWith(server.stub().origin()), 10000);
    }

    @Test
    public void guestLoginAnswersLuaWithTicketAndParam1ThenReportsRisk() {
        // The answer has four pipe-separated parts: status, user id, a Base64 ticket and a
        // URL-safe Base64 param1.
        String[] answer = guestLogin(2).split("\\|");
        assertEquals(4, answer.length);
        assertEquals("success", answer[0]);
        // The ticket decodes to JSON whose osdk_user_id equals the user id in the answer.
        JSONObject ticket = JSON.parseObject(new String(Base64.decode(answer[2], Base64.DEFAULT)));
        assertEquals(answer[1], ticket.getString("osdk_user_id"));
        JSONObject param1 = JSON.parseObject(new String(Base64.decode(answer[3], Base64.URL_SAFE)));
        assertEquals(Locale.getDefault().getCountry(), param1.getString("country"));
        assertFalse(param1.getString("youzuId").isEmpty());
        assertTrue(param1.containsKey("deviceid") && param1.containsKey("timezone"));
        assertEquals(game.getPackageName(), param1.getJSONObject("collectiondata").getString("package_name"));
        // The risk report is sent after login, and the server sees the loopback address as
        // token_ip.
        TestServer.await(() -> server.stub().reports("risk").stream().anyMatch(
                r -> answer[1].equals(r.get("account")) && "127.0.0.1".equals(r.get("token_ip"))), 10000);
    }

    @Test
    public void switchAccountKeepsTheCallbackTheNextLoginAnswers() {
        // Login with callback 30, then switchAccount with 31 while the login page is open: the
        // guest click answers 31, and no call ever reaches 30.
        Platform.login(30);
        SdkActivity loginScreen = openLoginScreen();
        Platform.switchAccount(31);
        find(loginScreen, Tools.getString(loginScreen, "gta_play_as_guest_no_arrow")).performClick();
        assertTrue(lua("fn 31 <- ").startsWith("success|"));
        assertFalse(Cocos2dxLuaJavaBridge.CALLS.stream().anyMatch(c -> c.startsWith("fn 30 ")));
    }

    @Test
    public void logoutSendsLuaBackToAccountChange() {
        guestLogin(40);
        Platform.logout(41);
        // Logout makes Lua's floatChangeAccount be called with an empty argument.
        assertEquals("", lua("floatChangeAccount <- "));
    }

    @Test
    public void upLoadInfoKeepsTheRoleTracksAdsAndBindsPush() {
        String userId = guestLogin(60).split("\\|")[1];
        // Events from start-up and login are cleared, so the list below holds only those from
        // upLoadInfo.
        AdStub.EVENTS.clear();
        Platform.upLoadInfo("createRole", "r6", "Hero", "1", "0", "s6", "Server 6", "1700000000", "false");
        Platform.upLoadInfo("login", "r6", "Hero", "1", "0", "s6", "Server 6", "1700000000", "false");
        Platform.upLoadInfo("levelUp", "r6", "Hero", "7", "2", "s6", "Server 6", "1700000000", "false");
        Platform.upLoadInfo("inMap", "r6", "Hero", "7", "2", "s6", "Server 6", "1700000000", "false");
        // createRole and login send the user id, levelUp sends the level 7, and inMap sends no ad
        // event.
        assertEquals("[ad_createrole=" + userId + ", ad_login=" + userId + ", ad_levelup=7]", AdStub.EVENTS.toString());
        assertTrue(PushStub.CALLS.contains("bind " + userId));
        // With the last argument true, recharge also records a first pay event.
        Platform.upLoadInfo("recharge", "r6", "Hero", "7", "2", "s6", "Server 6", "1700000000", "true");
        assertTrue(AdStub.EVENTS.stream().anyMatch(e -> e.startsWith("ad_firstpay=")));
        // The SDK's game config keeps the latest role data, with level 7 and vip 2 taken from the
        // later calls.
        GameConfig role = SdkManager.getInstance().getConfig();
        assertEquals("r6/s6/Server 6/7/2", role.getRoleId() + "/" + role.getServerId() + "/" + role.getServerName()
                + "/" + role.getGrade() + "/" + role.getVipGrade());
    }

    @Test
    public void exitGameClosesTheGame() {
        // This security manager allows everything but turns System.exit into an exception and
        // keeps the exit status; the old manager is restored in finally.
        int[] exitStatus = {-1};
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Platform.exitGame(70);
        } finally {
            System.setSecurityManager(old);
        }
        // The activity is finished and the exit was asked for with status 0.
        assertTrue(game.isFinishing());
        assertEquals(0, exitStatus[0]);
    }

    @Test
    public void forumUserCenterAndCustomerServiceOpenTheirPages() {
        // Forum and user center open fixed addresses; customer service needs a login first and
        // then opens the server's support page with a ticket.
        Platform.forum(80);
        assertEquals("https://forum.game.example/", nextUrl());
        Platform.userCenter(81);
        assertEquals("https://account.game.example/center", nextUrl());
        guestLogin(82);
        Platform.customServer(83);
        String url = nextUrl();
        assertTrue(url, url.startsWith(server.stub().origin() + "/support/index?") && url.contains("ticket="));
    }

    @Test
    public void changeAccountTipButtonCallsLuaBack() {
        // The positive button of the change-account dialog calls Lua's floatChangeAccount with an
        // empty argument.
        Platform.changeAccountTip();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("", lua("floatChangeAccount <- "));
    }

    @Test
    public void appUtilsClipboardTouchJsonAndBitmap() throws Exception {
        AppUtils.setClipText("copied");
        assertEquals("copied", AppUtils.getClipText());
        // The multiple touch flag is passed as a string, here turning it off on the game's GL
        // view.
        AppUtils.setMultipleTouch("false");
        assertFalse(game.getGLSurfaceView().isMultipleTouchEnabled());
        HashMap<String, String> map = new HashMap<>();
        map.put("a", "1");
        assertEquals(map, AppUtils.JSONStringToHashMap(AppUtils.HashMapToJSONString(map)));
        // A png path is written and leaves a non-empty file, while a jpeg path makes SaveBitmapTo
        // return false.
        File png = new File(game.getCacheDir(), "shots/s.png");
        Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertTrue(AppUtils.SaveBitmapTo(bmp, png.getPath()) && png.length() > 0);
        assertFalse(AppUtils.SaveBitmapTo(bmp, new File(game.getCacheDir(), "s.jpeg").getPath()));
    }

    @Test
    public void enterGameFinishesThePaidUnfinishedOrders() throws Exception {
        // A guest with a role recharges; paying that order on the server puts it on the unfinished
        // list, and the role's login upload makes the SDK finish it so the list becomes empty
        // again.
        String userId = guestLogin(220).split("\\|")[1];
        Platform.upLoadInfo("createRole", "r22", "Hero", "1", "0", "s22", "Server 22", "1700000000", "false");
        Platform.recharge(221, "extra-22", "1.99", "gem10", "10 gems", "Gems", "Gems", "10", "gem");
        // The order id is read from the pay page's url.
        String orderId = Uri.parse(nextUrl()).getQueryParameter("order_id");
        assertTrue(unfinishedOrders(userId).contains("\"receipts\":[]"));
        server.stub().pay(orderId);
        assertTrue(unfinishedOrders(userId).contains("\"orderId\":\"" + orderId + "\""));
        Platform.upLoadInfo("login", "r22", "Hero", "1", "0", "s22", "Server 22", "1700000000", "false");
        TestServer.await(() -> unfinishedOrders(userId).contains("\"receipts\":[]"), 10000);
    }

    @Test
    public void startStoresThePolicyUrls() {
        // After start the policy urls are stored in preferences under services and privacy, both
        // on the local server.
        TestServer.await(() -> (server.stub().origin() + "/policy/services").equals(PreferenceTools.getString(game, "services")), 10000);
        assertEquals(server.stub().origin() + "/policy/privacy", PreferenceTools.getString(game, "privacy"));
    }

    @Test
    public void startShowsTheSplashAndTheSpinnerTurnsOnlyWhileShown() throws Exception {
        // The splash is shown as a toast whose view is an ImageView with a drawable.
        assertTrue(ShadowToast.getLatestToast() instanceof ToastCompat);
        assertTrue(((ImageView) ShadowToast.getLatestToast().getView()).getDrawable() != null);

        // the progress spinner turns while it is shown and stops once it is hidden
        ProgressBarUtil.showProgressBar(game);
        // The spinner's animator is a private field of its view, read by reflection from the view
        // with this tag in the content frame.
        Field animator = PathView.class.getDeclaredField("animator");
        animator.setAccessible(true);
        ValueAnimator spin = (ValueAnimator) animator.get(game.findViewById(android.R.id.content).findViewWithTag("mellerel_progress_bar"));
        assertTrue(spin.isRunning());
        ProgressBarUtil.hideProgressBar(game);
        assertFalse(spin.isRunning());
    }

    @Test
    public void lifecycleReachesTheModulesAndAForbiddenModuleIsRefused() {
        // The ad module gets resume from start-up and pause from the controller; once advert is
        // forbidden, neither an ad event nor a resume reaches it.
        assertTrue(AdStub.EVENTS.contains("resume"));
        controller.pause();
        assertTrue(AdStub.EVENTS.contains("pause"));
        MelleRelHandler.getInstance().forbidModule("advert");
        AdStub.EVENTS.clear();
        Platform.upAdvertInfo("ad_open", "noLv");
        controller.resume();
        assertTrue(AdStub.EVENTS.isEmpty());
    }

    @After
    public void allowAllModules() throws Exception {
        // The forbidden set lives in a singleton that outlives the test, so it is emptied by
        // reflection.
        Field forbidden = BCoreModuleManager.class.getDeclaredField("mForbidden");
        forbidden.setAccessible(true);
        ((Set<?>) forbidden.get(BCoreModuleManager.getInstance())).clear();
    }

    /** Lua asks for login with callback f and the player taps "play as guest"; gives what f receives. */
    private String guestLogin(int f) {
        Platform.login(f);
        SdkActivity loginScreen = openLoginScreen();
        find(loginScreen, Tools.getString(loginScreen, "gta_play_as_guest_no_arrow")).performClick();
        return lua("fn " + f + " <- ");
    }

    private SdkActivity openLoginScreen() {
        return Robolectric.buildActivity(SdkActivity.class, next()).setup().get();
    }

    private static Intent next() {
        // Takes the next started intent of any kind, waiting up to ten seconds; callers skip
        // intents they do not want.
        Intent[] intent = {null};
        TestServer.await(() -> (intent[0] = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        return intent[0];
    }

    /** The address of the next web screen opened. */
    private static String nextUrl() {
        Intent intent = next();
        // Intents without a url extra, such as other screens, are skipped until a web screen
        // appears.
        while (intent.getStringExtra("url") == null) {
            intent = next();
        }
        return intent.getStringExtra("url");
    }

    /** Waits for a Lua call starting with prefix and gives the rest. */
    private static String lua(String prefix) {
        String[] found = {null};
        TestServer.await(() -> {
            // The first recorded call with the prefix wins, so a later call for the same callback
            // is never returned.
            synchronized (Cocos2dxLuaJavaBridge.CALLS) {
                Cocos2dxLuaJavaBridge.CALLS.stream().filter(c -> c.startsWith(prefix)).findFirst().ifPresent(c -> found[0] = c);
            }
            return found[0] != null;
        }, 20000);
        return found[0].substring(prefix.length());
    }

    /**
     * Finds views by their visible text rather than a tag.
     */
    private static View find(SdkActivity activity, String text) {
        return Screens.withText(activity.getWindow().getDecorView(), text);
    }

    /** The server's answer listing userId's unfinished orders. */
    private String unfinishedOrders(String userId) {
        try {
            // Posts the user id straight to the server's order list and returns the raw answer.
            HttpURLConnection http = (HttpURLConnection) new URL(server.stub().origin() + "/Api/Enquiry/getOrderList_C").openConnection();
            http.setDoOutput(true);
            http.getOutputStream().write(("userId=" + userId).getBytes(StandardCharsets.UTF_8));
            try (InputStream in = http.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Errors become an AssertionError so the method can run inside await's lambda, which
            // cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }
}
