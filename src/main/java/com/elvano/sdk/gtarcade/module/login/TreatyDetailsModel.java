/*
 * Shows the agreement at the intent's URL in a 300 dp high WebView, followed by a back button that
 * only finishes the activity.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.elvano.android.framework.http.HttpHandler;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

// 条约详情: one agreement page ("url"); back returns to the confirmation
public class TreatyDetailsModel extends BaseModel {

    public TreatyDetailsModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        WebView webView = new WebView(sdkActivity);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(sdkActivity, 300)));
        // Tagged with the URL key rather than a text key, unlike the buttons.
        layout.addTagged(Constants.KEY_WEB_URL, webView);
        // The URL extra goes through HttpHandler.toServer before it is loaded.
        webView.loadUrl(HttpHandler.toServer(intent.getStringExtra(Constants.KEY_WEB_URL)));
        layout.addFinishButton(IntL.back, mSdkActivity);
        sdkActivity.setContentView(layout);
    }
}
