/*
 * Checks app start-up and two small helpers under Robolectric. The first test finds the launcher
 * activity through the package manager, runs the main looper past the splash timer, then starts
 * MainActivity from the intent the splash sent, which must fill the user phone both in
 * UserConstant and in FileHelper's "usernameInfo" file. The others write and read back a long text
 * through FileHelper, and check that a destroyed SplashActivity leaves no network callback
 * registered. This class doesn't extend TestSupport, so no stub server is started by it.
 */
package com.example.LFapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.example.LFapp.util.FileHelper;
import com.example.LFapp.util.UserConstant;
import com.example.LFapp.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherOpensMainActivityAfterTheSplashTimer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher's class comes from the launch intent's component name, so the test follows
        // whatever activity the manifest marks as launcher.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // Nothing may be started before the timer has run.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // Moves the main looper clock 1100 ms on and runs every task due by then, so the splash
        // timer must fire within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash screen must finish itself once MainActivity is started.
        assertEquals(true, splash.isFinishing());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertEquals("13800138000", UserConstant.USER_PHONE);
        assertEquals("13800138000", new com.example.LFapp.util.FileHelper(context).read("usernameInfo"));
    }

    @Test
    public void aSavedTextLongerThanTheReadBufferReadsBackWhole() throws Exception {
        FileHelper helper = new FileHelper(RuntimeEnvironment.getApplication());
        // 400 characters, long enough that reading back must go past a single fill of the read
        // buffer.
        String text = "公考资讯".repeat(100);
        helper.save("long", text);
        assertEquals(text, helper.read("long"));
    }

    @Test
    public void aDestroyedScreenUnregistersTheNetworkCallback() {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Takes the splash screen through its whole life up to destroy before the connectivity
        // manager's callbacks are checked.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        assertTrue(shadowOf(network).getNetworkCallbacks().isEmpty());
    }
}
