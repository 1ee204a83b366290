/*
 * Acts as the single entry point the game calls into. init stores the game configuration and
 * starts the login, init and optional analytics subsystems, and the guarded calls first ask
 * InitManager whether init finished, showing an "uninitialized" toast and returning when it has
 * not. The saved "language_dir" preference is shared state: setLanguageDir writes it, and the
 * login, guest login, third-party login, support and web pay paths read it back to reset
 * LanguageReader or to set the lang parameter. support and webPay build signed query strings from
 * the stored session data, a stored sequence counter and the role fields held in the stored
 * GameConfig, then hand the full URL to UiManager.
 */
package com.elvano.sdk.gtarcade;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.callback.AccountLinkCallback;
import com.elvano.sdk.gtarcade.callback.BindCheckEmailCallback;
import com.elvano.sdk.gtarcade.callback.BindEmailCallback;
import com.elvano.sdk.gtarcade.callback.EUSelectcallback;
import com.elvano.sdk.gtarcade.callback.InitCallback;
import com.elvano.sdk.gtarcade.callback.LinkStatusCallback;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.callback.PayCallback;
import com.elvano.sdk.gtarcade.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.common.oauth.twitter.TwitterManager;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.LanguageReader;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.PayConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.account.bind.BindManager;
import com.elvano.sdk.gtarcade.module.account.pay.ComplianceCallback;
import com.elvano.sdk.gtarcade.module.account.pay.JaPayComplianceManager;
import com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeManager;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.module.exit.LogoutCallback;
import com.elvano.sdk.gtarcade.module.init.InitManager;
import com.elvano.sdk.gtarcade.module.login.LoginManager;

import java.util.Locale;

/**
 * 初始化管理
 */
public final class SdkManager {
	
	/**
	 * Lazily created singleton; getInstance is synchronized, so concurrent first calls still
	 * create only one instance.
	 */
	private static SdkManager sSdkManager;
	/**
	 * Assigned only by init and kept for the life of the singleton; enterGame and levelUp check it
	 * for null, and the two parameter builders read role and app fields from it.
	 */
	private GameConfig mGameConfig;

	public static synchronized SdkManager getInstance() {
		if (sSdkManager == null) {
			sSdkManager = new SdkManager();
			// Error logging is switched off once, when the singleton is first created; later
			// getInstance calls leave LogUtils.allowE as it was.
			LogUtils.allowE = false;// 默认关闭错误信息
		}
		return sSdkManager;
	}

	/**
	 * 初始化SDK
	 */
	public void init(Context context, GameConfig gameConfig, boolean isTwitterVisibility, boolean isFacebookVisibility,
			boolean isGoogleVisibility, InitCallback callback) {
		// A null config only shows the uninitialized toast; the InitCallback is never invoked in
		// this case.
		if (gameConfig == null) {
			ToastUtils.show(context, Tools.getString(context, "gta_uninitialized"));
		} else {
			GtaLog.initDebug(context);
			// A language saved by an earlier setLanguageDir is applied before any SDK screen loads
			// its strings.
			String language = PreferenceTools.getString(context, "language_dir");
			GtaLog.i("语言初始化:" + language);
			GtaLog.i("GTA版本号:" + SdkManager.getVersion());
			if (!TextUtils.isEmpty(language)) {
				LanguageReader.getInstance().setPath(language);
			}
			// The channel id is written into the caller's own GameConfig object before it is
			// stored; the web pay parameters later send it as op_id.
			gameConfig.setChannel(Tools.getChannelId(context));
			mGameConfig = gameConfig;
			// 注册Facebook
			FacebookManager.getInstance().init(context);
			TwitterManager.getInstance().init(context);
			// The InitCallback goes to InitManager, and every isInited check in this class asks
			// that same InitManager for its state.
			InitManager.getInstance().init(context, callback);

			if (mGameConfig.isOpenAnalysis()) {
				// 初始化AnalysisSDK
				AnalysisSDK.getInstance().init(context, true);
			}

			// These visibility flags are static fields on Constants, so they are process-wide and
			// a second init overwrites them.
			Constants.FACEBOOK_VISIBILITY = isFacebookVisibility;
			Constants.GOOGLE_VISIBILITY = isGoogleVisibility;
			Constants.TWITTER_VISIBILITY = isTwitterVisibility;
			Constants.GTARCADE_VISIBILITY = gameConfig.isGtarcadeVisibility();

			GtaLog.d("使用的谷歌支付 = " + mGameConfig.isGooglePay);
			GtaLog.d("游戏名称 = " + Tools.getAppName(context));
			// Key hash and SHA1 are only printed; nothing here uses their results.
			Tools.printKeyHash(context);
			Tools.printSHA1(context);
		}
	}

