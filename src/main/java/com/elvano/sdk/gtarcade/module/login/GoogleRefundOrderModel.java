/*
 * Lists the old order ids of the refunded orders in the Session passed in the intent. The static
 * flag GOOGLE_ORDER_MODEL_EXIT records how the page was left. It is reset to 0 on open and set to
 * 1 by the make-up button before the first order goes to LoginManager.googleRefundOrder. Cancel or
 * any other close leaves it at 0, and onDestroy then reports googleOrderFailed unless
 * Constants.EXIT_TYPE is non-zero.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GoogleOrderInfo;
import com.elvano.sdk.gtarcade.module.base.response.Session;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

import java.util.List;

// 谷歌补单: the session's refunded orders. Going on hands the first one to the game to be paid
// again (after which the login is verified again and the rest follow); closing fails the login.
public class GoogleRefundOrderModel extends BaseModel {

    public GoogleRefundOrderModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        Constants.GOOGLE_ORDER_MODEL_EXIT = 0;
        Session session = (Session) intent.getSerializableExtra(Constants.GOOGLE_REFUND_ORDER_INFO);
        final List<GoogleOrderInfo> orders = session.getRefundOrders();
        SimpleLayout layout = new SimpleLayout(sdkActivity);
        layout.addText(Tools.getString(sdkActivity, IntL.google_refund_marked_words));
        for (GoogleOrderInfo order : orders) {
            layout.addText(order.getOldOrderId());
        }
        layout.addButton(IntL.replenishment_order, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before finish, so the onDestroy that follows sees 1 and reports no failure.
                Constants.GOOGLE_ORDER_MODEL_EXIT = 1;
                LoginManager.getInstance().googleRefundOrder(orders.get(0));
                mSdkActivity.finish();
            }
        });
        layout.addFinishButton(IntL.cancel, mSdkActivity);
        sdkActivity.setContentView(layout);
    }

    @Override
    public void onDestroy() {
        // Both flags must be 0. With EXIT_TYPE set, a close raises no failure from here.
        if (Constants.GOOGLE_ORDER_MODEL_EXIT == 0 && Constants.EXIT_TYPE == 0) {
            LoginManager.getInstance().googleOrderFailed();
        }
        super.onDestroy();
    }
}
