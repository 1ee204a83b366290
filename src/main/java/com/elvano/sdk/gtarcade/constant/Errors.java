package com.elvano.sdk.gtarcade.constant;

/**
 * Error codes handed to the login callbacks.
 */
public final class Errors {

    /** The server's answer was missing or could not be used. */
    public static final int DATA = -3;
}
