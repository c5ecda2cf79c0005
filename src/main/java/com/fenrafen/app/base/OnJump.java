package com.fenrafen.app.base;

/**
 * Tab switches asked of the host activity by its fragments.
 */
public interface OnJump {
    void jumpMap();

    void jumpOrder(String coupon);
}
