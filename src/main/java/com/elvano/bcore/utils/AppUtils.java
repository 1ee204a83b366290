package com.elvano.bcore.utils;

import android.app.Activity;

import com.elvano.analysis.internal.DeviceInfo;
import com.elvano.bcore.module.config.ConfigHandler;
import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.forgta.Constants;

public class AppUtils {

	/**
	 * The channel (op id) of the game's config.
	 */
	public static String getChannelId(Activity activity) {
		// activity is not used; the channel is "" when the config lacks it or is not loaded.
		return ConfigHandler.getInstance().getConfigInfo(Constants.OPID, "");
	}

	/**
	 * The device fields as JSON (DeviceInfo's basic report).
	 */
	public static String getDeviceData() {
		// Uses the platform module's activity, so that module must have been initialized.
		return DeviceInfo.getInstance().toJson(PlatformModule.getInstance().getActivity());
	}
}
