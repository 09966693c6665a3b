package com.ralnenix.metronome;

import delegation.BaseDelegationService;

public class DelegationService extends BaseDelegationService {

    @Override
    public void onCreate() {
        // Adds no setup of its own; everything is left to the superclass.
        super.onCreate();
    }
}
