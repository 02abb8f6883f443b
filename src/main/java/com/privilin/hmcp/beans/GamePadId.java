package com.privilin.hmcp.beans;

/** USB vendor and product id of a gamepad model. */
public class GamePadId {
    /**
     * Immutable: both ids are final and set only in the constructor.
     */
    public final int vendorId;
    public final int productId;

    public GamePadId(int vendorId, int productId) {
        this.vendorId = vendorId;
        this.productId = productId;
    }
}
