/*
 * Shows a website inside a WebView with bottom-navigation shortcuts, pull-to-refresh, file uploads
 * and OneSignal push setup, or shows a retry screen when no network is present at creation.
 * onCreate picks the layout from isNetworkAvailable; on the online path it calls tanimlama to find
 * the WebView and attach its WebViewClient, then siteyukle to apply settings, load the start page
 * and attach the navigation listener and WebChromeClient. shouldOverrideUrlLoading routes link
 * taps: pages on the site's hosts stay in the WebView, other links open in outside apps.
 * onShowFileChooser and onActivityResult share the pending upload callback in mUploadMessage.
 */
package com.velsania.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import java.util.Locale;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.onesignal.OneSignal;

public class HomeActivity extends AppCompatActivity {

    /**
     * Passed to OneSignal.setAppId in onCreate, after initWithContext.
     */
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    private BottomNavigationView navigationView;
    /**
     * Assigned only on the online path in onCreate; onPageFinished dereferences it, so that path
     * must set it.
     */
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Stays null on the retry screen, which has no WebView; onResume and onPause check for null
     * because of this.
     */
    WebView websayfa;
    private Button tryAgainButton;
    /**
     * Request code that onActivityResult matches to tell a file-chooser result apart from other
     * results.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 1;
    /**
     * The WebView's callback for the one pending file choice; it is set in onShowFileChooser and
     * cleared once answered or once launching the chooser fails.
     */
    private ValueCallback<Uri[]> mUploadMessage;


