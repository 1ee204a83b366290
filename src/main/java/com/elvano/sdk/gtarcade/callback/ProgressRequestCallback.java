package com.elvano.sdk.gtarcade.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.callback.RequestCallBack;

/**
 * Request callback that shows a progress dialog with the given text while the request runs and
 * dismisses it when the request ends. No text, isShow false or a non-Activity context: no dialog.
 */
public class ProgressRequestCallback<T> extends RequestCallBack<T> {

    public enum OtherLoginType {
        FACEBOOK, GOOGLE, TWITTER
    }

    private final Context mContext;
    private final String mText;
    private final boolean isShow;
    private ProgressDialog mDialog;

    public ProgressRequestCallback(Context context) {
        this(context, null, true);
    }

    public ProgressRequestCallback(Context context, boolean isShow) {
        this(context, null, isShow);
    }

    public ProgressRequestCallback(Context context, String text) {
        this(context, text, true);
    }

    /**
     * The third-party type only tells which sign-in is being completed; the dialog is the same.
     */
    public ProgressRequestCallback(Context context, OtherLoginType type, String text) {
        this(context, text, true);
    }

    public ProgressRequestCallback(Context context, String text, boolean isShow) {
        mContext = context;
        mText = text;
        this.isShow = isShow;
    }

    @Override
    public void onStart() {
        // The dialog is only built on a live Activity; a finishing one cannot show a window.
        if (isShow && mText != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mDialog = new ProgressDialog(mContext);
            mDialog.setMessage(mText);
            // Not cancelable: Back cannot hide it while the request still runs.
            mDialog.setCancelable(false);
            mDialog.show();
        }
    }

    @Override
    public void onSuccess(T result) {
        dismissDialog();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        dismissDialog();
    }

    @Override
    public void onCancelled() {
        dismissDialog();
    }

    /**
     * Subclasses overriding onSuccess, onFailure or onCancelled must call super or this, or the
     * dialog stays up.
     */
    protected void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when already hidden, so a second call does nothing.
        mDialog = null;
    }
}
