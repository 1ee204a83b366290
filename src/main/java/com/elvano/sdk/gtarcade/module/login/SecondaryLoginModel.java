/*
 * Lists saved accounts: database rows in login_time order, then SD-card accounts not already among
 * them, each in a row, plus an add-new-account button. A row tap logs in by type: 0 as guest
 * through LoginManager, 1 through a new SdkActivity with the name, and any other through
 * LoginManager's oauth login. Delete removes the account from the database and, for type 1, from
 * the SD card, then rebuilds the list or opens the login UI when nothing is left.
 * SECONDARY_LOGIN_MODEL_EXIT is reset to 0 at start and set to 1 before each exit this class makes
 * itself, so onDestroy can tell an abnormal close.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.db.sqlite.WhereBuilder;
import com.elvano.android.framework.exception.DbException;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.SDCardUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.common.view.LoginButtonNew;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.view.SimpleLayout;

import java.util.ArrayList;
import java.util.List;

// 旧账号登录: the accounts kept in the database and on the SD card. A row logs in with its account;
// each row is tagged with the account name and holds a "delete_record" button.
public class SecondaryLoginModel extends BaseModel {

    /**
     * Opened on the application context with the SDK's database name; used both to list accounts
     * and to delete them.
     */
    private final DbUtils mDbUtils;

    public SecondaryLoginModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        // The flag is a static field, so it is reset for each new page; a previous page may have
        // left it at 1.
        Constants.SECONDARY_LOGIN_MODEL_EXIT = 0;
        mDbUtils = DbUtils.create(sdkActivity.getApplicationContext(), Constants.DB_NAME);
        show(accounts());
    }

    private List<Account> accounts() {
        List<Account> accounts = new ArrayList<>();
        try {
            List<Account> list = mDbUtils.findAll(Selector.from(Account.class).orderBy("login_time", true));
            // A null result counts as no rows, and a DbException is only logged, so in both cases
            // the list holds just the SD-card accounts.
            if (list != null) {
                accounts.addAll(list);
            }
        } catch (DbException e) {
            GtaLog.e("SecondaryLoginModel,查询数据出错:" + e);
        }
        // An SD-card account is left out when a type 1 database row has the same username. For
        // example, if the database holds type 1 "abc" and the card holds "abc" and "xyz", only
        // "xyz" is appended.
        List<Account> gtaList = SDCardUtils.getGtaAccount(mSdkActivity);
        if (gtaList != null) {
            for (Account gta : gtaList) {
                boolean known = false;
                for (Account account : accounts) {
                    // The loop runs on after a match; |= only keeps known true. A guest row (type
                    // 0) with the same name does not count as known.
                    known |= account.getType() == 1 && gta.getUsername().equals(account.getUsername());
                }
                if (!known) {
                    accounts.add(gta);
                }
            }
        }
        return accounts;
    }

    private void show(List<Account> accounts) {
        SimpleLayout layout = new SimpleLayout(mSdkActivity);
        layout.addText(Tools.getString(mSdkActivity, IntL.switch_account));
        // Rows are tagged with the username, so two accounts with the same name share a tag.
        for (Account account : accounts) {
            layout.addTagged(account.getUsername(), createRow(account));
        }
        // Adding a new account goes through showLogin, which also marks the exit.
        layout.addButton(IntL.add_new_account, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLogin();
            }
        });
        mSdkActivity.setContentView(layout);
    }

    private LinearLayout createRow(final Account account) {
        LinearLayout row = new LinearLayout(mSdkActivity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackground(new RoundCorner(mSdkActivity, 0xFFEEEEEE));
        CustomTextView name = new CustomTextView(mSdkActivity);
        // Guest rows (type 0) show the play-as-guest text, a space and the name; other types show
        // the name alone.
        name.setText(account.getType() == 0 ? Tools.getString(mSdkActivity, IntL.play_as_guest_no_arrow) + " " + account.getUsername() : account.getUsername());
        row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LoginButtonNew delete = new LoginButtonNew(mSdkActivity, null);
        delete.setText(Tools.getString(mSdkActivity, IntL.delete_record));
        delete.setBackgroundColor(0xFF9B9B9B, 0xFF7B7B7B);
        // Tagged with its text key, the same way SimpleLayout tags its buttons.
        delete.setTag(IntL.delete_record);
        // The delete button has its own listener, so a tap on it deletes the account and does not
        // reach the row's login listener.
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                delete(account);
            }
        });
        row.addView(delete);
        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                login(account);
            }
        });
        return row;
    }

    private void login(Account account) {
        // Type 0 returns here without setting the exit flag or finishing this page.
        if (account.getType() == 0) {
            // On success LoginManager sets SECONDARY_LOGIN_MODEL_EXIT and closes this page.
            LoginManager.getInstance().guestLoginRequest(mSdkActivity, account);
            return;
        }
        // Type 1 starts a new SdkActivity on the new login model, passing this model as the page
        // to go to and the username as the account extra.
        if (account.getType() == 1) {
            Intent intent = new Intent(mSdkActivity, SdkActivity.class);
            intent.putExtra(SdkActivity.MODEL_NAME, Constants.GTARCADE_LOGIN_MODEL_NEW);
            intent.putExtra(Constants.GO_TO_PAGE, Constants.SECONDARY_LOGIN_MODEL);
            intent.putExtra(Constants.KEY_ACCOUNT, account.getUsername());
            mSdkActivity.startActivity(intent);
        } else {
            // Any type other than 0 or 1 is passed to oauthLoginForSelf as its type value.
            LoginManager.getInstance().oauthLoginForSelf(mSdkActivity, account.getType());
        }
        // The flag is set before finish so onDestroy does not treat this close as abnormal.
        Constants.SECONDARY_LOGIN_MODEL_EXIT = 1;
        mSdkActivity.finish();
    }

    private void delete(Account account) {
        try {
            // Rows with id 0 skip the database delete; the SD-card copy below is still removed for
            // type 1.
            if (account.getId() != 0) {
                mDbUtils.delete(Account.class, WhereBuilder.b("id", "=", account.getId()));
            }
        } catch (DbException e) {
            GtaLog.e("SecondaryLoginModel,删除账号出错:" + e);
        }
        // Type 1 removes the card copy even when the database delete failed; otherwise accounts()
        // would add it back from the card.
        if (account.getType() == 1) {
            SDCardUtils.deleteGtaAccount(mSdkActivity, account.getUsername());
        }
        // The list is rebuilt from both sources rather than by dropping one row, so the screen
        // shows what is actually left.
        List<Account> accounts = accounts();
        // For example, deleting the only saved account leaves an empty list, so the login UI opens
        // instead of an empty page.
        if (accounts.isEmpty()) {
            showLogin();
        } else {
            show(accounts);
        }
    }

    private void showLogin() {
        // The flag is marked before finish so this close is not reported as abnormal.
        Constants.SECONDARY_LOGIN_MODEL_EXIT = 1;
        LoginManager.getInstance().loginUi(mSdkActivity);
        mSdkActivity.finish();
    }

    @Override
    public boolean onBackPressed() {
        GameConfig config = SdkManager.getInstance().getConfig();
        // With force login on, back returns true without marking the exit or cancelling, so this
        // page does not cancel the login.
        if (null != config && config.isForceLogin()) {
            return true;
        }
        // Otherwise back counts as a normal exit and the cancel is reported with this page's name.
        Constants.SECONDARY_LOGIN_MODEL_EXIT = 1;
        LoginManager.getInstance().loginCancel("账号列表页");
        return false;
    }

    @Override
    public void onDestroy() {
        loginFailedIfClosed(Constants.SECONDARY_LOGIN_MODEL_EXIT, "异常关闭了账号列表界面", "异常关闭 账号列表页");
        super.onDestroy();
    }
}
