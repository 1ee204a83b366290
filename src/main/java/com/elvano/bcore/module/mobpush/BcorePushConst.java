/*
 * Name of the push module and the two method names its invoke answers.
 */
package com.elvano.bcore.module.mobpush;

public class BcorePushConst {
    public static final String MODULE_NAME = "mobpush";
    public static final String REGISTERPUSH = "registerPush";
    public static final String BINDUSER = "bindUser";
}
