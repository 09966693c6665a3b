/*
 * Forwards creation to the browser-helper delegation service without any extra setup.
 */
package com.ralnenix.metronome;

public class DelegationService extends com.google.androidbrowserhelper.trusted.DelegationService {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
