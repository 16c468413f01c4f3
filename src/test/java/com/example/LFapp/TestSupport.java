/*
 * Before any test in a class, StubServer is started; the helpers then drive Robolectric's paused
 * main looper. idle runs 50 ms of queued looper work, and waitFor repeats idle with a real 50 ms
 * sleep so background network threads get time to answer; row and started build on it. Screens
 * built by open(intent, type) are kept in opened and torn down after every test, while main() and
 * the other open variants leave theirs running. Most helpers take started intents with
 * getNextStartedActivity, so each intent can be read only once.
 */
package com.example.LFapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.LFapp.stubserver.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

// the tests' base: starts the stub servers and holds the helpers they share
public class TestSupport {

    // screens opened with open(intent, type), closed after each test so that none hears the next test's events
    public static final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void servers() {
        StubServer.start();
    }

    @After
    public void closeOpened() {
        // Closes newest first, so a screen started from another goes down before the one that
        // started it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        // Cleared because the list is static and would otherwise carry controllers into the next
        // test.
        opened.clear();
    }

    public static void idle() {
        // Advances the looper clock by 50 ms and runs the posted and delayed tasks due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    // polls until the condition holds, ~10 s at most
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms looper time plus a 50 ms real sleep; a condition that holds
        // after 3 rounds returns after about 150 ms, and one never met fails the final assert with
        // "timed out".
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    // waits for the screen the activity starts
    public static Intent started(Activity activity) throws InterruptedException {
        // peek leaves the intent in place while polling; the get below then removes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static MainActivity main() {
        // Builds a new MainActivity on every call, which is not added to opened.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // taps the MainActivity entry with this text and gives the intent it starts
    public static Intent entry(Activity main, String name) {
        // Clicks every touchable TextView whose text equals the name, then returns a started
        // intent, or null when nothing was started.
        for (View v : main.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && name.contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    public static void select(TabLayout tabs, String title) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals compares the title with the tab's CharSequence text, whatever its
            // concrete type.
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        // Runs everything now queued, so the tab change's listeners and fragment work are done
        // before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F fragment(List<Fragment> fragments, Class<F> type) {
        for (Fragment f : fragments) {
            // Matches the exact class only, not subclasses, and returns the first match.
            if (f.getClass() == type) {
                return (F) f;
            }
        }
        // Fails the test naming the missing fragment type.
        throw new AssertionError("no " + type.getSimpleName());
    }

    // the screen the intent names
    public static Activity open(Intent intent) throws Exception {
        // Builds whatever activity class the intent names; it is not added to opened.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        idle();
        return activity;
    }

    // the screen of the intent, which must be of this type; closed after the test
    public static <T extends Activity> T open(Intent intent, Class<T> type) {
        // Checks the target class first, so a wrong screen fails with both names instead of a
        // ClassCastException later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Builds the given class with the intent, without checking the intent's component and
        // without adding it to opened.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // the row at a position once the list shows it
    public static View row(RecyclerView list, int position) throws InterruptedException {
        // Scrolls first because a view holder exists only for a position the list has laid out.
        list.scrollToPosition(position);
        idle();
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    public static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
