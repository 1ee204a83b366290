package com.elvano.sdk.gtarcade.common.util;

import com.elvano.android.framework.HttpUtils;

/**
 * The SDK's HTTP client.
 */
public class GtarcadeHttp extends HttpUtils {
}
