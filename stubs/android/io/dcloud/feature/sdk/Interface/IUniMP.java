package io.dcloud.feature.sdk.Interface;

/**
 * Stand-in for DCloud's uni mini-program handle, written from the app's callers.
 */
public interface IUniMP {

    /** Closes the mini-program this handle opened; false when it was already closed. */
    boolean closeUniMP();
}
