package com.m3839.sdk.common;

import android.content.Context;

/**
 * Shared state of the SDK modules: the game's id and orientation, the application context, the
 * device id the game passes in, the QQ group link and the anti-addiction status of the grant.
 */
public final class CommonMananger {

    /**
     * Volatile for the double-checked locking in getInstance; without it another thread could see
     * a half-built instance.
     */
    private static volatile CommonMananger instance;

    /**
     * Each field is volatile so a value set on one thread is seen on others; no lock covers
     * several fields together.
     */
    private volatile Context context;
    private volatile String gameId;
    /**
     * Stays 0, which getOrientation reads as landscape, until setOrientation is called.
     */
    private volatile int orientation;
    private volatile String device;
    private volatile String qqGroupUrl;
    /**
     * 0 until a grant sets it.
     */
    private volatile int antiStatus;

    private CommonMananger() {
    }

    public static CommonMananger getInstance() {
        if (instance == null) {
            synchronized (CommonMananger.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    instance = new CommonMananger();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Keeps the application context, so an Activity passed in is not held; falls back to the
     * given context when it has no application context.
     */
    public void setContext(Context c) {
        // Null clears the stored context.
        if (c == null) {
            context = null;
            return;
        }
        Context app = c.getApplicationContext();
        context = app != null ? app : c;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * 0 is landscape: the code dialog then takes its input through the floating input bar.
     */
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getQqGroupUrl() {
        return qqGroupUrl;
    }

    public void setQqGroupUrl(String qqGroupUrl) {
        this.qqGroupUrl = qqGroupUrl;
    }

    /**
     * The grant's {@code fcm} value; 1 means the user's play time is limited.
     */
    public int getAntiStatus() {
        return antiStatus;
    }

    public void setAntiStatus(int antiStatus) {
        this.antiStatus = antiStatus;
    }
}
