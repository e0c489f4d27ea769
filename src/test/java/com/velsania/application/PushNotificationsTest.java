/*
 * Checks that starting HomeActivity while the app's notifications are disabled makes OneSignal
 * open its permission screen. Notifications are turned off on the shadow NotificationManager
 * before the launch.
 */
package com.velsania.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** OneSignal keeps its state for the JVM's life: this class runs in a fork of its own (see pom.xml). */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {
    @Test
    public void startWithNotificationsOffAsksForThePermission() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);

        Robolectric.buildActivity(HomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();

        // Only the first started intent is read, so the permission activity must be the first
        // start after launch.
        assertEquals("com.onesignal.PermissionsActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
