/*
 * Lays out a horizontally scrolling row of app tiles, each a vertical tile with the app's icon
 * above its name. Camera items come before gallery items. A tile tap forwards its UploadItem to
 * the registered OnClickItemListener, while a tap on the scroll view itself goes to the close
 * listener. All sizes derive from LayoutUtils.getLayoutWidth over a 600-unit base.
 */
package com.elvano.sdk.gtarcade.module.web.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;

import java.util.List;

/**
 * 选择的整体布局内容
 */
public class UploadLayout extends HorizontalScrollView {

    private int mLayoutWidth;

    /**
     * Null until setItemsListener is called; tile taps before that are ignored by the null check
     * in createItem.
     */
    private OnClickItemListener mItemListener;

    public UploadLayout(Context context, List<UploadItem> listCamera, List<UploadItem> listImage) {
        super(context);
        // This must be set before init, because createItem sizes every tile from it.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        init(context, listCamera, listImage);
    }

    private void init(Context context, List<UploadItem> listCamera, List<UploadItem> listImage) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.TRANSPARENT);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        /**
         * 整个布局
         */
        LinearLayout parent = createList(context, listCamera, listImage);

        addView(parent);
    }

    /**
     * 创建内容区域
     * @param context 上下文
     * @param pendingCamera 相机
     * @param pendingImage 图库
     */
    private LinearLayout createList(final Context context, List<UploadItem> pendingCamera, List<UploadItem> pendingImage) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundColor(Color.LTGRAY);
        linearLayout.setLayoutParams(layoutParams);
        //相机
        if (pendingCamera != null && !pendingCamera.isEmpty()) {
            for (UploadItem uploadItem : pendingCamera) {
                linearLayout.addView(createItem(context, uploadItem));
            }
        }
        //图库
        if (pendingImage != null && !pendingImage.isEmpty()) {
            for (UploadItem uploadItem : pendingImage) {
                linearLayout.addView(createItem(context, uploadItem));
            }
        }

        return linearLayout;
    }

    /**
     * 创建内容
     * @param context 上下文
     */
    private LinearLayout createItem(Context context, final UploadItem item) {
        CustomTextView textView = new CustomTextView(context);
        textView.setText(item.getAppName());
        // The label is 18/600 of the layout width; for example, 1080 px gives 32 px after integer
        // division.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 18 / 600);
        textView.setTextColor(Color.parseColor("#FF6815"));
        textView.setGravity(Gravity.CENTER);
        textView.setClickable(true);

        ImageView imageView = new ImageView(context);
        // The icon is a square 80/600 of the width; for example, 1080 px gives 144 px on each
        // side.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mLayoutWidth * 80 / 600, mLayoutWidth * 80 / 600);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageDrawable(item.getAppIcon());

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundDrawable(DrawableUtils.newSelector(Color.WHITE, Color.LTGRAY));

        // The tile padding is 30/600 of the width; at 1080 px that is 54 px on every side.
        int padding = mLayoutWidth * 30 / 600;
        linearLayout.setPadding(padding, padding, padding, padding);

        linearLayout.addView(imageView);
        linearLayout.addView(textView);

        // The listener sits on the whole tile and captures item as a final local, so each tile
        // reports its own UploadItem.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    mItemListener.onClick(item);
                }
            }
        });

        return linearLayout;
    }

    /**
     * 点击某一项
     */
    public void setItemsListener(OnClickItemListener l) {
        mItemListener = l;
    }


    /**
     * 关闭
     */
    public void setCloseListener(View.OnClickListener l) {
        // The listener goes on this HorizontalScrollView itself rather than on a child, so it
        // handles taps that reach the scroll view and not a tile.
        setOnClickListener(l);
    }

    public interface OnClickItemListener {
        public void onClick(UploadItem item);
    }
}