	/**
	 * 登录
	 */
	public void login(Context ctx, LoginCallback callback) {
		// login, guestLogin and oauthLogin clear the loaded strings and reapply the saved
		// language, so a change made via setLanguageDir after init is picked up on the next login
		// screen.
		if (!isInited(ctx)) {
			// Returns silently; the toast shown by isInited is the only feedback and the
			// LoginCallback is not invoked.
			return;
		}
		LanguageReader.getInstance().clear(ctx);
		String language = PreferenceTools.getString(ctx, "language_dir");
		if (!TextUtils.isEmpty(language)) {
			LanguageReader.getInstance().setPath(language);
		}
		UiManager.getInstance().login(ctx, callback);
	}

	/**
	 * 显示自动登录页
	 */
	public void automaticLoginPage(Context ctx, LoginCallback callback) {
		// Unlike login, this goes straight to the UI with neither the init check nor the language
		// reset.
		UiManager.getInstance().automaticLoginPage(ctx, callback);
	}

	/**
	 * 游客登录
	 */
	public void guestLogin(Context context, LoginCallback callback) {
		if (!isInited(context)) {
			return;
		}
		LanguageReader.getInstance().clear(context);
		String language = PreferenceTools.getString(context, "language_dir");
		if (!TextUtils.isEmpty(language)) {
			LanguageReader.getInstance().setPath(language);
		}
		UiManager.getInstance().guestLogin(context, callback);
	}

	/**
	 * 三方登录入口
	 */
	public boolean oauthLogin(Activity ctx, LoginCallback callback, int type, boolean isRequestPermission) {
		// false is returned both when the SDK is not inited and when LoginManager reports failure,
		// so a caller cannot tell the two apart.
		boolean isLoginSuccess = false;
		if (isInited(ctx)) {
			LanguageReader.getInstance().clear(ctx);
			String language = PreferenceTools.getString(ctx, "language_dir");
			if (!TextUtils.isEmpty(language)) {
				LanguageReader.getInstance().setPath(language);
			}
			isLoginSuccess = LoginManager.getInstance().oauthLogin(ctx, callback, type, isRequestPermission);
		}
		return isLoginSuccess;
	}

	/**
	 * 账号升级
	 */
	public void guestUpgrade(Context ctx) {
		// The account is read before the init check; a missing account or a non-guest account
		// makes this a no-op with no message.
		Account account = SdkConfig.getInstance().getAccount();
		if (!isInited(ctx) || account == null) {
			return;
		}
		if (account.isGuest()) {
			UpgradeManager.getInstance().guestUpgrade(ctx);
		}
	}

	/**
	 * 设置显示语言
	 */
	public void setLanguageDir(Context ctx, String language) {
		// The value is saved first and then read back, so the LanguageReader path comes from the
		// stored preference; an empty language clears the loaded strings without setting a new
		// path.
		PreferenceTools.saveString(ctx, "language_dir", language);

		Log.d("游戏设置的语言 = ", language);
		GtaLog.d("游戏设置的语言 = " + language);

		LanguageReader.getInstance().clear(ctx);
		String localLanguage = PreferenceTools.getString(ctx, "language_dir");
		if (!TextUtils.isEmpty(localLanguage)) {
			LanguageReader.getInstance().setPath(localLanguage);
		}

	}

	/**
	 * 进入游戏
	 */
	public void enterGame(String serverId, String roleId, int grade, int vipGrade, String roleName, String serverName) {
		// Role data is handed to the stored config; the support and web pay builders later read
		// server, role, grade and VIP values back from it.
		if (mGameConfig != null) {
			mGameConfig.enterGame(serverId, roleId, grade, vipGrade, roleName, serverName);
		} else {
			LogUtils.e(" enterGame,gta do not init,please enter game again");
		}
	}

