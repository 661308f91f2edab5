/*
 * Stand-in for the OAID device-id SDK (com.bun.miitmdid): the callback that receives the id.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
