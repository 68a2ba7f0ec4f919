/*
 * Application subclass that stores itself in a static field when created, so code without a
 * context can reach it.
 */
package com.mivorio.dev623844.app687197;

import android.app.Application;

/**
 * The app's Application; keeps its instance for code that has no context at hand.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line runs, getInstance returns null.
        instance = this;
    }
}