	/**
	 * 角色升级
	 */
	public void levelUp(String serverId, String roleId, int grade, int vipGrade, String roleName, String serverName) {
		if (mGameConfig != null) {

			// Delegates to the stored config with the same arguments and null check as enterGame.
			mGameConfig.levelUp(serverId, roleId, grade, vipGrade, roleName, serverName);
		} else {
			LogUtils.e("levelUp,gta do not init,please enter game again");
		}
	}

	/**
	 * 账号绑定情况查询
	 */
	public void queryLinkStatus(Context context, LinkStatusCallback callback) {
		// Only the init state is checked here; whether an account is logged in is left to
		// UpgradeManager.
		if (!isInited(context)) {
			return;
		}

		UpgradeManager.getInstance().queryLinkStatus(context, callback);

	}

	/**
	 * 绑定第三方账号
	 */
	public void accountLink(Context context, int implType, AccountLinkCallback callback) {

		// Unlike most guarded calls here, the callback receives onFailed(-1, ...) when not inited
		// or not logged in, so callback must be non-null.
		if (!isInited(context) || SdkConfig.getInstance().getAccount() == null) {
			callback.onFailed(-1, "account is null,bind failure");
			return;
		}

		// The three-argument form always passes isBack as false to UpgradeManager.
		UpgradeManager.getInstance().accountLink(context, implType, callback, false);

	}

	/**
	 * 绑定第三方账号
	 */
	public void accountLink(Context context, int implType, AccountLinkCallback callback, boolean isBack) {

		if (!isInited(context) || SdkConfig.getInstance().getAccount() == null) {
			callback.onFailed(-1, "account is null,bind failure");
			return;
		}

		UpgradeManager.getInstance().accountLink(context, implType, callback, isBack);

	}

	/**
	 * 账号注销
	 */
	public void logout(Context ctx, LogoutCallback callback) {
		// Same init guard as login; the LogoutCallback is not called when the guard fails.
		if (!isInited(ctx)) {
			return;
		}
		UiManager.getInstance().logout(ctx, callback);
	}

	/**
	 * 客服
	 */
	public void support(Context context) {

		// Requires a logged-in account; otherwise it returns with no message beyond the possible
		// init toast.
		if (!isInited(context) || SdkConfig.getInstance().getAccount() == null) {
			return;
		}
		String language = PreferenceTools.getString(context, "language_dir");
		GtaLog.i("语言输出：" + language);
		// The support URL comes from server config. When it is absent, a config fetch is requested
		// and a network error toast is shown, and no page opens on this call.
		InitConfig supportConfig = SdkConfig.getInstance().getSupportConfig();
		if (supportConfig != null) {
			String url = supportConfig.getValue();
			// The joining character depends on whether the URL already has a query: a URL
			// containing "?" gets its parameters after "&", any other URL after "?".
			String supUrl = getParams(context, url.contains("?") ? "&" : "?");
			GtaLog.i("bcore客服:" + url);
			GtaAnalysisUtils.getInstance().reportCustomerService(context, "点击客服icon", "cc", "start", "0");
			UiManager.getInstance().loadWeb(context, url + supUrl, true, false);
		} else {
			InitManager.getInstance().getConfig(context);
			ToastUtils.show(context, Tools.getString(context, "gta_network_error"));
		}

	}

	/**
	 * 加载WebPay
	 */
	public void webPay(Context ctx, PayConfig payModel, PayCallback callback) {

		if (!isInited(ctx) || SdkConfig.getInstance().getAccount() == null) {

			return;
		}

		String url;
		// Only the "vnpay" value selects the alternate pay page; any other value, or a null
		// config, uses the default page.
		if (getInstance().getConfig() != null && getInstance().getConfig().getIsWebPay().equals("vnpay")) {
			url = "https://pay.gtarcade.com/vnpay/sdk/index";
		} else {
			url = "https://pay.gtarcade.com/mpay/sdk/index?";
		}

		// The default page already contains "?", so suffix is "&"; the alternate page has none, so
		// suffix becomes "?".
		String suffix = url.contains("?") ? "&" : "?";
		String params = getParams(ctx, suffix, payModel);
		GtaLog.i("webPay Url :" + url);
		UiManager.getInstance().loadPayWeb(ctx, url + params, callback);
	}

