/*
 * Drives HomeActivity under Robolectric and checks what the user sees: the start page and WebView
 * settings, bottom-navigation loads, pull-to-refresh, the offline screen and its retry, link
 * routing, status bar colouring, the file chooser, back handling and pause/resume. Each test
 * launches through launch(), whose setup() has already run create, start and resume. Network state
 * is faked on the shadow ConnectivityManager with setOnline. Started intents and toasts are read
 * back from the application shadow, and nextStarted consumes the started intents in order.
 */
package com.velsania.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Toast text the tests expect whenever an action is refused for lack of network; it is
     * compared verbatim with the latest toast.
     */
    private static final String NO_INTERNET = "Internet Bağlantısı Yok";

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible, so the
     * returned controller's activity is already on screen; the offline test also uses it to start
     * the restart intent it captured.
     */
    private static ActivityController<HomeActivity> start(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    /**
     * Uses the launcher's own intent for this package, so the activity sees the same action and
     * category as a real start.
     */
    private static ActivityController<HomeActivity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Setting the active network to null makes the device look disconnected, and the online case
     * installs a connected Wi-Fi NetworkInfo; the setting holds for the rest of the test, so later
     * launches in the same test see it.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Removes and returns the oldest queued start, or null when none is left, so each call
     * consumes one entry.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Minimal main-frame GET request with a gesture and no headers, enough for
     * shouldOverrideUrlLoading to read its URL; the string goes through Uri.parse unchanged, so
     * scheme-less strings arrive without a scheme.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void onlineStartLoadsTheSite() {
        // The start page is the site root, and JavaScript and DOM storage must both be on.
        WebView site = launch().get().findViewById(R.id.site);
        assertEquals("https://app.sample-site.example/", shadowOf(site).getLastLoadedUrl());
        assertTrue(site.getSettings().getJavaScriptEnabled());
        assertTrue(site.getSettings().getDomStorageEnabled());
    }

    @Test
    public void bottomNavigationLoadsEachPage() {
        HomeActivity activity = launch().get();
        WebView site = activity.findViewById(R.id.site);
        // Parallel arrays: clicking items[i] must leave urls[i] as the last loaded URL, and the
        // home item comes last so switching back to the root is covered too.
        int[] items = {R.id.kesif, R.id.live, R.id.card, R.id.ana};
        String[] urls = {"https://app.sample-site.example/stats.php", "https://sample-site.example/hakkimizda/",
                "https://sample-site.example/iletisim/", "https://app.sample-site.example/"};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            assertEquals(urls[i], shadowOf(site).getLastLoadedUrl());
        }
    }

    /** A user's pull; Robolectric never draws, so the spinner's view is told its animation ended. */
    private static void pullDown(SwipeRefreshLayout layout) throws Exception {
        // All events share one timestamp, and the moves go down in 50 px steps to 1500 px, well
        // past the distance that triggers a refresh, so the release leaves the layout refreshing.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 1500; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1500, 0));
        assertTrue(layout.isRefreshing());
        // onAnimationEnd is protected on View, hence reflection; in SwipeRefreshLayout the
        // spinner's animation end is what calls the OnRefreshListener.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // Only the spinner is an ImageView, so the WebView child is skipped.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ImageView) {
                animationEnd.invoke(layout.getChildAt(i));
            }
        }
    }

    @Test
    public void pullToRefreshReloadsOnlineAndWarnsOffline() throws Exception {
        HomeActivity activity = launch().get();
        WebView site = activity.findViewById(R.id.site);
        SwipeRefreshLayout layout = activity.findViewById(R.id.swipeRefreshLayout);

        pullDown(layout);
        // Online, one pull reloads once, and the listener must clear the refreshing flag itself.
        assertEquals(1, shadowOf(site).getReloadInvocations());
        assertFalse(layout.isRefreshing());

        setOnline(false);
        pullDown(layout);
        // The count stays at 1, so the offline pull reloaded nothing; it only toasts and stops the
        // spinner.
        assertEquals(1, shadowOf(site).getReloadInvocations());
        assertEquals(NO_INTERNET, ShadowToast.getTextOfLatestToast());
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void offlineStartShowsNoInternetScreenUntilTheNetworkIsBack() {
        // The network is cut before launch, so the activity comes up offline with a layout that
        // has no WebView.
        setOnline(false);
        HomeActivity offline = launch().get();
        assertNull(offline.findViewById(R.id.site));
        View tryAgain = offline.findViewById(R.id.try_again_button);

        // Still offline, retry only toasts and starts nothing.
        tryAgain.performClick();
        assertEquals(NO_INTERNET, ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Once online, retry must restart HomeActivity with new-task and clear-top and finish this
        // instance; starting the captured intent then gives a screen with the WebView.
        setOnline(true);
        tryAgain.performClick();
        Intent restart = nextStarted();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags());
        assertTrue(offline.isFinishing());
        assertNotNull(start(restart).get().findViewById(R.id.site));
    }

    @Test
    public void linksOnTheSiteStayInTheAppAndOthersOpenTheBrowser() {
        WebView site = launch().get().findViewById(R.id.site);
        WebViewClient client = shadowOf(site).getWebViewClient();
        // Drops any start queued during launch, so the null check below only sees starts caused by
        // these links.
        nextStarted();

        // Links on the site and its app subdomain are consumed and loaded in the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(site, request("https://sample-site.example/blog/")));
        assertEquals("https://sample-site.example/blog/", shadowOf(site).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(site, request("https://app.sample-site.example/stats.php"));
        assertEquals("https://app.sample-site.example/stats.php", shadowOf(site).getLastLoadedUrl());
        assertNull(nextStarted());

        // The site's name appears only in the path here, and the link must still open outside
        // through ACTION_VIEW, leaving the WebView on its last page.
        assertTrue(client.shouldOverrideUrlLoading(site, request("https://other.example/sample-site.example")));
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/sample-site.example", browser.getDataString());
        assertEquals("https://app.sample-site.example/stats.php", shadowOf(site).getLastLoadedUrl());

        // Non-web schemes such as tel: also leave the app, with the URL as the intent data.
        assertTrue(client.shouldOverrideUrlLoading(site, request("tel:+905551112233")));
        assertEquals("tel:+905551112233", nextStarted().getDataString());
        assertEquals("https://app.sample-site.example/stats.php", shadowOf(site).getLastLoadedUrl());
        // From here startActivity throws when no activity resolves the intent, so the intent: URL
        // must end in a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(site, request("intent://scan/#Intent;scheme=zxing;end")));
        assertEquals("Bu bağlantıyı açacak uygulama yok.", ShadowToast.getTextOfLatestToast());

        client.shouldOverrideUrlLoading(site, request("sample-site.example/iletisim/"));
        assertEquals("http://sample-site.example/iletisim/", shadowOf(site).getLastLoadedUrl());
        setOnline(false);
        client.shouldOverrideUrlLoading(site, request("sample-site.example/hakkimizda/"));
        assertEquals("http://sample-site.example/iletisim/", shadowOf(site).getLastLoadedUrl());
        assertEquals(NO_INTERNET, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishedPageColoursTheStatusBarAndStopsTheRefresh() {
        HomeActivity activity = launch().get();
        WebView site = activity.findViewById(R.id.site);
        SwipeRefreshLayout layout = activity.findViewById(R.id.swipeRefreshLayout);
        // Set by hand so the test can see the finished page clear it.
        layout.setRefreshing(true);

        // Makes the next loadUrl fire the client's page callbacks; idling the main looper then
        // runs anything they posted.
        shadowOf(site).performSuccessfulPageLoadClientCallbacks();
        site.loadUrl("https://app.sample-site.example/");
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric's title is the URL: its characters add up to 3047, and 3047 % 256 = 231.
        assertEquals(Color.rgb(231, 231, 231), activity.getWindow().getStatusBarColor());
        assertFalse(layout.isRefreshing());
        View.OnTouchListener touch = shadowOf(site).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        // With the gesture starting at y 0, a move to 1000 is let through and a move to 1800 is
        // consumed, so the listener swallows only a long downward drag, with its cut-off between
        // these two distances.
        assertFalse(touch.onTouch(site, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0)));
        assertFalse(touch.onTouch(site, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1000, 0)));
        assertTrue(touch.onTouch(site, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1800, 0)));

        // A page that ends with no title (e.g. after a load error) leaves a black status bar.
        layout.setRefreshing(true);
        // A new WebView is passed because, unlike the loaded site, it has no title.
        shadowOf(site).getWebViewClient().onPageFinished(new WebView(activity), "about:blank");
        assertEquals(Color.BLACK, activity.getWindow().getStatusBarColor());
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void fileChooserHandsThePickedFileToThePage() {
        HomeActivity activity = launch().get();
        WebChromeClient chrome = shadowOf((WebView) activity.findViewById(R.id.site)).getWebChromeClient();
        // One slot per attempt, as the lambdas can only write into an effectively final array.
        Uri[][] given = new Uri[3][];
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"*/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
        };

        // The chooser is started for result with request code 1, and an OK result carrying one
        // content URI must reach the callback as a one-element array.
        assertTrue(chrome.onShowFileChooser(null, uris -> given[0] = uris, params));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        Uri file = Uri.parse("content://media/external/file/7");
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[] {file}, given[0]);

        // Pre-filled so the null check proves the callback ran with null on cancel, not that it
        // never ran.
        given[1] = new Uri[0];
        chrome.onShowFileChooser(null, uris -> given[1] = uris, params);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertNull(given[1]);

        // With resolution checked, the chooser intent cannot start: onShowFileChooser must return
        // false and toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(chrome.onShowFileChooser(null, uris -> given[2] = uris, params));
        assertEquals("Dosya seçme işlemi desteklenmiyor.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backGoesBackInTheWebViewThenLeaves() {
        HomeActivity activity = launch().get();
        WebView site = activity.findViewById(R.id.site);
        shadowOf(site).setCanGoBack(true);
        // With history, back goes back in the WebView and keeps the activity.
        activity.onBackPressed();
        assertEquals(1, shadowOf(site).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(site).setCanGoBack(false);
        // Without history, goBack is not called again and the activity finishes.
        activity.onBackPressed();
        assertEquals(1, shadowOf(site).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseAndResumeReachTheWebViewAndSpareTheOfflineScreen() {
        ActivityController<HomeActivity> home = launch();
        WebView site = home.get().findViewById(R.id.site);
        // setup() has resumed the WebView but not paused it; pause on the controller must reach
        // it.
        assertTrue(shadowOf(site).wasOnResumeCalled());
        assertFalse(shadowOf(site).wasOnPauseCalled());
        home.pause();
        assertTrue(shadowOf(site).wasOnPauseCalled());

        setOnline(false);
        // An offline launch has no WebView, and the test only needs this pause and resume to throw
        // nothing.
        launch().pause().resume();
    }
}
