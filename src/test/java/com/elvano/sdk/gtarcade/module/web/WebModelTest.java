/*
 * Tests the SDK's web screens as the game reaches them: Lua's recharge and openAsk through
 * Platform, and the file chooser of a page opened through UiManager. Each test builds the game's
 * AppActivity or uses the application, takes the next started WebActivity or SdkActivity intent
 * and builds that activity under Robolectric. Answers to Lua are read back with Screens.lua by
 * callback number. The TestServer rule gives each test fresh SDK state and a local server.
 */
package com.elvano.sdk.gtarcade.module.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import com.elvano.sdk.gtarcade.module.Screens;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.WebActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.game.TestServer;
import com.game.platform.Platform;

import org.cocos2dx.lua.AppActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WebModelTest {

    @Rule
    public TestServer server = new TestServer();

    /** An order from the server opens the pay page; closed without the billing service's paid signal -> "fail"; with it -> "success". */
    @Test
    public void payPageAnswersLua() throws Exception {
        // A guest login comes first so that recharge has a user; callback 1 receives its answer.
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Platform.login(1);
        SdkActivity login = open(SdkActivity.class, Screens.next(game, SdkActivity.class));
        Screens.withText(login.getWindow().getDecorView(), Tools.getString(login, "gta_play_as_guest_no_arrow")).performClick();
        TestServer.await(() -> Screens.lua(1) != null, 20000);

        // Recharge with callback 2; the order made on the server gives the pay url a numeric
        // order_id, the price and the product id.
        Platform.recharge(2, "x1", "6", "gem6", "Gems", "6 gems", "Gems", "10", "gem");
        Intent pay = Screens.next(game, WebActivity.class);
        String url = pay.getStringExtra("url");
        assertTrue(url, url.matches(".*[?&]order_id=\\d+.*") && url.contains("price=6") && url.contains("product_id=gem6"));
        WebActivity page = open(WebActivity.class, pay);
        // Closing without the paid signal answers callback 2 with fail.
        page.getWindow().getDecorView().findViewWithTag("gta_web_close").performClick();
        TestServer.await(() -> Screens.lua(2) != null, 5000);
        assertEquals("fail", Screens.lua(2));

        Platform.recharge(3, "x2", "6", "gem6", "Gems", "6 gems", "Gems", "10", "gem");
        page = open(WebActivity.class, Screens.next(game, WebActivity.class));
        // The bridge's payResult is called by reflection with success, as the page's script would,
        // and callback 3 then receives success.
        Object bridge = shadowOf(Screens.webView(page.getWindow().getDecorView())).getJavascriptInterface("gtarcadePay");
        Method payResult = bridge.getClass().getMethod("payResult", String.class);
        payResult.setAccessible(true);
        payResult.invoke(bridge, "success");
        TestServer.await(() -> Screens.lua(3) != null, 5000);
        assertEquals("success", Screens.lua(3));
    }

    /** Lua's openAsk shows the url in the SDK's web screen. */
    @Test
    public void openAskShowsTheUrl() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Platform.openAsk(4, "https://ask.game.example/q?id=1");
        WebActivity page = open(WebActivity.class, Screens.next(game, WebActivity.class));
        // The loaded url keeps the path and query of the one asked for but uses the local server's
        // origin.
        assertEquals(server.stub().origin() + "/q?id=1",
                shadowOf(Screens.webView(page.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /** The page's file input opens UploadModel; the camera writes its picture through the file provider; it goes back to the page. */
    @Test
    public void fileChooserHandsCameraPictureToPage() throws Exception {
        // Storage is mounted, camera and storage permissions are granted, and one camera activity
        // is registered for ACTION_IMAGE_CAPTURE, so UploadModel lists it by its label.
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.nonLocalizedLabel = "Camera";
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Shoot";
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        UiManager.getInstance().loadWeb(app, "https://help.game.example/upload");
        WebActivity page = open(WebActivity.class, shadowOf(app).getNextStartedActivity());
        WebView web = Screens.webView(page.getWindow().getDecorView());
        Uri[][] picked = {null};
        // Calls the chrome client's file chooser as the page's file input would; the callback
        // stores the chosen uris for the check at the end.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> picked[0] = value, null);

        Intent uploadIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        SdkActivity upload = open(SdkActivity.class, uploadIntent);
        ((View) Screens.withText(upload.getWindow().getDecorView(), "Camera").getParent()).performClick();
        ShadowActivity uploadShadow = shadowOf(upload);
        Intent shoot = uploadShadow.getNextStartedActivityForResult().intent;
        // The picture is written through the content resolver to the uri the camera intent names,
        // as a camera app would.
        try (OutputStream photo = app.getContentResolver().openOutputStream(shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.write(new byte[]{1, 2, 3});
        }
        uploadShadow.receiveResult(shoot, Activity.RESULT_OK, null);
        // Robolectric forwards no results, so UploadModel's result is handed to the web page by
        // hand, and the page passes the uri on to the chooser callback.
        shadowOf(page).receiveResult(uploadIntent, uploadShadow.getResultCode(), uploadShadow.getResultIntent());

        // imagePath names the file behind the provider uri; the page must get that file's uri, and
        // the file must hold the three bytes written.
        File image = new File(uploadShadow.getResultIntent().getStringExtra("imagePath"));
        assertEquals(Uri.fromFile(image), picked[0][0]);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(image.toPath()));
    }

    /**
     * Builds the activity from the intent and runs its lifecycle through setup up to resumed.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
