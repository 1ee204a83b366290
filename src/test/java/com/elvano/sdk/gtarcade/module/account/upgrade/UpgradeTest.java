/*
 * Takes a guest through upgrading to an email account, then through linking a third-party account,
 * and finally reads the link status. One list collects every answer in arrival order: the login
 * recorder, the upgrade callback set on the config, the AccountLinkCallback and the status
 * callback. Each assertion therefore reads a fixed index. Screens come from Screens.open, and each
 * is destroyed with destroyIfFinishing once the following screen has been taken.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade;

import static com.elvano.sdk.gtarcade.module.Screens.click;
import static com.elvano.sdk.gtarcade.module.Screens.open;
import static com.elvano.sdk.gtarcade.module.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest.HttpMethod;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.AccountLinkCallback;
import com.elvano.sdk.gtarcade.callback.LinkStatusCallback;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.Screens;
import com.game.TestServer;
import com.game.stub.signin.SignInStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Rule
    public TestServer server = new TestServer();

    private final List<String> answers = new ArrayList<>();

    private final AccountLinkCallback link = new AccountLinkCallback() {
        public void onSuccess() { answers.add("linked"); }
        public void onFailed(int code, String msg) { answers.add("link failed " + code); }
    };

    /**
     * A guest upgrades to an account (a taken email is refused first, without using up the session's
     * sequence), then links Facebook; leaving a link page reports a failure.
     */
    @Test
    public void guestUpgradeThenAccountLinkThenLinkStatus() throws Exception {
        RequestParams taken = new RequestParams();
        taken.addBodyParameter("username", "taken@mail.example");
        taken.addBodyParameter("password", "secret2");
        new HttpUtils().sendSync(HttpMethod.POST, server.stub().origin() + "/sdk/v4/register", taken, String.class);
        GameConfig config = new GameConfig();
        // Runs when the SDK finishes a guest upgrade, adding "upgraded".
        config.setGuestUpgradeCallback(() -> answers.add("upgraded"));
        Activity game = Screens.game(config);
        SdkManager sdk = SdkManager.getInstance();
        sdk.oauthLogin(game, Screens.recorder(answers), 0, false);
        TestServer.await(() -> answers.contains("success 0"), 5000);

        sdk.guestUpgrade(game);
        // From the tips screen, the GTArcade option opens the upgrade form.
        click(open(Constants.GUEST_UPGRADE_TIPS_MODEL), IntL.link_gtarcade);
        ActivityController<SdkActivity> form = open(Constants.GUEST_UPGRADE_MODEL_NEW);
        type(form, IntL.email, "taken@mail.example");
        type(form, IntL.password, "secret1");
        click(form, IntL.link_gtarcade);
        // A taken email shows a toast and keeps the form open, so both fields are typed again.
        TestServer.await(() -> "account already exists".equals(ShadowToast.getTextOfLatestToast()), 5000);
        type(form, IntL.email, "bob@mail.example");
        type(form, IntL.password, "secret1");
        click(form, IntL.link_gtarcade);
        ActivityController<SdkActivity> done = open(Constants.GUEST_UPGRADE_SUCCESS);
        // The form finished once the success screen opened.
        Screens.destroyIfFinishing(form);
        assertEquals("bob@mail.example", done.getIntent().getStringExtra(Constants.KEY_ACCOUNT));
        click(done, IntL.ok);
        // The login callback gets no second answer for the upgrade; only the upgrade callback adds
        // to the list.
        assertEquals("[success 0, upgraded]", answers.toString());

        // Only the asked third party is offered; leaving without it is a failure.
        sdk.accountLink(game, 3, link, true);
        // For type 3 the tips screen has no Facebook button, and cancelling puts "link failed -1"
        // at index 2.
        ActivityController<SdkActivity> tip = open(Constants.GUEST_UPGRADE_TIPS_MODEL);
        assertNull(tip.get().getWindow().getDecorView().findViewWithTag(IntL.link_facebook));
        click(tip, IntL.cancel);
        assertEquals("link failed -1", answers.get(2));

        // Type 2 offers Facebook. Its sign-in request is answered with "alice", and the success
        // screen follows.
        sdk.accountLink(game, 2, link, true);
        tip = open(Constants.GUEST_UPGRADE_TIPS_MODEL);
        click(tip, IntL.link_facebook);
        shadowOf(tip.get()).receiveResult(shadowOf(tip.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, SignInStub.answer("alice"));
        done = open(Constants.GUEST_UPGRADE_SUCCESS);
        Screens.destroyIfFinishing(tip);
        click(done, IntL.ok);
        assertEquals("linked", answers.get(3));

        sdk.queryLinkStatus(game, new LinkStatusCallback() {
            public void onSuccess(String result) { answers.add(result); }
            public void onFailed(int code, String msg) { answers.add("status failed " + code); }
        });
        TestServer.await(() -> answers.size() == 5, 5000);
        // The status comes back as raw JSON text; after these steps gta and facebook are "1" and
        // the others "0".
        assertEquals("{\"gta\":\"1\",\"facebook\":\"1\",\"twitter\":\"0\",\"google\":\"0\"}", answers.get(4));
    }

}
