/*
 * Int constants 0 to 3 that getActionTiming() returns; the private constructor keeps the holder
 * from being instantiated.
 */
package com.mivorio.dev811354.app926692;

/** When InterstitialHelperBase runs the caller's action. */
public final class ActionTiming {
    public static final int BEFORE_AD = 0;
    public static final int AFTER_SHOW_ATTEMPT = 1;
    public static final int ON_CLOSE = 2;
    public static final int ON_CLOSE_OR_LEAVE = 3;

    private ActionTiming() {
    }
}
