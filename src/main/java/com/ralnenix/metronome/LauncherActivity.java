/*
 * Decides how the app starts its trusted web activity. On the first run it checks for an
 * internet-capable network and then, off the main thread, requests the site's manifest.json. It
 * launches only if that request answers 200 with a JSON content type, and it then records success
 * in the offline_first preferences. Once that flag is set, later starts launch at once with no
 * check. Any failure shows a message, and a retry button reruns the check.
 */
package com.ralnenix.metronome;

import app.res.main.LayoutIds;
import app.res.main.StringIds;
import app.res.main.ViewIds;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class LauncherActivity extends com.google.androidbrowserhelper.trusted.LauncherActivity {

    /**
     * Guards launchTwaOnce, so a second call in this instance does not launch again; a retry tap
     * after a successful check is one such call.
     */
    private boolean launched = false;

    private boolean hasLaunchedSuccessfully() {
        // Reading preferences can touch disk on the main thread, so StrictMode is relaxed for the
        // read. The finally block restores the old policy even if the read throws.
        StrictMode.ThreadPolicy old = StrictMode.getThreadPolicy();
        try {
            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
            SharedPreferences prefs = getSharedPreferences("offline_first", MODE_PRIVATE);
            return prefs.getBoolean("twa_launched_successfully", false);
        } finally {
            StrictMode.setThreadPolicy(old);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        Network network = cm.getActiveNetwork();
        // Having no active network or no capabilities both count as offline. Only the INTERNET
        // capability decides the result, not whether the network is validated.
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    private void launchTwaOnce() {
        if (launched) return;
        launched = true;
        launchTwa();
        // The success flag is written only when it is absent. apply saves it in the background,
        // and the next onCreate then skips the reachability check.
        if (!hasLaunchedSuccessfully()) {
            SharedPreferences prefs = getSharedPreferences("offline_first", MODE_PRIVATE);
            prefs.edit().putBoolean("twa_launched_successfully", true).apply();
        }
    }

    private static boolean isManifestReachable(String origin) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(origin + "/manifest.json").openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            // With redirects turned off, a 3xx reply such as 301 is not 200, so it counts as
            // unreachable.
            connection.setInstanceFollowRedirects(false);
            connection.setUseCaches(false);
            // getContentType opens the connection. A timeout or any other IOException or runtime
            // error goes to the catch and yields false.
            String type = connection.getContentType();
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK
                    && type != null
                    && type.contains("json");
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private void checkOnlineAndLaunch(TextView messageView) {
        if (!isNetworkAvailable()) {
            showMessage(messageView, StringIds.noNetworkMessage);
            return;
        }

        String origin = "https://" + getString(StringIds.hostName);
        // The probe runs on a new thread because network calls are not allowed on the main thread.
        // runOnUiThread then carries the result back for launching or showing a message.
        new Thread(() -> {
            boolean reachable = isManifestReachable(origin);
            runOnUiThread(() -> {
                // Skips the launch and any UI work if the activity started closing while the probe
                // ran.
                if (isFinishing()) return;
                if (reachable) launchTwaOnce();
                else showMessage(messageView, StringIds.unreachableMessage);
            });
        }).start();
    }

    private void initViews() {
        setContentView(LayoutIds.launcherLayout);

        Typeface display = Typeface.createFromAsset(getAssets(), "fonts/Poppins-SemiBold.ttf");
        Typeface body = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Medium.ttf");

        ((TextView) findViewById(ViewIds.titleView)).setTypeface(display);
        ((TextView) findViewById(ViewIds.subtitleView)).setTypeface(display);
        ((TextView) findViewById(ViewIds.bodyView)).setTypeface(body);

        TextView messageView = findViewById(ViewIds.messageView);
        messageView.setTypeface(body);

        Button retryButton = findViewById(ViewIds.retryButton);
        retryButton.setTypeface(display);
        // Retry hides the old message and reruns the whole check, which either shows a fresh
        // message or launches.
        retryButton.setOnClickListener((View v) -> {
            messageView.setVisibility(View.GONE);
            checkOnlineAndLaunch(messageView);
        });
    }

    private void showMessage(TextView messageView, int messageResId) {
        // onCreate passes null, so the layout is inflated only when the first message must appear.
        // Calls after that receive the view that initViews created.
        if (messageView == null) {
            initViews();
            messageView = findViewById(ViewIds.messageView);
        }
        messageView.setText(messageResId);
        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    protected Uri getLaunchingUrl() {
        return super.getLaunchingUrl();
    }

    /**
     * Returning false keeps the base class from launching during onCreate, which leaves the
     * decision to the checks below.
     */
    @Override
    protected boolean shouldLaunchImmediately() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Releases after O, meaning API 27 and up, lock the screen to user portrait. O and older
        // releases leave orientation unspecified.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Stops here if the base onCreate has already started finishing the activity.
        if (isFinishing()) return;
        // A recorded earlier launch skips both network checks, so the app opens even when offline.
        if (hasLaunchedSuccessfully()) {
            launchTwaOnce();
        } else {
            checkOnlineAndLaunch(null);
        }
    }

}
