/*
 * Checks the static registry of open activities under Robolectric. Screens are registered in order
 * and looked up by class. The current screen is tracked as screens close, and finishing all of
 * them is verified.
 */
package com.torrevan.library.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {
    public static class DetailsActivity extends Activity {
    }

    @After
    public void clear() {
        // The registry is shared static state, so it is emptied after each test to keep one test's
        // screens out of the next.
        ActivityStack.finishAll();
    }

    @Test
    public void findsTheNewestScreenOfAClassAndFallsBackWhenTheCurrentCloses() {
        Activity home = Robolectric.buildActivity(Activity.class).get();
        DetailsActivity first = Robolectric.buildActivity(DetailsActivity.class).get();
        DetailsActivity second = Robolectric.buildActivity(DetailsActivity.class).get();
        ActivityStack.add(home);
        ActivityStack.add(first);
        ActivityStack.add(second);

        assertSame(second, ActivityStack.find(DetailsActivity.class));
        // home comes back even though both newer screens are Activity subclasses, so the lookup
        // matches the exact class here.
        assertSame(home, ActivityStack.find(Activity.class));
        assertSame(second, ActivityStack.currentActivity());

        // A screen brought back to the front is current until it closes.
        ActivityStack.currentActivity = first;
        // Removing a screen that is not the current one leaves the current screen unchanged.
        ActivityStack.remove(second);
        assertSame(first, ActivityStack.currentActivity());
        ActivityStack.remove(first);
        // With first gone, the current screen falls back to home, the only one left.
        assertSame(home, ActivityStack.currentActivity());
        assertNull(ActivityStack.find(DetailsActivity.class));
    }

    @Test
    public void finishAllClosesEveryScreen() {
        Activity home = Robolectric.buildActivity(Activity.class).create().get();
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class).create().get();
        ActivityStack.add(home);
        ActivityStack.add(details);

        ActivityStack.finishAll();

        assertTrue(home.isFinishing());
        assertTrue(details.isFinishing());
        // Finishing everything also clears the current screen.
        assertNull(ActivityStack.currentActivity());
    }
}
