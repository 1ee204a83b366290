package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.widget.TextView;

/**
 * The SDK's text: no extra font padding, so texts line up with the layouts' own padding.
 */
public class CustomTextView extends TextView {

    /**
     * Only this one-argument constructor exists, so the view cannot be inflated from XML.
     */
    public CustomTextView(Context context) {
        super(context);
        setIncludeFontPadding(false);
    }
}
