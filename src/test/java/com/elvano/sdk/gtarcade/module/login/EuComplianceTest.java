/*
 * Exercises the EU consent screens both when the game calls euCompliance and when they run inside
 * a login, plus the GDPR terms screen shown before the login screen. Each flow is a chain of SDK
 * screens: region, birth date, guardian permission for a child, user agreement, and data
 * collection. Each screen is taken with Screens.open and left through a tagged button. Answers
 * from the EU callback and the login recorder share one list.
 */
package com.elvano.sdk.gtarcade.module.login;

import static com.elvano.sdk.gtarcade.module.Screens.click;
import static com.elvano.sdk.gtarcade.module.Screens.find;
import static com.elvano.sdk.gtarcade.module.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.DatePicker;
import android.widget.Spinner;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.EUSelectcallback;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.Screens;
import com.game.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class EuComplianceTest {

    @Rule
    public TestServer server = new TestServer();

    private final List<String> answers = new ArrayList<>();
    /**
     * JUnit creates a new instance for each test, so settings made on this config in one test do
     * not carry into the other.
     */
    private final GameConfig config = new GameConfig();

    /** The game's EU check: a 12-year-old in Germany with permission agrees; in the login, refusing ends it. */
    @Test
    public void euComplianceThenRefusalInTheLogin() {
        config.setShowEUCompliance(true);
        Activity game = Screens.game(config);
        SdkManager.getInstance().euCompliance(game, new EUSelectcallback() {
            // Records "eu <code>"; msg is dropped.
            public void onSuccess(int code, String msg) { answers.add("eu " + code); }
            public void onFailed(int code, String msg) { answers.add("eu failed " + code); }
        });
        region("DE");
        ActivityController<SdkActivity> birth = open(Constants.EU_DATE_BIRTH_MODEL);
        ((DatePicker) find(birth, IntL.select_date_of_birth)).updateDate(Calendar.getInstance().get(Calendar.YEAR) - 12, 0, 1);
        // A birth date twelve years back makes the next screen the guardian permission question.
        click(birth, IntL.next);
        click(open(Constants.EU_WHETHER_PERMISSION_MODEL), IntL.after_guardian_permission);
        click(open(Constants.EU_USER_AGREEMENT_MODEL), IntL.agree);
        click(open(Constants.EU_DATA_COLLECTION_MODEL), IntL.completely_agree_start);
        // Only the EU callback has answered, with code 0.
        assertEquals("[eu 0]", answers.toString());
        assertEquals("DE", LoginManager.getInstance().getCheckedCountry(game));
        // euCompliance on its own starts no login screen after data collection.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // no login asked

        SdkManager.getInstance().login(game, Screens.recorder(answers));
        region("FR");
        // The login runs the EU steps again, this time for France.
        ActivityController<SdkActivity> birthAgain = open(Constants.EU_DATE_BIRTH_MODEL);
        ((DatePicker) find(birthAgain, IntL.select_date_of_birth)).updateDate(1990, 0, 1);
        // Born in 1990, the player is an adult, so the permission screen is skipped and the user
        // agreement follows.
        click(birthAgain, IntL.next);
        click(open(Constants.EU_USER_AGREEMENT_MODEL), IntL.disagree);
        click(open(Constants.EU_REFUSE_HINT_MODEL), IntL.refuse);
        // Disagreeing and then confirming the refusal fails the login with code 230.
        assertEquals("failed 230", answers.get(1));
    }

    /** gdpr on: the login asks for the terms first and keeps their version; the user agreement's refusal ends the login. */
    @Test
    public void treatyBeforeTheLoginThenUserAgreement() {
        // Set on the server before the SDK is initialised; the test then waits until the SDK holds
        // isOpenGdpr "1".
        server.stub().setConfig("isOpenGdpr", "1");
        Activity game = Screens.game(config);
        TestServer.await(() -> SdkConfig.getInstance().getIsOpenGdpr() != null
                && "1".equals(SdkConfig.getInstance().getIsOpenGdpr().getValue()), 5000);
        SdkManager.getInstance().login(game, Screens.recorder(answers));
        // With GDPR on, login shows the terms first. Agreeing leads to the login screen and stores
        // version "1" under GTA_AGREEMENT_VERSION_CODE.
        click(open(Constants.TREATY_CONFIRM_MODEL), IntL.agree);
        open(Constants.LOGIN_MODEL_NEW);
        assertEquals("1", PreferenceTools.getSaveString(game, Constants.GTA_AGREEMENT_DATA, Constants.GTA_AGREEMENT_VERSION_CODE));

        // The dialog flag is set before userAgreement. The refusal arrives through the login
        // recorder, because that login has not answered yet.
        config.setShowDialogFlag(true);
        SdkManager.getInstance().userAgreement(game);
        click(open(Constants.USER_AGREEMENT_MODEL), IntL.disagree);
        assertEquals("[failed 230]", answers.toString());
    }


    private static void region(String code) {
        ActivityController<SdkActivity> region = open(Constants.EU_SELECT_REGION_MODEL);
        Spinner spinner = (Spinner) find(region, IntL.country_region);
        // Items are matched against the country's name in the default locale, e.g. "Germany" for
        // DE under an English locale.
        String name = new Locale("", code).getDisplayCountry();
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i))) {
                // If no item matches, the selection stays as it was and next goes on with it.
                spinner.setSelection(i);
            }
        }
        click(region, IntL.next);
    }
}
