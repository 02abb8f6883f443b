/*
 * A single no-argument callback, onRentNumberConfirm, signals rent-number confirmation.
 */
package com.lornelia.cloudpcsdk.cloudpc.module.connect;

public interface RentNumberCallback {
    void onRentNumberConfirm();
}
