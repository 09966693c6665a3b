/*
 * Stand-in for android-browser-helper's delegation service, which the registries here do not
 * serve: androidx.browser's TrustedWebActivityService, reading the launcher's token store.
 */
package com.google.androidbrowserhelper.trusted;

import androidx.browser.trusted.TokenStore;
import androidx.browser.trusted.TrustedWebActivityService;

public class DelegationService extends TrustedWebActivityService {

    @Override
    public TokenStore getTokenStore() {
        return new LauncherActivity.PreferencesTokenStore(this);
    }
}
