/*
 * Logs a player in through the Facebook sign-in screen, then checks email binding from the game's
 * side. isBindEmail and bindEmail report through two recording callbacks into one list, so each
 * step's answer sits at a fixed index. Screens are taken in the order the SDK starts them with
 * Screens.open and driven through their tags.
 */
package com.elvano.sdk.gtarcade.module.account.bind;

import static com.elvano.sdk.gtarcade.module.Screens.click;
import static com.elvano.sdk.gtarcade.module.Screens.open;
import static com.elvano.sdk.gtarcade.module.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.BindCheckEmailCallback;
import com.elvano.sdk.gtarcade.callback.BindEmailCallback;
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
public class BindEmailTest {

    @Rule
    public TestServer server = new TestServer();

    private final List<String> answers = new ArrayList<>();

    /**
     * Records "bound <isBind> <email>". With no email bound, the SDK passes "unbind" as the email.
     */
    private final BindCheckEmailCallback check = (isBind, email) -> answers.add("bound " + isBind + " " + email);

    /**
     * Records "bind <ok> <email>"; msg is dropped.
     */
    private final BindEmailCallback bind = (ok, email, msg) -> answers.add("bind " + ok + " " + email);

    /** A Facebook player binds an email with the mailed code; a wrong code or leaving binds nothing. */
    @Test
    public void bindEmailWithTheMailedCode() {
        Activity game = Screens.game(new GameConfig());
        SdkManager sdk = SdkManager.getInstance();
        // Type 2 opens the OAuth login screen, whose sign-in request is then answered with
        // "carol".
        sdk.oauthLogin(game, Screens.recorder(answers), 2, false);
        ActivityController<SdkActivity> signIn = open(Constants.LOGIN_OAUTH_MODEL);
        shadowOf(signIn.get()).receiveResult(shadowOf(signIn.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, SignInStub.answer("carol"));
        TestServer.await(() -> answers.contains("success 2"), 5000);
        sdk.isBindEmail(game, check);
        TestServer.await(() -> answers.size() == 2, 5000);
        // Index 0 holds the login's "success 2", so the first binding check lands at index 1.
        assertEquals("bound false unbind", answers.get(1));

        sdk.bindEmail(game, bind);
        // Cancelling the email screen reports failure with a null email.
        click(open(Constants.BIND_EMAIL_MODEL), IntL.cancel);
        assertEquals("bind false null", answers.get(2));

        sdk.bindEmail(game, bind);
        ActivityController<SdkActivity> email = open(Constants.BIND_EMAIL_MODEL);
        type(email, IntL.email, "carol@mail.example");
        Screens.find(email, IntL.next).performClick();
        ActivityController<SdkActivity> code = open(Constants.BIND_CAPTCHA_MODEL);
        // The email screen finishes once the code screen opens, so it is destroyed only after that
        // screen has been taken.
        Screens.destroyIfFinishing(email);
        type(code, IntL.input_verification_code, "1");
        Screens.find(code, IntL.bind_ok).performClick();
        // A wrong code only shows a toast and sends no answer, so index 3 is still free for the
        // real result.
        TestServer.await(() -> "wrong code".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // mailCode returns the code the server recorded for that address.
        type(code, IntL.input_verification_code, server.stub().mailCode("carol@mail.example"));
        Screens.find(code, IntL.bind_ok).performClick();
        open(Constants.BIND_SUCCESS_MODEL);
        Screens.destroyIfFinishing(code);
        assertEquals("bind true carol@mail.example", answers.get(3));

        sdk.isBindEmail(game, check);
        TestServer.await(() -> answers.size() == 5, 5000);
        assertEquals("bound true carol@mail.example", answers.get(4));
    }

}
