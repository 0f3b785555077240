/*
 * Single-method callback that hands one address string to whoever implements it.
 */
package com.syberia.crownit.util;

public interface AddressCallback {
    void onAddressReceived(String address);
}
