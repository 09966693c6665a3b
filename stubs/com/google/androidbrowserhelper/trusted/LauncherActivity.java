/*
 * Stand-in for android-browser-helper's launcher activity, which the registries here do not serve.
 * androidx.browser opens the site; the browser's Token is kept for the delegation service.
 */
package com.google.androidbrowserhelper.trusted;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.trusted.Token;
import androidx.browser.trusted.TokenStore;

public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldLaunchImmediately()) launchTwa();
    }

    /** Whether onCreate launches at once. */
    protected boolean shouldLaunchImmediately() {
        return true;
    }

    /** The URL to open: the start intent's data, else the DEFAULT_URL meta-data. */
    protected Uri getLaunchingUrl() {
        if (getIntent().getData() != null) return getIntent().getData();
        try {
            Bundle metaData = getPackageManager()
                    .getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
            return Uri.parse(metaData.getString("android.support.customtabs.trusted.DEFAULT_URL"));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens getLaunchingUrl() in the browser that handles it, records that browser's token and
     * finishes.
     */
    protected void launchTwa() {
        Uri url = getLaunchingUrl();
        // Unlike the library's launcher, which starts a Trusted Web Activity through TwaLauncher
        // with a splash screen and a fallback, this stub sends a plain Custom Tabs intent.
        CustomTabsIntent customTabs = new CustomTabsIntent.Builder().build();
        ResolveInfo browser = getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_VIEW, url), PackageManager.MATCH_DEFAULT_ONLY);
        if (browser != null) {
            String packageName = browser.activityInfo.packageName;
            customTabs.intent.setPackage(packageName);
            Token token = Token.create(packageName, getPackageManager());
            if (token != null) new PreferencesTokenStore(this).store(token);
        }
        customTabs.launchUrl(this, url);
        finish();
    }

    /** The token of the browser that may act for the site, kept in SharedPreferences. */
    public static class PreferencesTokenStore implements TokenStore {

        private final SharedPreferences prefs;

        public PreferencesTokenStore(Context context) {
            prefs = context.getSharedPreferences("trusted_web_activity", Context.MODE_PRIVATE);
        }

        @Override
        public void store(Token token) {
            prefs.edit().putString("token", Base64.encodeToString(token.serialize(), Base64.NO_WRAP)).apply();
        }

        @Override
        public Token load() {
            String token = prefs.getString("token", null);
            return token == null ? null : Token.deserialize(Base64.decode(token, Base64.NO_WRAP));
        }
    }
}
