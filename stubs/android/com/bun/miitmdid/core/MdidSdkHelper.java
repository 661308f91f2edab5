/*
 * Stand-in for the OAID device-id SDK (com.bun.miitmdid), which no registry serves. It asks a
 * device's id provider for the id; this host has none, so it tells the listener that ids are not
 * supported and hands it no supplier.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static void InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        listener.OnSupport(false, null);
    }
}
