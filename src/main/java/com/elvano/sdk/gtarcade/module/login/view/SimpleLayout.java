package com.elvano.sdk.gtarcade.module.login.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.common.view.LoginButtonNew;

/**
 * Panel of the simple SDK screens: texts, fields and buttons in one white column, top to bottom in
 * the order they are added. Fields and buttons carry their text key as tag.
 */
public class SimpleLayout extends ScrollView {

    private final LinearLayout mColumn;
    private final int mLayoutWidth;

    public SimpleLayout(Context context) {
        super(context);
        // Sizes below scale against a reference width of 600.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        mColumn = new LinearLayout(context);
        mColumn.setOrientation(LinearLayout.VERTICAL);
        mColumn.setBackground(new RoundCorner(context, Color.WHITE));
        // Gives 30 at width 600. Width 900 gives 45, and width 700 gives 35 because integer
        // division rounds down.
        int padding = (mLayoutWidth * 30) / 600;
        mColumn.setPadding(padding, padding, padding, padding);
        // The column is fixed to the layout width and centred in the scroll view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mLayoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(mColumn, params);
    }

    /** A line of text, as given (not a key). */
    public TextView addText(String text) {
        CustomTextView textView = new CustomTextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#1B1B1B"));
        // Pixel size, 28/600 of the width. Width 600 gives 28 px, 900 gives 42 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 28 / 600);
        textView.setPadding(0, 0, 0, LayoutUtils.dpToPx(getContext(), 8));
        mColumn.addView(textView);
        return textView;
    }

    /** A field hinted with the text of key, tagged key. */
    public EditText addInput(String key, int inputType) {
        EditText editText = new EditText(getContext());
        // The hint is the text looked up from key. The tag keeps the key itself, so fields are
        // found by key, not by shown text.
        editText.setHint(Tools.getString(getContext(), key));
        editText.setInputType(inputType);
        editText.setSingleLine();
        editText.setTag(key);
        mColumn.addView(editText);
        return editText;
    }

    /** Any other view (a picker, a list), tagged key. */
    public <V extends View> V addTagged(String key, V view) {
        // Replaces any tag the view already had.
        view.setTag(key);
        mColumn.addView(view);
        return view;
    }

    /** A button showing the text of key, tagged key. */
    public LoginButtonNew addButton(String key, OnClickListener listener) {
        LoginButtonNew button = new LoginButtonNew(getContext(), null);
        button.setText(Tools.getString(getContext(), key));
        button.setBackgroundColor(0xFFFE6C00, 0xFFDE650D);
        button.setTag(key);
        button.setOnClickListener(listener);
        // Buttons stay 176 x 40 dp and centred. They do not scale with the layout width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(getContext(), 176), LayoutUtils.dpToPx(getContext(), 40));
        params.topMargin = LayoutUtils.dpToPx(getContext(), 10);
        params.gravity = Gravity.CENTER;
        mColumn.addView(button, params);
        return button;
    }

    /** A button showing the text of key, tagged key, that closes activity. */
    public LoginButtonNew addFinishButton(String key, final Activity activity) {
        // Sets no result itself. The activity closes with whatever result was set before.
        return addButton(key, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
