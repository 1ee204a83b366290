package com.elvano.bcore.base;

import android.text.TextUtils;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.EncryptUtils;

import java.util.Arrays;
import java.util.Random;

public class BCoreUrls {
	public static final int URL_TYPE_DH = 1;
	public static final int URL_TYPE_JH = 2;
	public static final int URL_TYPE_DEFAULT = 0;
	/**
	 * Read only during the first initialization, so it must be set before any getter runs to pick
	 * a host order.
	 */
	public int mUrlType = URL_TYPE_DEFAULT;

	private BCoreUrls() {
	}

	/**
	 * Holder class: the singleton is created on first `getInstance` call, by the JVM's class
	 * initialization.
	 */
	private static class InstanceImpl {
		private static final BCoreUrls mInstance = new BCoreUrls();
	}

	public static synchronized BCoreUrls getInstance() {
		return InstanceImpl.mInstance;
	}

	private boolean isForeign = false;
	private int onlyType = 0;


	private String[] mURLS;
	private String mURL;

	/**
	 * Runs only until `mURLS` is non-empty, so later config changes are ignored. In single-URL
	 * mode one host is taken. Otherwise a whole row is taken: random for the default type, row 0
	 * for JH, row 1 for DH.
	 */
	private void init() {
		if (mURLS != null && mURLS.length > 0) {
			return;
		}
		BCoreLog.d("init url start");
		String url_type = ConfigHandler.getInstance().getConfigInfo("sp_url_type", URL_TYPE_CHINA);
		int type = -1;
		if (URL_TYPE_FOREIGN.equals(url_type)) {
			if (isOnlyURL()) {
				mURLS = decodeUrls(new String[]{URLS_FOREIGN[0][0]});
			} else {
					mURLS = decodeUrls(URLS_FOREIGN[0]);
			}
			// Foreign hosts get the longer 10000 ms timeout. Clients built before this line keep
			// their old value.
			BCoreHttp.mTimeout = URL_TIMEOUT_FOREIGN;
			isForeign = true;
		} else if (URL_TYPE_FOREIGN_TW.equals(url_type)) {
			if (isOnlyURL()) {
				mURLS = decodeUrls(new String[]{URLS_FOREIGN[0][1]});
			} else {
				mURLS = decodeUrls(URLS_FOREIGN[1]);
			}
			BCoreHttp.mTimeout = URL_TIMEOUT_FOREIGN;
			isForeign = true;
		} else if (URL_TYPE_DEBUG.equals(url_type)) {
			if (isOnlyURL()) {
				mURLS = decodeUrls(new String[]{URLS_DEBUG[onlyType][0]});
			} else {
				if (mUrlType == URL_TYPE_DEFAULT) {
					type = new Random().nextInt(2);
				} else if (mUrlType == URL_TYPE_JH) {
					type = 0;
				} else if (mUrlType == URL_TYPE_DH) {
					type = 1;
				}
				mURLS = decodeUrls(URLS_DEBUG[type]);
			}
			if (mURLS != null) {
				LogUtils.d("debug urls:" + Arrays.toString(mURLS));
			}
			BCoreHttp.mTimeout = URL_TIMEOUT_DEFAULT;
			isForeign = false;
		} else {
			if (isOnlyURL()) {
				mURLS = decodeUrls(new String[]{URLS_CHINA[onlyType][0]});
			} else {
				if (mUrlType == URL_TYPE_DEFAULT) {
					type = new Random().nextInt(2);
				} else if (mUrlType == URL_TYPE_JH) {
					type = 0;
				} else if (mUrlType == URL_TYPE_DH) {
					type = 1;
				}
				mURLS = decodeUrls(URLS_CHINA[type]);
			}
			if (mURLS != null) {
				LogUtils.d("china urls:" + Arrays.toString(mURLS));
			}
			isForeign = false;
			BCoreHttp.mTimeout = URL_TIMEOUT_DEFAULT;
		}
		BCoreLog.v(isForeign + ": " + mURLS);
		BCoreLog.d("init url end");
	}


	/**
	 * Single-host mode applies when `game_type` is anything other than "1", or when `pay_mode` is
	 * "2".
	 */
	public boolean isOnlyURL() {
		String gameType = ConfigHandler.getInstance().getConfigInfo("game_type", GAME_TYPE_ONLINE);
		if (!GAME_TYPE_ONLINE.equals(gameType)){
			BCoreLog.v("单域名");
			return true;
		}
		String pay_mode = ConfigHandler.getInstance().getConfigInfo("pay_mode", "1");
		if ("2".equals(pay_mode)){
			//pay_mode为2时也只使用单域名
			BCoreLog.v("单域名");
			return true;
		}
		return false;
	}

	public boolean isForeign() {
		init();
		return isForeign;
	}

	public String[] getUrls() {
		init();
		return mURLS;
	}

	/**
	 * Login URLS
	 * 
	 * @return, login urls
	 */
	public String[] getLoginVerifyUrls() {
		init();
		return spliceUrls(mURLS, STRING_HTTPS, CLIENT_VERIFY);
	}

	/**
	 * Order ID URLS
	 * 
	 * @return, order id urls
	 */
	public String[] getOrderIDUrls() {
		init();
		return spliceUrls(mURLS, STRING_HTTPS, GET_ORDER_ID);
	}

