/*
 * Stand-in for the OAID device-id SDK (com.bun.miitmdid): what a device's id provider hands over.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
