package com.velsania.application;

import android.content.Context;
import android.view.Menu;
import android.webkit.WebView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts the app in its host here, Robolectric, as the launcher does (the network is up by default)
 * and prints what the home screen shows. Not part of the test suite: README.md gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Context app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        WebView site = home.findViewById(R.id.site);
        Menu menu = ((BottomNavigationView) home.findViewById(R.id.anasayfaa)).getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            items.append(i == 0 ? "" : " | ").append(menu.getItem(i).getTitle());
        }
        System.out.println("Screen: " + home.getClass().getSimpleName() + " (" + home.getTitle() + ")");
        System.out.println("WebView loaded: " + Shadows.shadowOf(site).getLastLoadedUrl());
        System.out.println("Bottom navigation: " + items);
    }
}
