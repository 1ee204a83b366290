/*
 * Holds the SDK's process-wide configuration in one lazily created instance: the logged-in
 * account, the EU country, and entries taken from a server config response. parse sorts each
 * InitConfig of a successful response by its key into single-value fields or into the Korea,
 * Japan, EU and toolbar lists, and the getters hand these back. Until parse runs, the InitConfig
 * getters return null and the list getters return empty lists.
 */
package com.elvano.sdk.gtarcade.config;

import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.response.ConfigResponse;
import com.elvano.sdk.gtarcade.module.base.response.CountryResponse;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;

import java.util.ArrayList;
import java.util.List;

public final class SdkConfig {

    /**
     * Created on the first getInstance call; the private constructor leaves getInstance as the
     * only way to obtain it.
     */
    private static SdkConfig sSdkConfig = null;

    private Account mAccount;
    private InitConfig mForgetPswConfig;
    private InitConfig mRegisterProtocolConfig;
    private InitConfig mSupportConfig;
    /**
     * These lists are only cleared and refilled by parse, never replaced, so a list returned by a
     * getter is the live object and shows later reparses.
     */
    private List<InitConfig> mKoreaUrlConfig = new ArrayList<>();
    private List<InitConfig> mJapanUrlConfig = new ArrayList<>();
    private List<InitConfig> mEuUrlConfig = new ArrayList<>();
    private List<InitConfig> mToolbarList = new ArrayList<>();
    private CountryResponse.InitCountry euCountry;

    //欧盟开关
    private InitConfig mIsOpenGdpr;

    //欧盟版本
    private InitConfig mGdprVersion;

    //使用条约
    private InitConfig mGdprUrlTerms;

    //隐私协议
    private InitConfig mGdprUrlPrivacy;

    //是否开启激活码兑换功能
    private InitConfig mIsOpenActivationCode;

    private SdkConfig() {
    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance; every call takes
     * the lock, even after creation.
     */
    public final static synchronized SdkConfig getInstance() {
        if (sSdkConfig == null) {
            sSdkConfig = new SdkConfig();
        }
        return sSdkConfig;
    }

    public void parse(ConfigResponse response) {
        // A null, unsuccessful or list-less response returns before anything is cleared, so the
        // previous configuration stays in place.
        if (response == null || !response.isSuccess()) return;
        List<InitConfig> initConfigList = response.getConfig();
        if (initConfigList == null) {
            return;
        }

        // Only the four lists are reset; single-value fields are not, so a key missing from a
        // newer response keeps the entry from an earlier one.
        mToolbarList.clear();
        mKoreaUrlConfig.clear();
        mJapanUrlConfig.clear();
        mEuUrlConfig.clear();
        // Keys match exactly and case-sensitively, and each entry takes at most one branch. A
        // repeated key overwrites its field with the later entry but is appended to the lists
        // again. A null key matches no branch, and a null element would throw on getKey.
        for (InitConfig config : initConfigList) {
            if ("isOpenGdpr".equals(config.getKey())) {
                mIsOpenGdpr = config;
            } else if ("useActivationCode".equals(config.getKey())) {
                //是否打开激活码兑换功能
                mIsOpenActivationCode = config;
            } else if ("gdprVersion".equals(config.getKey())) {
                mGdprVersion = config;
            } else if ("gdprUrlTerms".equals(config.getKey())) {
                mGdprUrlTerms = config;
                // Terms and privacy entries are stored in their own fields and also appended, in
                // response order, to the Japan list.
                mJapanUrlConfig.add(config);
            } else if ("gdprUrlPrivacy".equals(config.getKey())) {
                mGdprUrlPrivacy = config;
                mJapanUrlConfig.add(config);
            } else if ("forgotpwdUrl".equals(config.getKey())) {//忘记密码
                mForgetPswConfig = config;
            } else if ("contractUrl".equals(config.getKey())) {//注册协议
                mRegisterProtocolConfig = config;
            } else if ("supportUrl".equals(config.getKey())) {//支持
                mSupportConfig = config;
            } else if ("newContractUrl".equals(config.getKey())) {
                // Each of the five contract keys goes to both the Korea and EU lists; a response
                // of newContractUrl then newContractUrl_2 leaves both lists holding those two
                // entries in that order.
                mKoreaUrlConfig.add(config);
                mEuUrlConfig.add(config);
            } else if ("newContractUrl_1".equals(config.getKey())) {
                mKoreaUrlConfig.add(config);
                mEuUrlConfig.add(config);
            } else if ("newContractUrl_2".equals(config.getKey())) {
                mKoreaUrlConfig.add(config);
                mEuUrlConfig.add(config);
            } else if ("newContractUrl_3".equals(config.getKey())) {
                mKoreaUrlConfig.add(config);
                mEuUrlConfig.add(config);
            } else if ("newContractUrl_4".equals(config.getKey())) {
                mKoreaUrlConfig.add(config);
                mEuUrlConfig.add(config);
            }
            // Checked for every entry whatever its key, so one entry can be in a field or region
            // list and in the toolbar list at once.
            if (config.isMenu()) {
                mToolbarList.add(config);
            }
        }
    }

    public void setEuCountry(CountryResponse.InitCountry response) {
        this.euCountry = response;
    }

    public void setLoginAccount(Account account) {
        mAccount = account;
    }

    public Account getAccount() {
        return mAccount;
    }

    public InitConfig getForgetPswConfig() {
        return mForgetPswConfig;
    }

    public InitConfig getRegisterProtocolConfig() {
        return mRegisterProtocolConfig;
    }

    public InitConfig getSupportConfig() {
        return mSupportConfig;
    }

    public List<InitConfig> getKoreaUrlConfig() {
        return mKoreaUrlConfig;
    }

    public List<InitConfig> getJapanUrlConfig() {
        return mJapanUrlConfig;
    }

    public List<InitConfig> getEuUrlConfig() {
        return mEuUrlConfig;
    }

    public InitConfig getIsOpenGdpr() {
        return mIsOpenGdpr;
    }

    public InitConfig getIsOpenActivationCode() {
        return mIsOpenActivationCode;
    }

    public InitConfig getGdprVersion() {
        return mGdprVersion;
    }

    public InitConfig getGdprUrlTerms() {
        return mGdprUrlTerms;
    }

    public InitConfig getGdprUrlPrivacy() {
        return mGdprUrlPrivacy;
    }

    public CountryResponse.InitCountry getEuCountry() {
        return euCountry;
    }
}