	/**
	 * 区域申明判断
	 */
	public void euCompliance(Context ctx, EUSelectcallback callback) {

		// When EU compliance is off, the callback gets onFailed with code 230 instead of a region
		// selection screen.
		if (getInstance().getConfig().isShowEUCompliance()) {
			UiManager.getInstance().selectRegion(ctx, callback);
		} else {
			callback.onFailed(230, "该应用设置开启欧盟协议");
		}

	}

	/**
	 * 用户协议
	 */
	public void userAgreement(Context context) {
		// Nothing happens when the show-dialog flag is false, and there is no callback in either
		// case.
		if (getInstance().getConfig().getShowDialogFlag()) {
			UiManager.getInstance().userAgreement(context);
		}
	}

	/**
	 * 日本支付合规
	 */
	public void jaPayCompliance(Context context, ComplianceCallback payCallback, String amount) {
		// Passed straight through with no init or account check; amount is forwarded as given.
		JaPayComplianceManager.getInstance().jaPayCompliance(context, payCallback, amount);
	}

	/**
	 * 平台退单
	 */
	public void googleRefundOrder(Context context, String result) {
		// Passed straight through to UiManager with no init check; result is forwarded unchanged.
		UiManager.getInstance().googleOrder(context, result);
	}

	public GameConfig getConfig() {
		return mGameConfig;
	}

	/**
	 * Shared guard that reads InitManager's state and shows the uninitialized toast as a side
	 * effect, so callers only need to return on false.
	 */
	private boolean isInited(Context ctx) {
		boolean inited = InitManager.getInstance().isInited();
		if (!inited) {
			ToastUtils.show(ctx, Tools.getString(ctx, "gta_uninitialized"));
		}
		return inited;
	}

	/**
	 * 判断是否绑定邮箱
	 */
	public void isBindEmail(Context context, BindCheckEmailCallback bCheckEmailCallback) {
		// A null callback skips the whole check, including the init toast, and nothing is
		// requested.
		if (bCheckEmailCallback != null) {
			if (!isInited(context) || SdkConfig.getInstance().getAccount() == null) {
				bCheckEmailCallback.onBindCheck(false, "uninitialized or not login");
				return;
			}
			BindManager.getInstance().requestCheckBindEmail(context, bCheckEmailCallback);
		}
	}

	/**
	 * 绑定邮箱页面
	 */
	public void bindEmail(Context context, BindEmailCallback bindEmailCallback) {
		if (!isInited(context) || SdkConfig.getInstance().getAccount() == null) {
			// Unlike isBindEmail, a null callback does not skip the guard; it only skips the
			// failure report.
			if (bindEmailCallback != null) {
				bindEmailCallback.onBindEmail(false, null, "uninitialized or not login");
			}
			return;
		}
		BindManager.getInstance().bind(context, bindEmailCallback);
	}

