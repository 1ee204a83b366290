/*
 * Drives the SDK's login entry points from a plain Robolectric activity and checks which screen
 * each opens, what the login callback receives, and what is left in preferences, the account
 * database and storage. Before each test, setUp initialises the SDK with app id 1001 and guests
 * enabled. The shared callback stores a one-word outcome in result and, on success, the AuthInfo
 * in auth. Started screens are taken one at a time from the game activity's queue with next and
 * checked by their "model" extra; open builds one when a test must click inside it. Answers can
 * come after the call returns, so tests poll with awaitResult or TestServer.await instead of
 * asserting at once.
 */
package com.elvano.sdk.gtarcade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.elvano.sdk.gtarcade.module.Screens;
import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GoogleOrderInfo;
import com.game.TestServer;
import com.game.stub.signin.SignInStub;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The SDK's login entries as the game calls them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {

    /**
     * The rule's stub origin is what guestLoginFailures puts back into the sdk.server property
     * after its own server stops.
     */
    @Rule
    public TestServer server = new TestServer();

    private SdkManager sdk;
    private Activity game;
    /**
     * Null until the callback fires, then "success", "switch", "failed <code>" or "order". A null
     * after a step means the game heard nothing.
     */
    private String result;
    /**
     * Only onSuccess sets this, so after any other answer it keeps its earlier value or stays
     * null.
     */
    private AuthInfo auth;

    private final LoginCallback callback = new LoginCallback() {
        public void onSuccess(AuthInfo info) {
            auth = info;
            result = "success";
        }

        public void onSwitchSuccess(AuthInfo info) {
            result = "switch";
        }

        public void onFailed(int code, String msg) {
            // The code is folded into the text so tests can assert on it, as "failed -1" does; msg
            // is dropped.
            result = "failed " + code;
        }

        public void googleOrder(GoogleOrderInfo info) {
            result = "order";
        }
    };

    @Before
    public void setUp() throws Exception {
        sdk = SdkManager.getInstance();
        // setup takes the activity through create, start and resume, so the SDK can start its own
        // screens from it.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        GameConfig config = new GameConfig();
        config.setAppId("1001");
        config.setEnableGuest(true);
        sdk.init(game, config, true, true, true, () -> { });
    }

    @Test
    public void thirdPartyLoginThroughTheSignInStandIn() {
        // The flag is changed on the config the SDK already holds, and init runs again so the
        // login screen is built with it.
        sdk.getConfig().setGtarcadeVisibility(false);
        sdk.init(game, sdk.getConfig(), true, true, true, () -> { });
        sdk.login(game, callback);
        SdkActivity screen = open(Constants.LOGIN_MODEL_NEW);
        // The GTArcade login option is still in the layout, but hidden.
        assertEquals(View.GONE, Screens.withText(screen.getWindow().getDecorView(), Tools.getString(game, "gta_login_with_gtacade")).getVisibility());
        click(screen, "Sign in with Google");
        // A cancelled sign-in shows a toast and leaves result null, so the player can pick another
        // way without the game hearing a failure.
        answerSignIn(screen, Activity.RESULT_CANCELED, null);
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertEquals(null, result);

        click(screen, "Facebook");
        // SignInStub.answer builds the result intent for "alice". The SDK turns it into a login
        // with account type 2 and user id "id-alice".
        answerSignIn(screen, Activity.RESULT_OK, SignInStub.answer("alice"));
        awaitResult();
        assertEquals("success", result);
        assertEquals(2, auth.getAccountType());
        assertEquals("id-alice", auth.getUserId());
    }

    @Test
    public void setLanguageDirSwitchesTheTexts() {
        // Texts come from the zh_cn language file, so the guest button shows its zh_cn label.
        sdk.setLanguageDir(game, "zh_cn");
        sdk.login(game, callback);
        assertNotNull(Screens.withText(open(Constants.LOGIN_MODEL_NEW).getWindow().getDecorView(), "游客登录"));
        // No file for this language: the default texts.
        sdk.setLanguageDir(game, "fr");
        sdk.login(game, callback);
        assertNotNull(Screens.withText(open(Constants.LOGIN_MODEL_NEW).getWindow().getDecorView(), "Play as Guest"));
    }

    @Test
    public void showLoginMenuOpensTheLoginScreenOrTheAccountList() throws Exception {
        sdk.showLoginMenu(game, callback);
        // With no account stored, the menu opens the new-login screen. After one guest row is
        // saved, it opens the account list.
        assertModel(Constants.LOGIN_MODEL_NEW, next());
        db().saveOrUpdate(guest("ghost"));
        sdk.showLoginMenu(game, callback);
        assertModel(Constants.SECONDARY_LOGIN_MODEL, next());
    }

    @Test
    public void guestLoginKeepsTheGuestOnStorageOnceAllowed() {
        sdk.guestLogin(game, callback);
        // The permission screen is started after guestLogin returns, so the test waits for any
        // started activity before taking it.
        TestServer.await(() -> shadowOf(game).peekNextStartedActivity() != null, 5000);
        assertModel(Constants.PERMISSION_SDCARD_EXT_MODEL, next());

        // With write permission granted and storage mounted, the second call gets past the
        // permission screen and the guest is written to external storage.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sdk.guestLogin(game, callback);
        awaitResult();
        assertEquals("success", result);
        // The guest read back from storage has the same uuid the game was given.
        assertEquals(auth.getUuid(), Tools.getSDGuestAccount(game).getUuid());
    }

    @Test
    public void guestIsKeptInTheAppsOwnFolderWithoutStoragePermission() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Type 0 with false logs in as a guest without asking for permission. Storage is mounted
        // but not granted, yet the guest can still be read back.
        sdk.oauthLogin(game, callback, 0, false);
        awaitResult();
        assertEquals(auth.getUuid(), Tools.getSDGuestAccount(game).getUuid());
    }

    /** A refused guest registration is shown; an unreadable account store fails the guest login. */
    @Test
    public void guestLoginFailures() throws Exception {
        // Port 0 lets the system pick a free port. Every path answers status 0 with a desc, which
        // the SDK shows as a toast.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", ex -> {
            byte[] body = "{\"status\":0,\"desc\":\"registration refused\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        refusing.start();
        // The SDK's requests go to this server only inside the try block. finally restores the
        // stub's origin even when the wait fails.
        System.setProperty("sdk.server", "http://127.0.0.1:" + refusing.getAddress().getPort());
        try {
            sdk.guestLogin(game, callback);
            TestServer.await(() -> "registration refused".equals(ShadowToast.getTextOfLatestToast()), 5000);
        } finally {
            refusing.stop(0);
            System.setProperty("sdk.server", server.stub().origin());
        }

        SQLiteDatabase store = game.openOrCreateDatabase(Constants.DB_NAME, 0, null);
        // Replacing the Account table with one that has only an id column makes the SDK's account
        // storage fail, which it reports as onFailed(-1).
        store.execSQL("DROP TABLE IF EXISTS Account");
        store.execSQL("CREATE TABLE Account (id INTEGER)");
        sdk.guestLogin(game, callback);
        awaitResult();
        assertEquals("failed -1", result);
    }

    @Test
    public void oauthLoginTypes() {
        // Type 5 needs an existing session, so before any login it returns false.
        assertFalse(sdk.oauthLogin(game, callback, 5, false)); // no session yet
        sdk.oauthLogin(game, callback, 1, false);
        assertModel(Constants.GTARCADE_LOGIN_MODEL_NEW, next());
        // With true, type 0 first starts PermissionActivity for a result, using request code
        // WRITE_EXTERNAL_STORAGE.
        sdk.oauthLogin(game, callback, 0, true);
        ShadowActivity.IntentForResult permission = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(PermissionActivity.class.getName(), permission.intent.getComponent().getClassName());
        assertEquals(Constants.WRITE_EXTERNAL_STORAGE, permission.requestCode);

        sdk.oauthLogin(game, callback, 0, false);
        awaitResult();
        assertEquals("success", result);
        // After the guest login a session exists, so type 5 returns true and opens the verify
        // screen.
        assertTrue(sdk.oauthLogin(game, callback, 5, false));
        assertModel(Constants.VERIFY_MODEL, next());
    }

    @Test
    public void supportUrlCarriesTheNextSequenceAndASignedTicket() {
        PreferenceTools.saveString(game, "sessionId", "S1");
        PreferenceTools.saveString(game, "sessionKey", "K1");
        // Stored sequence 5 leads to 6 in the URL, and 7 is stored afterwards.
        PreferenceTools.saveInt(game, "sequence", 5);
        SdkConfig.getInstance().setLoginAccount(new Account());
        // support needs the support config, which is set some time after init, so the test waits
        // for it.
        TestServer.await(() -> SdkConfig.getInstance().getSupportConfig() != null, 5000);
        sdk.support(game);
        Uri url = Uri.parse(next().getStringExtra(Constants.KEY_WEB_URL));
        assertEquals("6", url.getQueryParameter("sequence"));
        // The ticket is the MD5 of "app_id=1001&sequence=6&sessionId=S1" followed directly by the
        // session key "K1".
        assertEquals(CryptUtils.getMD5("app_id=1001&sequence=6&sessionId=S1K1"), url.getQueryParameter("ticket"));
        assertEquals(7, PreferenceTools.getInt(game, "sequence"));
    }

    @Test
    public void unknownGuestIsRegisteredAnew() throws Exception {
        db().saveOrUpdate(guest("ghost")); // the server answers 201 for it
        sdk.oauthLogin(game, callback, 0, false);
        awaitResult();
        assertEquals("success", result);
        // The guest row after login is no longer "ghost": the server's 201 made the SDK register a
        // new guest and store it.
        Account guest = db().findFirst(Selector.from(Account.class).where("type", "=", 0));
        assertNotEquals("ghost", guest.getUsername());
    }

    @Test
    public void expiredSessionFallsBackToTheLoginScreen() throws Exception {
        db().saveOrUpdate(guest("ghost"));
        // A stored guest plus session "expired" sends login to the verify screen first.
        PreferenceTools.saveString(game, "sessionId", "expired");
        PreferenceTools.saveString(game, "sessionKey", "K1");
        sdk.login(game, callback);
        open(Constants.VERIFY_MODEL);
        // Two seconds on the main looper run the verify screen's delayed work. The login screen is
        // started after that, so the test waits for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestServer.await(() -> shadowOf(game).peekNextStartedActivity() != null, 5000);
        assertModel(Constants.LOGIN_MODEL_NEW, next());
    }

    private DbUtils db() {
        // Uses the same database name as the SDK, so rows saved here are the accounts the SDK
        // reads.
        return DbUtils.create(game, Constants.DB_NAME);
    }

    /**
     * Type 0 marks a guest. The uuid is "uuid-" plus the name, e.g. "uuid-ghost".
     */
    private static Account guest(String name) {
        Account account = new Account();
        account.setType(0);
        account.setUsername(name);
        account.setPassword("x");
        account.setUuid("uuid-" + name);
        return account;
    }

    private Intent next() {
        // Pops the next activity the game started. It returns null if there is none, which makes
        // assertModel throw.
        return shadowOf(game).getNextStartedActivity();
    }

    private static void assertModel(String model, Intent intent) {
        // SDK screens are one activity class, told apart by the "model" extra.
        assertEquals(model, intent.getStringExtra("model"));
    }

    private SdkActivity open(String model) {
        Intent intent = next();
        assertModel(model, intent);
        // Builds SdkActivity from the started intent, so the screen sees exactly the extras the
        // SDK set.
        return Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
    }

    private void awaitResult() {
        TestServer.await(() -> result != null, 5000);
    }

    private static void click(Activity activity, String text) {
        // Searches the whole view tree for the text; a missing view throws NullPointerException.
        Screens.withText(activity.getWindow().getDecorView(), text).performClick();
    }

    private static void answerSignIn(Activity activity, int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(activity);
        // Delivers the answer to the activity's pending startActivityForResult, as if the sign-in
        // screen had returned.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, data);
    }
}
