package io.dcloud.feature.sdk.Interface;

/**
 * Stand-in for DCloud's uni mini-program SDK init callback, written from the app's callers.
 */
public interface IDCUniMPPreInitCallback {

    void onInitFinished(boolean isSuccess);
}
