/*
 * Gives SplashActivity one place to prepare the device-id SDK; SdkInit.init has an empty body, so
 * any call, with any context, has no effect.
 */
package com.rendarex;

import android.content.Context;

/**
 * Holds the set-up of the device-id SDK, which SplashActivity runs before MdidSdkHelper.InitSdk.
 */
public class SdkHolder {
    public static class SdkInit {
        /**
         * The SDK that this build links (stubs/android) needs no set-up before InitSdk: it has no
         * native library or certificate to load.
         */
        public static void init(Context context) {
        }
    }
}