	/**
	 * WebUrl地址拼接参数
	 */
	private String getParams(Context ctx, String suffix) {
		// Builds the support page query. Parameters keep their insertion order, and optional role
		// fields are left out when empty or, for grade and vip_grade, when -1.
		RequestParams params = new RequestParams();
		// The stored counter is incremented for this request and saved as sequence + 1 at the end:
		// a stored 5 sends 6 and saves 7, so each call moves the stored value forward by two.
		int sequence = PreferenceTools.getInt(ctx, "sequence");
		sequence++;
		params.addBodyParameter("sequence", String.valueOf(sequence));

		params.addBodyParameter("app_id", mGameConfig.getAppId());
		String sessionId = PreferenceTools.getString(ctx, "sessionId");

		params.addBodyParameter("sessionId", sessionId);
		// The ticket is computed while params holds only sequence, app_id and sessionId, together
		// with the stored session key; the fields added afterwards are not in its input, so moving
		// lines above this call changes the ticket.
		String ticket = Tools.getSign(params, PreferenceTools.getString(ctx, "sessionKey"));
		params.addBodyParameter("sdk_picUpload", "1");
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("os", Tools.getAndroidVersion());
		params.addBodyParameter("device_name", Tools.getDeviceName());
		String serverName = mGameConfig.getServerName();
		if (!TextUtils.isEmpty(serverName)) {
			params.addBodyParameter("server_name", serverName);
		}
		String roleName = mGameConfig.getRoleName();
		if (!TextUtils.isEmpty(roleName)) {
			params.addBodyParameter("role_name", roleName);
		}
		String timeZone = Tools.getTimeZone();
		if (!TextUtils.isEmpty(timeZone)) {
			params.addBodyParameter("time_zone", timeZone);
		}
		String serverId = mGameConfig.getServerId();
		if (!TextUtils.isEmpty(serverId)) {
			params.addBodyParameter("server_id", serverId);
		}
		String roleId = mGameConfig.getRoleId();
		if (!TextUtils.isEmpty(roleId)) {
			params.addBodyParameter("role_id", roleId);
		}
		String gameId = mGameConfig.getGameId();
		if (!TextUtils.isEmpty(gameId)) {
			params.addBodyParameter("game_id", gameId);
		}
		int grade = mGameConfig.getGrade();
		if (grade != -1) {
			params.addBodyParameter("grade", grade + "");
		}
		String opId = mGameConfig.getOpId();
		if (!TextUtils.isEmpty(opId)) {
			params.addBodyParameter("op_id", opId);
		}
		int vipGrade = mGameConfig.getVipGrade();
		if (vipGrade != -1) {
			params.addBodyParameter("vip_grade", vipGrade + "");
		}
		// A saved language also resets LanguageReader here; with none saved, the device locale
		// from getLanguage is sent instead.
		String language = PreferenceTools.getString(ctx, "language_dir");
		if (!TextUtils.isEmpty(language)) {
			// 优先使用游戏设置的语言，否则取系统语言
			LanguageReader.getInstance().setPath(language);
			params.addBodyParameter("lang", language);
		} else {
			String lang = getLanguage(ctx);
			if (!TextUtils.isEmpty(lang)) {
				params.addBodyParameter("lang", lang);
			}
		}
		// GTA版本号
		params.addBodyParameter("version", "2");
		params.addBodyParameter("gta_version_android", SdkManager.getVersion());

		// Saves the counter that the next getParams call of either form will start from.
		PreferenceTools.saveInt(ctx, "sequence", sequence + 1);
		return params.toString(suffix);
	}

