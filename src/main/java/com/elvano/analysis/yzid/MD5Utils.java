package com.elvano.analysis.yzid;

import com.elvano.android.framework.CryptUtils;

public class MD5Utils {

    /**
     * 32-character MD5 hex of the text.
     */
    public static String md5Decode32(String text) {
        // One-way hash: the same text always gives the same 32 hex digits.
        return CryptUtils.getMD5(text);
    }
}
