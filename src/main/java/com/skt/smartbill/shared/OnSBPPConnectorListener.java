/*
 * Declares one callback that hands an integer event code to whoever implements it.
 */
package com.skt.smartbill.shared;

public interface OnSBPPConnectorListener {
    void onEventFromSmartBill(int what);
}