	/**
	 * WebUrl地址拼接参数
	 */
	private String getParams(Context ctx, String suffix, PayConfig payModel) {
		// Pay variant of the builder above with the same signed head. Differences: no "version"
		// field, no device-locale fallback for lang, op_id taken from the channel instead of
		// getOpId, plus the pay fields.
		RequestParams params = new RequestParams();

		int sequence = PreferenceTools.getInt(ctx, "sequence");
		sequence++;
		params.addBodyParameter("sequence", String.valueOf(sequence));

		params.addBodyParameter("app_id", mGameConfig.getAppId());
		String sessionId = PreferenceTools.getString(ctx, "sessionId");

		params.addBodyParameter("sessionId", sessionId);
		// As in the support builder, the ticket covers only sequence, app_id and sessionId plus
		// the session key, so the order of these first lines matters.
		String ticket = Tools.getSign(params, PreferenceTools.getString(ctx, "sessionKey"));

		params.addBodyParameter("sdk_picUpload", "1");
		params.addBodyParameter("ticket", ticket);

		// 手机系统版本
		params.addBodyParameter("os", Tools.getAndroidVersion());
		// 手机品牌
		params.addBodyParameter("device_name", Tools.getDeviceName());

		String roleName = mGameConfig.getRoleName();
		if (!TextUtils.isEmpty(roleName)) {
			params.addBodyParameter("role_name", roleName);
		}
		String timeZone = Tools.getTimeZone();
		if (!TextUtils.isEmpty(timeZone)) {
			params.addBodyParameter("time_zone", timeZone);
		}
		String gameId = mGameConfig.getGameId();
		if (!TextUtils.isEmpty(gameId)) {
			params.addBodyParameter("game_id", gameId);
		}
		int grade = mGameConfig.getGrade();
		if (grade != -1) {
			params.addBodyParameter("grade", String.valueOf(grade));
		}
		int vipGrade = mGameConfig.getVipGrade();
		if (vipGrade != -1) {
			params.addBodyParameter("vip_grade", String.valueOf(vipGrade));
		}
		// With no saved language, the lang parameter is simply omitted.
		String language = PreferenceTools.getString(ctx, "language_dir");
		if (!TextUtils.isEmpty(language)) {
			LanguageReader.getInstance().setPath(language);
			params.addBodyParameter("lang", language);
		}
		// GTA版本号
		params.addBodyParameter("gta_version_android", SdkManager.getVersion());

		// 支付模块
		String price = payModel.price;
		// Each pay field is sent only when non-empty; payModel itself must be non-null because its
		// fields are read directly.
		if (!TextUtils.isEmpty(price)) {
			params.addBodyParameter("price", price);
		}
		String priceName = payModel.priceName;
		if (!TextUtils.isEmpty(priceName)) {
			params.addBodyParameter("price_name", priceName);
		}
		String productDesc = payModel.productDesc;
		if (!TextUtils.isEmpty(productDesc)) {
			params.addBodyParameter("product_desc", productDesc);
		}
		String order_id = payModel.orderId;
		if (!TextUtils.isEmpty(order_id)) {
			params.addBodyParameter("order_id", order_id);
		}
		String extra = payModel.extra;
		if (!TextUtils.isEmpty(extra)) {
			params.addBodyParameter("extra", extra);
		}
		String product_id = payModel.product_id;
		if (!TextUtils.isEmpty(product_id)) {
			params.addBodyParameter("product_id", product_id);
		}
		// op_id comes from the channel id that init wrote into the config, not from getOpId as in
		// the support URL.
		String opId = mGameConfig.getChannel();
		if (!TextUtils.isEmpty(opId)) {
			params.addBodyParameter("op_id", opId);
		}
		String serverName = mGameConfig.getServerName();
		if (!TextUtils.isEmpty(serverName)) {
			params.addBodyParameter("server_name", serverName);
		}
		String serverId = mGameConfig.getServerId();
		if (!TextUtils.isEmpty(serverId)) {
			params.addBodyParameter("server_id", serverId);
		}
		String roleId = mGameConfig.getRoleId();
		if (!TextUtils.isEmpty(roleId)) {
			params.addBodyParameter("role_id", roleId);
		}
		// Same two-step counter advance as in the support builder, sharing the one stored
		// "sequence" value.
		PreferenceTools.saveInt(ctx, "sequence", sequence + 1);
		return params.toString(suffix);
	}

	private String getLanguage(Context ctx) {
		String lang = null;
		String country = null;
		// Reads the locale from the resources configuration of the given context.
		Locale locale = ctx.getResources().getConfiguration().locale;

		String language = locale.getLanguage();
		if (!TextUtils.isEmpty(language)) {
			lang = language.toLowerCase();
		}

		String localeCountry = locale.getCountry();
		if (!TextUtils.isEmpty(localeCountry)) {
			country = localeCountry.toLowerCase();
		}

		GtaLog.d("DisplayName = " + locale.getDisplayName());
		// Chinese display names override the country: one containing 中国 becomes cn, any other
		// Chinese name becomes tw; the 简体中文 and 繁體中文 checks after this one take precedence over
		// it.
		if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("中文")) {
			if (locale.getDisplayName().contains("中国")) {
				country = "cn";
			} else {
				country = "tw";
			}
		}
		if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("简体中文")) {
			country = "cn";
		}
		if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("繁體中文")) {
			country = "tw";
		}

		GtaLog.d("mLanguage = " + lang + " ,mCountry = " + country);

		// Only cn adds a suffix: zh with country cn gives "zh_cn", while zh with tw and en with us
		// stay "zh" and "en".
		try {
			if (!TextUtils.isEmpty(country) && country.equals("cn") && !TextUtils.isEmpty(lang)
					&& lang.contains("zh")) {
				lang = lang + "_" + country;
			}
		} catch (Exception error) {
			error.printStackTrace();
		}
		return lang;
	}

	public static String getVersion() {
		return Constants.SDK_VERSION;
	}

	public void showLoginMenu(Context context, LoginCallback callback) {

		// Same init guard as login, but the saved language is not reapplied before the menu opens.
		if (!isInited(context)) {
			return;
		}

		if (SdkConfig.getInstance().getAccount() != null) {
		}

		LoginManager.getInstance().showLoginMenu(context, callback);
	}

}
