/*
 * Runs the app's launcher activity under Robolectric against a loopback HttpServer that stands in
 * for the site, and checks several cases. On a first start the site's manifest is probed before
 * the site opens in the one installed browser. Offline or failing probes show a message with a
 * retry button, and later starts open at once. A static URL handler sends every https request to
 * the server's port, which setUp writes after each new server starts. The volatile status and type
 * fields decide how the next manifest request is answered. start builds the activity from the real
 * launch intent, and await idles the main looper while the probe finishes on another thread.
 */
package com.ralnenix.metronome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.*;
import android.content.pm.*;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.customtabs.trusted.ITrustedWebActivityService;
import android.view.View;
import android.widget.TextView;
import app.res.main.StringIds;
import app.res.main.ViewIds;
import com.sun.net.httpserver.HttpServer;
import java.net.*;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * BROWSER is the package installed in setUp, and SITE must equal the opened intent's data
     * exactly, trailing slash included.
     */
    private static final String BROWSER = "org.example.browser", SITE = "https://metronome.example.com/";
    /**
     * The uid mapped to BROWSER in setUp; the delegation test calls as this uid, and as 10999,
     * which maps to no package.
     */
    private static final int BROWSER_UID = 10123;
    /**
     * Static and volatile because the handler in the static block reads it, while each test's
     * server gets a new ephemeral port.
     */
    private static volatile int port;

    static { // every https URL goes to the loopback server, over plain http
        // A stream handler factory can be set only once per JVM, so it is installed in the static
        // initializer; returning null for other protocols keeps their default handlers.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws java.io.IOException {
                return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
            }
        });
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Volatile because the test thread writes these and the server's handler thread reads them;
     * the defaults are the answer a reachable site gives.
     */
    private volatile int status = 200;
    private volatile String type = "application/manifest+json";

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 asks for the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/manifest.json", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", type);
            // Location is sent on every response but only has effect when status is 302; length -1
            // sends no body.
            exchange.getResponseHeaders().add("Location", "/");
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        port = server.getAddress().getPort();
        setOnline(true);
        // A browser with two signers, so that Token.matches needs no hasSigningCertificate.
        PackageInfo browser = new PackageInfo();
        browser.packageName = BROWSER;
        browser.signingInfo = new SigningInfo();
        shadowOf(browser.signingInfo).setSignatures(new Signature[] {new Signature("0a"), new Signature("0b")});
        ComponentName activity = new ComponentName(BROWSER, BROWSER + ".Browser");
        // The DEFAULT category is required, because the launcher resolves ACTION_VIEW with
        // MATCH_DEFAULT_ONLY and would otherwise find no browser.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(context.getPackageManager()).installPackage(browser);
        // Lets a binder call from BROWSER_UID be mapped back to BROWSER when the delegation
        // service checks its token.
        shadowOf(context.getPackageManager()).setPackagesForUid(BROWSER_UID, BROWSER);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void firstStartOpensSite() throws Exception {
        Activity launcher = start(null);
        await(launcher::isFinishing);
        assertOpened(launcher, SITE);
    }

    @Test
    public void firstStartOfflineShowsNoNetworkMessage() throws Exception {
        setOnline(false);
        Activity launcher = start(null);
        assertTrue(isShown(launcher, StringIds.noNetworkMessage));
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void unreachableSiteShowsMessage() throws Exception {
        // The causes are an error status, a wrong content type, a redirect and a refused
        // connection; stopping the server comes last because it cannot be restarted.
        Runnable[] failures = {() -> status = 404, () -> type = "text/html", () -> status = 302, () -> server.stop(0)};
        for (Runnable failure : failures) {
            failure.run();
            Activity launcher = start(null);
            await(() -> isShown(launcher, StringIds.unreachableMessage));
            // No started activity means the browser was never opened.
            assertNull(shadowOf(launcher).getNextStartedActivity());
            // Reset after each pass, so the next launcher sees only the next failure's change.
            status = 200;
            type = "application/json";
        }
    }

    @Test
    public void retryChecksAgainUntilLaunched() throws Exception {
        setOnline(false);
        Activity launcher = start(null);
        View retry = launcher.findViewById(ViewIds.retryButton);
        retry.performClick();
        // Checked without await because the offline case is decided at once on the main thread.
        assertTrue(isShown(launcher, StringIds.noNetworkMessage));

        setOnline(true);
        status = 500;
        retry.performClick();
        // While the probe runs the old message is hidden, before the unreachable answer to status
        // 500 arrives.
        assertEquals(View.GONE, launcher.findViewById(ViewIds.messageView).getVisibility());
        await(() -> isShown(launcher, StringIds.unreachableMessage));

        status = 200;
        retry.performClick();
        await(launcher::isFinishing);
        assertOpened(launcher, SITE);
        // A click after the launch has finished must start nothing; the sleep and idle give any
        // background probe time to post its result.
        retry.performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void laterStartLaunchesAtOnceEvenOffline() throws Exception {
        Activity first = start(null);
        await(first::isFinishing);
        setOnline(false);
        // Checked without await: after a completed first start the given URL opens at once, with
        // no probe.
        Activity later = start(Uri.parse(SITE + "tempo"));
        assertTrue(later.isFinishing());
        assertOpened(later, SITE + "tempo");
    }

    @Test
    public void delegationAnswersOnlyTheOpenedBrowser() throws Exception {
        Activity launcher = start(null);
        await(launcher::isFinishing);
        // onBind returns the service's binder in-process, so calls run directly and
        // ShadowBinder.setCallingUid decides the uid the service sees.
        ITrustedWebActivityService service = ITrustedWebActivityService.Stub.asInterface(
                Robolectric.setupService(DelegationService.class).onBind(new Intent()));
        String key = "android.support.customtabs.trusted.";
        Bundle args = new Bundle();
        args.putString(key + "CHANNEL_NAME", "Reminders");

        ShadowBinder.setCallingUid(10999);
        // Uid 10999 has no package, so no stored token can match it.
        assertThrows(SecurityException.class, () -> service.areNotificationsEnabled(args));
        ShadowBinder.setCallingUid(BROWSER_UID);
        assertTrue(service.areNotificationsEnabled(args).getBoolean(key + "NOTIFICATION_SUCCESS"));
        args.putString(key + "PLATFORM_TAG", "tempo");
        args.putInt(key + "PLATFORM_ID", 1);
        args.putParcelable(key + "NOTIFICATION", new Notification.Builder(context, "any")
                .setSmallIcon(android.R.drawable.ic_dialog_info).build());
        assertTrue(service.notifyNotificationWithChannel(args).getBoolean(key + "NOTIFICATION_SUCCESS"));
        // Exactly one notification must have been posted, the one passed under PLATFORM_ID 1.
        assertEquals(1, shadowOf(context.getSystemService(NotificationManager.class)).size());
    }

    /** Starts the app as the home screen does, through its launch intent. */
    private Activity start(Uri data) throws Exception {
        // The launcher class is found through the MAIN/LAUNCHER entry, so the test follows the
        // manifest; null data makes the launcher use its default URL.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.setData(data);
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        // setup() runs the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // Capabilities without INTERNET make the active network count as offline.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (online) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private static void assertOpened(Activity launcher, String url) {
        // getNextStartedActivity consumes the intent, so a later call gives null unless another
        // activity was started; with none started, opened is null and getData throws.
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Uri.parse(url), opened.getData());
        assertEquals(BROWSER, opened.getPackage());
    }

    private static boolean isShown(Activity launcher, int messageId) {
        TextView message = launcher.findViewById(ViewIds.messageView);
        // getText returns a CharSequence, so contentEquals compares the characters rather than
        // using String.equals.
        return message.getVisibility() == View.VISIBLE && launcher.getString(messageId).contentEquals(message.getText());
    }

    /** The probe answers on a background thread: idle the main looper until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 seconds, before the final assert fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
