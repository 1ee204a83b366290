/*
 * Drives the SDK's login screens end to end under Robolectric, starting each flow through
 * SdkManager or through Platform as the game does. Each flow builds the SdkActivity the SDK asked
 * to start, fills its tagged fields and clicks its tagged views. Every request goes to the local
 * server from the TestServer rule, which also clears the SDK's singletons before each test.
 * Results of SdkManager logins reach the shared LoginCallback, which appends one line per call to
 * answers, so tests check both how many answers arrived and their order. Waiting is done by
 * TestServer.await, which idles the main looper until a condition holds or fails the test once the
 * time is up.
 */
package com.elvano.sdk.gtarcade.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.elvano.sdk.gtarcade.PermissionActivity;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.WebActivity;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.Screens;
import com.elvano.sdk.gtarcade.module.base.GoogleOrderInfo;
import com.elvano.sdk.gtarcade.module.exit.LogoutCallback;
import com.game.TestServer;
import com.game.platform.Platform;
import com.game.stub.signin.SignInStub;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The login screens, entered through SdkManager as the game enters them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    /**
     * Permission name that PermissionActivity is expected to request; the storage test then feeds
     * it back as refused.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * A fresh rule per test: it resets the SDK singletons and recorded Lua calls, starts the
     * server on a free port and sets sdk.server, then clears the property and stops the server
     * afterwards.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * One entry per callback call, in arrival order, each starting with the callback kind, so a
     * first login and a later login of the same account give equal strings.
     */
    private final List<String> answers = new ArrayList<>();
    /**
     * Shared by every login the tests start; onFailed keeps only the code and googleOrder only the
     * old order id.
     */
    private final LoginCallback callback = new LoginCallback() {
        public void onSuccess(AuthInfo info) {
            answers.add("success " + info.getUuid());
        }

        public void onSwitchSuccess(AuthInfo info) {
            answers.add("switch " + info.getUuid());
        }

        public void onFailed(int code, String msg) {
            answers.add("failed " + code);
        }

        public void googleOrder(GoogleOrderInfo info) {
            answers.add("order " + info.getOldOrderId());
        }
    };
    /**
     * Tests change it before init(), for example force login or storage reading, because init
     * hands it to SdkManager.
     */
    private final GameConfig config = new GameConfig();
    private Activity game;

    /**
     * Runs after the rule has cleared the SDK singletons; guest login is enabled for the tests
     * that choose it, and game is a plain Activity that the refund test replaces with AppActivity.
     */
    @Before
    public void setUp() throws Exception {
        config.setAppId("1001");
        config.setEnableGuest(true);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Blocks until the SDK calls the init completion runnable; the one-element array lets the
     * lambda set the flag, and await fails the test after five seconds.
     */
    private void init() {
        boolean[] done = {false};
        SdkManager.getInstance().init(game, config, true, true, true, () -> done[0] = true);
        TestServer.await(() -> done[0], 5000);
    }

    /** Builds the screen the program opened, once it has opened it. */
    private static SdkActivity open(String model) {
        // Drains started intents in order and drops any whose MODEL_NAME differs, so screens
        // started earlier but not asked for are consumed; if none matches within five seconds,
        // await fails before the activity is built.
        Intent[] found = {null};
        TestServer.await(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (model.equals(intent.getStringExtra(SdkActivity.MODEL_NAME))) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        }, 5000);
        return Robolectric.buildActivity(SdkActivity.class, found[0]).setup().get();
    }

    /**
     * Searches the whole window by tag and fails with the tag as the message when the view is
     * absent.
     */
    private static View find(Activity activity, String tag) {
        View view = activity.getWindow().getDecorView().findViewWithTag(tag);
        assertNotNull(tag, view);
        return view;
    }

    private static void click(Activity activity, String tag) {
        find(activity, tag).performClick();
    }

    private static void type(Activity activity, String tag, String text) {
        ((EditText) find(activity, tag)).setText(text);
    }

    /** Clicks a view of the first login page, which shows its texts untagged. */
    private static void clickText(Activity activity, String key) {
        // Looks up the localized string for key and matches views whose text contains it, then
        // clicks the first match; an empty list throws.
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, Tools.getString(activity, key), View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    /** Waits out VerifyModel's pause before it logs in. */
    private static void idlePause() {
        // Advances the main looper's clock by two seconds, so messages delayed for that pause run
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Waits until at least count answers exist, then asserts exactly count, so an extra callback
     * call also fails, with the list as the message.
     */
    private void awaitAnswers(int count) {
        TestServer.await(() -> answers.size() >= count, 5000);
        assertEquals(answers.toString(), count, answers.size());
    }

    /**
     * Posts a form body straight to the server and reads orderId from its JSON answer; the refund
     * test uses it to create an order outside the SDK.
     */
    private String postForOrderId(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.stub().origin() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("orderId");
        }
    }

    /**
     * Covers sign-up, a login from the saved session, and after logout the account list that fills
     * in the login page.
     */
    @Test
    public void registerThenAutoLoginThenAccountListAfterLogout() {
        init();
        SdkManager.getInstance().login(game, callback);
        // The first page's texts are untagged, so the account login link is found by its text.
        clickText(open(Constants.LOGIN_MODEL_NEW), "gta_login_with_gtacade");
        click(open(Constants.GTARCADE_LOGIN_MODEL_NEW), IntL.sign_up);
        // The register screen exists only once the sign-up click on the account login screen has
        // started it.
        SdkActivity register = open(Constants.REGISTER_MODEL_NEW);
        type(register, IntL.account, "bob@example.com");
        type(register, IntL.password, "secret1");
        click(register, IntL.sign_up);
        awaitAnswers(1);
        String success = answers.get(0);
        // The success line holds the new account's uuid and is kept to show that later logins give
        // the same account.
        assertTrue(success, success.startsWith("success ") && register.isFinishing());

        // next start: the saved session logs in on its own
        SdkManager.getInstance().login(game, callback);
        // With a saved session the SDK starts VerifyModel instead of the login page, and it
        // answers only after its pause.
        open(Constants.VERIFY_MODEL);
        idlePause();
        awaitAnswers(2);
        assertEquals(success, answers.get(1));

        boolean[] out = {false};
        // Logout has to finish first; the next login then shows the account list instead of
        // logging in by itself.
        SdkManager.getInstance().logout(game, new LogoutCallback() {
            public void onSuccess() {
                out[0] = true;
            }

            public void onFailed(int code, String msg) {
            }
        });
        TestServer.await(() -> out[0], 5000);
        SdkManager.getInstance().login(game, callback);
        // The account list tags each saved account with its name; clicking it opens the login page
        // with that name filled in.
        click(open(Constants.SECONDARY_LOGIN_MODEL), "bob@example.com");
        SdkActivity login = open(Constants.GTARCADE_LOGIN_MODEL_NEW);
        assertEquals("bob@example.com", ((EditText) find(login, IntL.account)).getText().toString());
        type(login, IntL.password, "wrong");
        click(login, IntL.login);
        // A wrong password brings only this toast and no callback, so awaitAnswers(3) below counts
        // just the correct login.
        TestServer.await(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()), 5000);
        type(login, IntL.password, "secret1");
        click(login, IntL.login);
        awaitAnswers(3);
        assertEquals(success, answers.get(2));
    }

    /** Through the game's login: making a refunded order good opens its pay page; only a paid one settles it. */
    @Test
    public void googleRefundOrderIsHandedOnThenLoginIsVerifiedAgain() throws Exception {
        // Uses the game's AppActivity and Platform's entry points, so answers come from
        // Screens.lua by callback number rather than from answers.
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Platform.login(1);
        clickText(open(Constants.LOGIN_MODEL_NEW), "gta_play_as_guest_no_arrow");
        // Callback 1 receives the guest login; its second pipe-separated field is the user id used
        // to create the order.
        TestServer.await(() -> Screens.lua(1) != null, 10000);
        String orderId = postForOrderId("/Api/GetOrderId", "user_id=" + Screens.lua(1).split("\\|")[1] + "&amount=6&product_id=p1");
        // With the order marked refunded on the server, the next login has to pass through the
        // refund screen.
        assertTrue(server.stub().refund(orderId));

        // closed unpaid: the login fails with 430 and the order is still listed at the next login
        WebActivity page = refundPayPage(2, orderId);
        page.getWindow().getDecorView().findViewWithTag("gta_web_close").performClick();
        TestServer.await(() -> ShadowLog.getLogsForTag("JNI_GameSdk").stream().anyMatch(l -> l.msg.contains("code=430")), 5000);

        // A second Lua login, with callback 3, reaches the refund screen again because the order
        // is still refunded and unpaid.
        page = refundPayPage(3, orderId);
        // The pay page's url carries a new order id in order_id; paying that order on the server,
        // not the refunded one, is what settles it.
        String payOrder = Uri.parse(page.getIntent().getStringExtra("url")).getQueryParameter("order_id");
        assertTrue(server.stub().pay(payOrder));
        // The page's JavaScript bridge is taken from the WebView, and its payResult is called by
        // reflection as the page's script would after payment; setAccessible allows the call even
        // if the bridge class is not public.
        Object bridge = shadowOf(Screens.webView(page.getWindow().getDecorView())).getJavascriptInterface("gtarcadePay");
        Method payResult = bridge.getClass().getMethod("payResult", String.class);
        payResult.setAccessible(true);
        payResult.invoke(bridge, "success");
        // After payment the SDK verifies the login again, and callback 3 then receives a success
        // line.
        open(Constants.VERIFY_MODEL);
        idlePause();
        TestServer.await(() -> Screens.lua(3) != null, 5000);
        assertTrue(Screens.lua(3).startsWith("success|"));
    }

    /** Lua's login fn reaches the refund screen; its button opens the pay page for an order naming the refunded one. */
    private WebActivity refundPayPage(int fn, String orderId) {
        // Each call starts a Lua login with callback fn; the saved guest session leads to
        // VerifyModel, which after the pause opens the refund screen listing the refunded order.
        Platform.login(fn);
        open(Constants.VERIFY_MODEL);
        idlePause();
        SdkActivity refunds = open(Constants.GOOGLE_REFUND_ORDER_MODEL);
        assertNotNull(Screens.withText(refunds.getWindow().getDecorView(), orderId));
        click(refunds, IntL.replenishment_order);
        Intent pay = Screens.next(game, WebActivity.class);
        // The refunded id sits URL-encoded inside the url extra as super_refund_oid=id, hence %3D.
        assertTrue(pay.getStringExtra("url").contains("super_refund_oid%3D" + orderId));
        return Robolectric.buildActivity(WebActivity.class, pay).setup().get();
    }

    /**
     * With forceLogin set, the back key neither closes the first page nor reports anything to the
     * callback.
     */
    @Test
    public void forcedLoginKeepsTheLoginPageOnBack() {
        config.setForceLogin(true);
        init();
        SdkManager.getInstance().login(game, callback);
        SdkActivity first = open(Constants.LOGIN_MODEL_NEW);
        first.onBackPressed();
        assertTrue(answers.toString(), answers.isEmpty() && !first.isFinishing());
    }

    @Test
    public void activationCodeWhenTheConfigAsksForIt() {
        // The server config asks for activation codes, so the oauth login of type 0 goes to the
        // code screen first.
        server.stub().setConfig("useActivationCode", "1");
        init();
        SdkManager.getInstance().oauthLogin(game, callback, 0, false);
        SdkActivity code = open(Constants.ACTIVATION_CODE_MODEL);
        // The first code is rejected with only an error toast and no callback; the second code is
        // accepted and closes the screen.
        type(code, IntL.enter_activation_code, "ACT-0000");
        click(code, IntL.activate_now);
        String error = Tools.getString(code, "activation_code_error");
        TestServer.await(() -> error.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(answers.isEmpty());
        type(code, IntL.enter_activation_code, "ACT-1001");
        click(code, IntL.activate_now);
        awaitAnswers(1);
        assertTrue(answers.get(0).startsWith("success ") && code.isFinishing());
    }

    /**
     * Types 2 to 4 each pass through LOGIN_OAUTH_MODEL, whose sign-in is answered for a distinct
     * name; type t lands at answer index t-2, so type 4 is the third answer.
     */
    @Test
    public void oauthTypesAndAutomaticLoginPage() throws Exception {
        init();
        for (int type = 2; type <= 4; type++) {
            SdkManager.getInstance().oauthLogin(game, callback, type, false);
            SdkActivity screen = open(Constants.LOGIN_OAUTH_MODEL);
            // The screen starts the sign-in for a result; receiveResult hands back RESULT_OK with
            // the sign-in data that a real sign-in would return.
            Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
            shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, SignInStub.answer("alice" + type));
            awaitAnswers(type - 1);
            assertTrue(answers.get(type - 2).startsWith("success "));
        }
        // Different sign-in names give different accounts, so the first and third answers differ.
        assertNotEquals(answers.get(0), answers.get(2));

        // switching account stops the automatic login and shows the login page
        SdkManager.getInstance().automaticLoginPage(game, callback);
        // Switch account on the verify screen is expected to cancel the pending automatic login.
        click(open(Constants.VERIFY_MODEL), IntL.switch_account);
        open(Constants.LOGIN_MODEL_NEW);
        // The pause is waited out, background work gets half a second, and the looper idles again,
        // so a late automatic login would already have added a fourth answer.
        idlePause();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, answers.size());

        // Without a switch, a second automatic login signs in the last account again, so its
        // answer equals the third.
        SdkManager.getInstance().automaticLoginPage(game, callback);
        open(Constants.VERIFY_MODEL);
        idlePause();
        awaitAnswers(4);
        assertEquals(answers.get(2), answers.get(3));
    }

    @Test
    public void storagePermissionOnGuestLogin() {
        // With readStorage set, guest logins check the storage permission before logging in.
        config.setReadStorage(true);
        init();
        // guest login asking for storage: hint, request, refusal, confirm "go on"
        SdkManager.getInstance().oauthLogin(game, callback, 0, true);
        // The guest login starts PermissionActivity for a result from the game; building it from
        // that intent lets the test read its result code.
        Intent request = shadowOf(game).getNextStartedActivityForResult().intent;
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        SdkActivity hint = open(Constants.PERMISSIONS_SD_HINT_MODEL);
        click(hint, IntL.per_continue);
        // Robolectric does not forward the hint's result, so the test hands it to
        // PermissionActivity by hand; each tip screen below is handled the same way.
        shadowOf(permission).receiveResult(hint.getIntent(), shadowOf(hint).getResultCode(), null);
        assertEquals(WRITE, shadowOf(permission).getLastRequestedPermission().requestedPermissions[0]);
        // Refusing the write permission leads to the confirm screen instead of a failure.
        permission.onRequestPermissionsResult(Constants.WRITE_EXTERNAL_STORAGE, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        SdkActivity confirm = open(Constants.PERMISSIONS_SD_CONFIRM_MODEL);
        click(confirm, IntL.per_continue);
        shadowOf(permission).receiveResult(confirm.getIntent(), shadowOf(confirm).getResultCode(), null);
        // Going on after the refusal makes PermissionActivity finish with RESULT_SUCCESS_CODE.
        assertEquals(Constants.RESULT_SUCCESS_CODE, shadowOf(permission).getResultCode());
        assertTrue(permission.isFinishing());

        // the login page's guest choice, storage refused: the tip's "go on" logs the guest in
        SdkManager.getInstance().login(game, callback);
        SdkActivity first = open(Constants.LOGIN_MODEL_NEW);
        clickText(first, "gta_play_as_guest_no_arrow");
        // The refusal is delivered straight to the login page with the request code it answers to.
        first.onRequestPermissionsResult(101, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        SdkActivity tip = open(Constants.PERMISSION_SDCARD_MODEL);
        click(tip, IntL.per_continue);
        shadowOf(first).receiveResult(tip.getIntent(), shadowOf(tip).getResultCode(), null);
        awaitAnswers(1);
        assertTrue(answers.get(0).startsWith("success "));

        // SdkManager's guest login without storage: the ext tip goes on with the same guest
        SdkManager.getInstance().guestLogin(game, callback);
        click(open(Constants.PERMISSION_SDCARD_EXT_MODEL), IntL.per_continue);
        awaitAnswers(2);
        assertEquals(answers.get(0), answers.get(1));
    }
}
