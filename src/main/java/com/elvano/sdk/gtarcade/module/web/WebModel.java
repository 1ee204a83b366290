/*
 * The constructor builds the bar and the WebView and loads the page at once. Every way out goes
 * through answerPay: the JavaScript bridge, the close button, the back key at the first page and
 * onDestroy. answerPay takes and clears the stored PayCallback, so it is answered at most once.
 * File inputs on the page open UploadModel in SdkActivity for a result, and onActivityResult
 * passes the chosen picture back to the waiting WebView callback.
 */
package com.elvano.sdk.gtarcade.module.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.android.framework.http.HttpHandler;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.WebActivity;
import com.elvano.sdk.gtarcade.callback.PayCallback;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.UiManager;

import java.io.File;

/**
 * Web page screen of WebActivity: a WebView on the "url" extra under a bar with the back arrow and
 * page title ("web_is_title") and a close button ("show_close"). As the pay page
 * ("web_is_pay_callback") it tells UiManager's PayCallback what the page signals through the
 * "gtarcadePay" JavaScript interface; closed without a paid signal, the pay failed.
 */
public class WebModel extends BaseModel {

    /**
     * Request code that tells the upload screen's result apart in onActivityResult.
     */
    private static final int FILE_CHOOSER_REQ = 506;

    private final WebActivity mActivity;
    private WebView mWebView;
    private final TextView mTitle;
    /**
     * Set only for pay pages; answerPay clears it after the first answer.
     */
    private PayCallback mPayCallback;
    /**
     * Pending file-input callback from the page. Each one gets exactly one onReceiveValue, with
     * null meaning nothing was chosen, so the page can open the chooser again.
     */
    private ValueCallback<Uri[]> mFileCallback;

    public WebModel(WebActivity activity, Intent intent) {
        super(activity, intent);
        mActivity = activity;
        if (intent.getBooleanExtra(Constants.KEY_PAY_CALLBACK, false)) {
            mPayCallback = UiManager.getInstance().getPayCallback();
        }
        boolean showTitle = intent.getBooleanExtra(Constants.KEY_WEB_TITLE, true);
        int pad = LayoutUtils.dpToPx(activity, 10);
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        // The back arrow steps back in page history first and only closes the screen at the first
        // page.
        TextView back = barButton("gta_web_back", pad, v -> {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                close();
            }
        });
        // INVISIBLE keeps the button's width, so the weighted title stays centered between both
        // buttons.
        back.setVisibility(showTitle ? View.VISIBLE : View.INVISIBLE);
        bar.addView(back);
        mTitle = new CustomTextView(activity);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setSingleLine(true);
        mTitle.setTextColor(Color.parseColor("#1B1B1B"));
        bar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = barButton("gta_web_close", pad, v -> close());
        boolean showClose = intent.getBooleanExtra(Constants.KEY_SHOW_CLOSE, true);
        close.setVisibility(showClose ? View.VISIBLE : View.INVISIBLE);
        bar.addView(close);
        // The bar is removed only when neither the title nor the close button is wanted.
        bar.setVisibility(showTitle || showClose ? View.VISIBLE : View.GONE);

        mWebView = new WebView(activity);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (showTitle) {
                    mTitle.setText(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // A chooser that is still waiting gets null first, since WebView hands over a new
                // callback each time.
                if (mFileCallback != null) {
                    mFileCallback.onReceiveValue(null);
                }
                mFileCallback = callback;
                Intent upload = new Intent(mActivity, SdkActivity.class);
                upload.putExtra("model", UploadModel.class.getName());
                mActivity.startActivityForResult(upload, FILE_CHOOSER_REQ);
                // Returning true tells the WebView that this code will answer the callback, which
                // onActivityResult does.
                return true;
            }
        });
        if (mPayCallback != null) {
            mWebView.addJavascriptInterface(new PayBridge(), "gtarcadePay");
        }

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the WebView all the height left under the bar.
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        activity.setContentView(root);
        mWebView.loadUrl(HttpHandler.toServer(intent.getStringExtra(Constants.KEY_WEB_URL)));
    }

    private TextView barButton(String key, int pad, View.OnClickListener listener) {
        TextView button = new CustomTextView(mActivity);
        button.setText(Tools.getString(mActivity, key));
        button.setTag(key);
        button.setTextColor(Color.parseColor("#FF6815"));
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * The page's JavaScript calls gtarcadePay.payResult("success") once the billing service has
     * taken the payment; any other status is a failed payment. Either way the page closes.
     */
    private class PayBridge {
        @JavascriptInterface
        public void payResult(final String status) {
            // JavaScript interface calls arrive on a WebView background thread, so the answer and
            // finish are posted to the UI thread.
            mActivity.runOnUiThread(() -> {
                answerPay("success".equals(status), status);
                mActivity.finish();
            });
        }
    }

    private void answerPay(boolean paid, String msg) {
        PayCallback callback = mPayCallback;
        // The callback is cleared before answering, so later calls find null. For example, a paid
        // signal gives onSuccess, then finish reaches onDestroy, and its cancel answer is dropped.
        mPayCallback = null;
        if (callback == null) {
            return;
        }
        if (paid) {
            callback.onSuccess();
        } else {
            callback.onFailed(-1, msg);
        }
    }

    private void close() {
        answerPay(false, "cancel");
        mActivity.finish();
    }

    @Override
    public boolean onBackPressed() {
        // The back key also walks page history first; returning true means the key was handled
        // here.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        // At the first page, the pay is answered as cancelled before false is returned.
        answerPay(false, "cancel");
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and results that arrive with no chooser waiting, are left alone.
        if (requestCode != FILE_CHOOSER_REQ || mFileCallback == null) {
            return;
        }
        Uri[] result = null;
        // A cancelled pick or an empty result leaves result null, which the page reads as no file
        // chosen.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A gallery pick comes back as the intent's data, a camera shot as the file in "imagePath".
            if (data.getData() != null) {
                result = new Uri[]{data.getData()};
            } else if (data.getStringExtra("imagePath") != null) {
                result = new Uri[]{Uri.fromFile(new File(data.getStringExtra("imagePath")))};
            }
        }
        mFileCallback.onReceiveValue(result);
        // Cleared so the next file input starts with no pending callback.
        mFileCallback = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers closes that skip both the bar and the back key; a pay that was already answered
        // gets nothing more.
        answerPay(false, "cancel");
        mWebView.destroy();
    }
}
