/*
 * Runs the platform's default start-up and adds no behaviour of its own.
 */
package com.ralnenix.metronome;

public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
