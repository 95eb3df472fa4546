/*
 * Robolectric test that builds and sets up the credits screen, clicks its back button and checks
 * the one intent it started: MainActivity reordered to the front, with the credits screen
 * finishing.
 */
package com.privodex.musicgenerator;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void backButtonBringsTheMainScreenToFront() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.backButton).performClick();

        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // assertEquals compares the whole flag word, so any flag added next to the reorder flag
        // also fails.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, intent.getFlags());
        assertTrue(about.isFinishing()); // no credits screen is left behind
    }
}