    /**
     * Needs websayfa already found by tanimlama, so onCreate calls tanimlama first. The settings
     * are applied before loadUrl so the first request already uses them: no cache, JavaScript and
     * DOM storage on, and a fixed mobile user agent.
     */
    public void siteyukle() {

        websayfa.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        websayfa.getSettings().setUseWideViewPort(true);
        websayfa.getSettings().setLoadWithOverviewMode(true);
        websayfa.getSettings().setJavaScriptEnabled(true);
        websayfa.getSettings().setMediaPlaybackRequiresUserGesture(false);
        websayfa.getSettings().setAllowFileAccessFromFileURLs(true);
        websayfa.getSettings().setAllowUniversalAccessFromFileURLs(true);
        websayfa.getSettings().setLoadsImagesAutomatically(true);
        websayfa.getSettings().setDomStorageEnabled(true);
        websayfa.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        websayfa.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/109.0.5414.117 Mobile Safari/537.36");



        websayfa.loadUrl("https://app.sample-site.example/");


        // Each of the four menu ids loads its own page; an id that matches none of them loads
        // nothing.
        navigationView = findViewById(R.id.anasayfaa);
        navigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.card) {
                    websayfa.loadUrl("https://sample-site.example/iletisim/");

                } else if (itemId == R.id.live) {
                    websayfa.loadUrl("https://sample-site.example/hakkimizda/");


                } else if (itemId == R.id. ana) {
                    websayfa.loadUrl("https://app.sample-site.example/");


                }  else if (itemId == R.id. kesif) {
                    websayfa.loadUrl("https://app.sample-site.example/stats.php");


                }
                // Returning true for every id makes the bar mark the tapped item as selected.
                return true;
            }
        });

        WebChromeClient webChromeClient = new WebChromeClient() {


            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // If an earlier chooser is still open, answering its callback with null cancels
                // it, so the page is not left waiting when the callback is replaced.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }

                mUploadMessage = filePathCallback;

                // createIntent builds the chooser intent from the page's file input request.
                Intent intent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent = fileChooserParams.createIntent();
                }

                try {
                    startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);
                } catch (ActivityNotFoundException e) {
                    // Clearing the callback makes onActivityResult ignore any result; the method
                    // then shows a toast and returns false.
                    mUploadMessage = null;
                    Toast.makeText(HomeActivity.this, "Dosya seçme işlemi desteklenmiyor.", Toast.LENGTH_LONG).show();
                    return false;
                }

                // True means this activity now owns the callback and will answer it in
                // onActivityResult.
                return true;
            }
        };


        websayfa.setWebChromeClient(webChromeClient);
    }


    /**
     * Sums the title's char codes and keeps the remainder mod 256 as a gray level for all three
     * channels. For example, "AB" gives 65 + 66 = 131, so rgb(131, 131, 131); a null or empty
     * title gives 0, which is black.
     */
    private int calculateTitleColor(String title) {
        char[] charArray = title == null ? new char[0] : title.toCharArray(); // Başlıksız sayfa siyah olur
        int sum = 0;
        for (char c : charArray) {
            sum += c;
        }
        int grayColor = sum % 256;
        return Color.rgb(grayColor, grayColor, grayColor);
    }

    private void setStatusBarColor(int color) {
        Window window = getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // this flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(color);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Connectivity is checked once here; the chosen layout stays until the activity is created
        // again, which the retry button does.
        if (isNetworkAvailable()) {
            setContentView(R.layout.activity_home);

            // Verbose logging to logcat, with no on-screen alerts for log messages.
            OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
            OneSignal.initWithContext(this);
            OneSignal.setAppId(ONESIGNAL_APP_ID);
            OneSignal.promptForPushNotifications();

            // Must come before siteyukle, which uses websayfa.
            tanimlama();

            // siteyukle only runs when the WebView has not loaded a URL yet.
            if (websayfa.getUrl() == null) {
                siteyukle();
            }




            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Yenileme işlemi başladığında yapılacak işlemler
                    if (isNetworkAvailable()) {
                        websayfa.reload(); // Web sitesini yenile
                    } else {
                        Toast.makeText(HomeActivity.this, "Internet Bağlantısı Yok", Toast.LENGTH_SHORT).show();
                        // İnternet bağlantısı yok, kullanıcıya bildirim gösterin
                    }
                    // The spinner is stopped at once in both branches; onPageFinished also stops
                    // it if it is still showing.
                    swipeRefreshLayout.setRefreshing(false); // Yenileme işlemini tamamla
                }
            });

        } else {
            // Retry layout: no WebView is found, so websayfa stays null.
            setContentView(R.layout.activity_no_internet);
            tryAgainButton = findViewById(R.id.try_again_button);
            tryAgainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isNetworkAvailable()) {
                        // İnternet bağlantısı varsa HomeActivity yeniden başlatılır; yukarıdaki if
                        // bloğuna tekrar girecek ve web sitesini yükleyecektir.

                        Intent intent = new Intent(HomeActivity.this, HomeActivity.class);

                        // A new HomeActivity is started and this one is finished, so onCreate
                        // checks the network again and Back does not return to the retry screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivity(intent);
                        finish();

                    } else {
                        Toast.makeText(HomeActivity.this, "Internet Bağlantısı Yok", Toast.LENGTH_SHORT).show();
                        // İnternet bağlantısı yok, kullanıcıya bildirim gösterin
                    }

                }
            });
        }
    }

    private static boolean isSiteHost(String host) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        return h.equals("sample-site.example") || h.endsWith(".sample-site.example");
    }

    /**
     * startActivity throws ActivityNotFoundException when no app handles the URI; only the
     * non-web-scheme branch in shouldOverrideUrlLoading catches it.
     */
    private void openUrlInDefaultBrowser(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Dışarıdan bir aktiviteden başlatıldığında eklemek gerekebilir
        context.startActivity(intent);
    }
    /**
     * Finds the WebView and installs the client that routes navigation and updates the status bar
     * after each page.
     */
    public void tanimlama() {



        websayfa = findViewById(R.id.site);
        websayfa.setWebViewClient(new WebViewClient() {




            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // The user agent is set again on every navigation, matching the one in siteyukle.
                websayfa.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/109.0.5414.117 Mobile Safari/537.36");


                String url;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = request.getUrl().toString();
                } else {
                    url = request.toString();
                }

                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    if (Uri.parse(url).getScheme() != null) {
                        // tel:, mailto: gibi web dışı şemaları eşleşen uygulamada açın
                        try {
                            openUrlInDefaultBrowser(url, view.getContext());
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(HomeActivity.this, "Bu bağlantıyı açacak uygulama yok.", Toast.LENGTH_SHORT).show();
                        }
                    } else if (isNetworkAvailable()) {
                        // URL şemasını düzeltin
                        view.loadUrl("http://" + url); // http şemasını ekleyin
                    } else {
                        // İnternet yoksa kullanıcıya bir mesaj gösterin
                        Toast.makeText(HomeActivity.this, "Internet Bağlantısı Yok", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // URL şeması doğruysa domaine göre karar verin
                    if (isSiteHost(Uri.parse(url).getHost())) {
                        // Eğer URL belirli bir domaine aitse, yine aynı uygulamada açın
                        view.loadUrl(url);
                    } else {
                        // Diğer URL'leri yine de varsayılan tarayıcıda açın
                        openUrlInDefaultBrowser(url, view.getContext());
                    }
                }
                // Returning true for every URL stops the WebView from loading it by itself;
                // in-site pages load only through the explicit view.loadUrl calls.
                return true; // İşlemin tamamlandığını belirtin

            }


            @Override
            public void onPageFinished(WebView view, String url) {
                // The title is only final once the page has finished loading, so the status bar
                // color is set here.
                super.onPageFinished(view, url);

                // Sayfa yüklendikten sonra web sitesinin başlığını al
                String websiteTitle = view.getTitle();
                // Bu başlığa göre bir renk belirle
                int titleColor = calculateTitleColor(websiteTitle);
                // Belirlediğin rengi status bar'a uygula
                setStatusBarColor(titleColor);




                // Yenileme işlemi tamamlandığında yapılacak işlemler
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }



                // A new listener is installed after each finished page, each starting with its own
                // startY.
                websayfa.setOnTouchListener(new View.OnTouchListener() {
                    private float startY;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                startY = event.getY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                float endY = event.getY();
                                float distance = endY - startY;
                                // For example, pressing at y=100 and dragging to y=1900 gives 1800
                                // > 1750, so the move is consumed and the WebView does not scroll.
                                // Upward drags give a negative distance and are never blocked.
                                if (distance > 1750) { // Ayarlanabilir bir değer
                                    return true; // WebView'in scroll edilmesini engelle
                                }
                                break;
                        }
                        return false;
                    }
                });
            }

        });





    }



        /**
         * Answers the pending file choice from the returned data string. A cancelled or empty
         * result sends null, so the page sees no file.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            if (requestCode == FILE_CHOOSER_RESULT_CODE) {
                // No pending callback, for example after the chooser failed to launch; there is
                // nothing to answer.
                if (mUploadMessage == null) return;

                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{ Uri.parse(dataString) };
                    }
                }

                mUploadMessage.onReceiveValue(results);
                // Clearing it lets the next onShowFileChooser start fresh without cancelling an
                // answered callback.
                mUploadMessage = null;
            }
        }


        @Override
        protected void onResume()
        {
            super.onResume();
            // İnternetsiz ekranda WebView yoktur
            if (websayfa != null) {

                // Forwards the activity's resume to the WebView, which resumes its page
                // processing.
                websayfa.onResume();
            }



        }


        @Override
        protected void onPause()
        {
            super.onPause();

            if (websayfa != null) {
                // Pauses the WebView together with the activity.
                websayfa.onPause();
            }


        }


        /**
         * True only when an active network exists and reports itself connected; it says nothing
         * about whether the site can be reached.
         */
        private boolean isNetworkAvailable() {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }



        @Override
        public void onBackPressed() {

            // The WebView is looked up by id; on the retry layout this returns null, so Back falls
            // through to the default behavior.
            WebView webView = findViewById(R.id.site);
            // WebView üzerinde geri gidilebilirlik kontrolü yapılıyor
            if (webView != null && webView.canGoBack()) {

                // Goes back within the WebView's history instead of leaving the activity.
                webView.goBack();

            } else {
                super.onBackPressed();
            }


        }
    }
