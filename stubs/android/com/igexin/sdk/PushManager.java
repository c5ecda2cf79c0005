package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the GeTui push SDK's PushManager, written from the app's callers. There is no push
 * service here: it keeps whether push is started and turned on, and the client id it was given.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private boolean initialized;
    private boolean pushOn;
    private String clientId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts push once: later calls change nothing. The first start assigns the client id. */
    public void initialize(Context context) {
        if (!initialized) {
            initialized = true;
            pushOn = true;
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }

    /** Whether push is started and turned on. */
    public boolean isPushTurnedOn(Context context) {
        return initialized && pushOn;
    }

    /** The client id, or null before {@link #initialize(Context)}. */
    public String getClientid(Context context) {
        return clientId;
    }
}
