package com.elvano.sdk.gtarcade.common.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.game.stub.signin.SignInStub;

/**
 * What the three sign-in managers share: login starts the service's sign-in, whose answer comes
 * back through the activity's onActivityResult under this manager's request code.
 */
public abstract class OAuthLogin {

    private final int mType;
    private final String mTypeName;
    private final int mRequestCode;
    private LoginThirdCallback mCallback;
    private String mFailure;

    /**
     * Each manager needs its own request code, since each ignores all other codes.
     */
    protected OAuthLogin(int type, String typeName, int requestCode) {
        mType = type;
        mTypeName = typeName;
        mRequestCode = requestCode;
    }

    /** Sets the service up for the app; the sign-in stand-in needs nothing. */
    public void init(Context context) {
    }

    public void login(Activity activity, LoginThirdCallback callback) {
        // A later login replaces the pending callback; only the newest one is answered.
        mCallback = callback;
        // The failure text is read now, while an Activity is at hand, for use in onActivityResult.
        mFailure = Tools.getString(activity, IntL.login_failed);
        activity.startActivityForResult(SignInStub.request(activity, mTypeName), mRequestCode);
    }

    /** Signs out: the stand-in keeps no signed-in user, so only a pending sign-in is dropped. */
    public void logout() {
        mCallback = null;
    }

    /** Results under other request codes are not this service's and are left alone. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mCallback == null) {
            return;
        }
        // Cleared before calling back, so a repeated result is ignored and the callback may start
        // a new login.
        LoginThirdCallback callback = mCallback;
        mCallback = null;
        // A canceled result, or one without data, counts as a failure.
        if (resultCode == Activity.RESULT_OK && data != null) {
            callback.onSuccess(new OAuthUser(mType, mTypeName, data.getStringExtra(SignInStub.OPEN_ID),
                    data.getStringExtra(SignInStub.TOKEN), data.getStringExtra(SignInStub.NAME)));
        } else {
            callback.onFailure(mFailure);
        }
    }
}
