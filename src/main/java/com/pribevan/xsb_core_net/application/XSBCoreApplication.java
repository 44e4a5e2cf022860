/*
 * Keeps the running Application in a static field set in onCreate; getInstance returns null before
 * then.
 */
package com.pribevan.xsb_core_net.application;

import android.app.Application;

public class XSBCoreApplication extends Application {
    private static XSBCoreApplication instance;

    public static XSBCoreApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
