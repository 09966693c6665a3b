/*
 * Stand-in for android-browser-helper's delegation service, which the registries here do not
 * serve: androidx.browser's TrustedWebActivityService, reading the launcher's token store.
 */
package delegation;

import androidx.browser.trusted.TokenStore;
import androidx.browser.trusted.TrustedWebActivityService;

import com.google.androidbrowserhelper.trusted.LauncherActivity;

public class BaseDelegationService extends TrustedWebActivityService {

    @Override
    public TokenStore getTokenStore() {
        return new LauncherActivity.PreferencesTokenStore(this);
    }
}