	/**
	 * Other URLS
	 * 
	 * @return, other urls
	 */
	public String[] getOtherUrls() {
		init();
		return spliceUrls(mURLS, STRING_HTTPS, OTHER);
	}

	/**
	 * Order URLS
	 * 
	 * @return, order urls
	 */
	public String[] getOrderUrls() {
		init();
		return spliceUrls(mURLS, STRING_HTTPS, ORDER);
	}

	/**
	 * http URLS, built with the https prefix
	 * 
	 * @return, base urls
	 */
	public String[] getHttpUrls() {
		init();
		return spliceUrls(mURLS, STRING_HTTPS, null);
	}

	/**
	 * https URLS
	 * 
	 * @return, https urls
	 */
	public String[] getHttpsUrls() {
		init();
		return spliceUrls(mURLS, STRING_HTTPS, null);
	}

	/**
	 * 用户协议的URLS
	 */
	public String[] getUserAgreementUrls() {
		init();
		return spliceUrls(mURLS, STRING_HTTPS, USER_AGREEMENT);
	}

	/**
	 * last URL
	 * 
	 * @return, last url
	 */
	public String getLastUrl() {
		return mURL;
	}

	public void setLastUrl(String url) {
		if (url == null) {
			return;
		}
		if (url.contains(GET_ORDER_ID)) {
			int index = url.indexOf(GET_ORDER_ID);
			if (index > -1) {
				mURL = url.substring(0, index);
			}
		}
	}

	/**
	 * Returns null until an order-id request has completed through `BCoreHttp`. Afterwards it
	 * returns the stored base plus the path.
	 */
	public String getOtherUrl() {
		if (TextUtils.isEmpty(mURL)) {
			return null;
		}
		return mURL + OTHER;
	}

	public String getOrderUrl() {
		if (TextUtils.isEmpty(mURL)) {
			return null;
		}
		return mURL + ORDER;
	}

	public String getNotifyUrl() {
		if (TextUtils.isEmpty(mURL)) {
			return null;
		}
		return mURL + NOTIFY;
	}

	/**
	 * Does not call `init`, so it returns null if no other getter has run yet.
	 */
	public String getFirstUrl() {
		if (mURLS != null && mURLS.length > 0) {
			return mURLS[0];
		}
		return null;
	}

	private String[] spliceUrls(String[] urls, String prefix, String suffix) {
		if (prefix == null) {
			prefix = "";
		}
		if (suffix == null) {
			suffix = "";
		}
		int count = urls.length;
		String[] result = new String[count];
		for (int i = 0; i < count; i++) {
			result[i] = prefix + urls[i] + suffix;
		}
		return result;
	}

	/**
	 * Base64-decodes each stored entry through `EncryptUtils`. The result has the same length and
	 * order as the input.
	 */
	private String[] decodeUrls(String[] urls) {
		if (urls == null) {
			return null;
		}
		int count = urls.length;
		String[] result = new String[count];
		for (int i = 0; i < count; i++) {
			result[i] = EncryptUtils.deBase64fromString(urls[i]);
		}
		return result;
	}

	public final String STRING_HTTP = "http://";
	public final String STRING_HTTPS = "https://";
	public final String CLIENT_VERIFY = "/Api/ClientVerify";
	public final String GET_ORDER_ID = "/Api/GetOrderId";
	public final String OTHER = "/Api/Other";
	public final String ORDER = "/Api/Order";
	public final String NOTIFY = "/Api/Notify/";
	public final String USER_AGREEMENT = "/policy";

	private static final String GAME_TYPE_ONLINE = "1";
	private static final String URL_TYPE_CHINA = "1";
	private static final String URL_TYPE_FOREIGN = "2";
	private static final String URL_TYPE_FOREIGN_TW = "3";
	private static final String URL_TYPE_DEBUG = "0";

	private static final int URL_TIMEOUT_DEFAULT = 5 * 1000;
	private static final int URL_TIMEOUT_FOREIGN = 10 * 1000;

	/**
	 * Each table has two rows holding the same pair in swapped order, so the row choice in `init`
	 * decides which host is tried first.
	 */
	private static final String[][] URLS_CHINA = { { "c3VwZXJzZGsuc3VwZXJzZGsuY24=", "c3VwZXJzZGstZHUuc3VwZXJzZGsuY24=" }, { "c3VwZXJzZGstZHUuc3VwZXJzZGsuY24=", "c3VwZXJzZGsuc3VwZXJzZGsuY24=" } };
	private static final String[][] URLS_FOREIGN = { { "c3VwZXJzZGstdXMuZ3RhcmNhZGUuY29t", "c3VwZXJzZGstdHcuZ3RhcmNhZGUuY29t" }, { "c3VwZXJzZGstdHcuZ3RhcmNhZGUuY29t", "c3VwZXJzZGstdXMuZ3RhcmNhZGUuY29t" } };
	private static final String[][] URLS_DEBUG = { { "cWFzdXBlcnNkay5ndGFyY2FkZS5jb20=", "cWFzdXBlcnNkay5ndGFyY2FkZS5jb20=" }, { "cWFzdXBlcnNkay5ndGFyY2FkZS5jb20=", "cWFzdXBlcnNkay5ndGFyY2FkZS5jb20=" } };

}
