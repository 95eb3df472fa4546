/*
 * Robolectric tests for the main screen. Each test gets a freshly set-up MainActivity and wraps
 * its private sound pool in a ShadowSoundPool. The music tests click the toggle, advance the main
 * looper's virtual clock with idle, and read the sounds played with played(). played() clears the
 * shadow's record, so each call sees only the sounds since the one before. One test swaps in a
 * scripted Random to fix every note.
 */
package com.privodex.musicgenerator;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // The sounds in the order of MainActivity's instrument array
    private static final int[] SOUNDS = {R.raw.s30, R.raw.s32, R.raw.s33, R.raw.s35, R.raw.s37,
            R.raw.s39, R.raw.s40, R.raw.s42, R.raw.s44, R.raw.s45, R.raw.s47, R.raw.s49, R.raw.s51};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ToggleButton toggle;
    private ShadowSoundPool pool;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        toggle = activity.findViewById(R.id.toggleButton);
        // The field is private, so it is read by name; renaming it in MainActivity breaks every
        // test here.
        pool = shadowOf((SoundPool) ReflectionHelpers.getField(activity, "soundPool"));
    }

    /** Indices of the sounds played since the last call. */
    private List<Integer> played() {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < SOUNDS.length; ++i) {
            if (pool.wasResourcePlayed(SOUNDS[i])) {
                indices.add(i);
            }
        }
        // Clearing here is what splits the played sounds into one list per tick in the tick test.
        pool.clearPlayed();
        return indices;
    }

    private static void idle(long millis) {
        // Runs the main looper tasks that fall due within the window on the virtual clock, without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startsWithItsControlsAndThe13SoundsLoaded() {
        assertFalse(toggle.isChecked());
        assertTrue(activity.findViewById(R.id.aboutButton).isShown());
        for (int sound : SOUNDS) {
            pool.notifyResourceLoaded(sound, true); // throws for a sound that was never loaded
        }
    }

    @Test
    public void toggleStartsAndStopsTheMusic() {
        toggle.performClick();
        assertFalse(played().isEmpty()); // the first tick plays at once
        idle(2000); // up to the next bass tick
        assertFalse(played().isEmpty());

        toggle.performClick();
        // A window this long spans many ticks, so an empty result shows the loop stopped, not just
        // a gap between notes.
        idle(10000);
        assertTrue(played().isEmpty());

        toggle.performClick();
        idle(2000);
        assertFalse(played().isEmpty());

        // A rotation destroys the screen: its loop stops and its sounds are released
        SoundPool sounds = ReflectionHelpers.getField(activity, "soundPool");
        // pool and activity still refer to the destroyed activity, so the empty played() below
        // shows its loop stopped; the new activity's pool is not checked.
        controller.recreate();
        idle(2000);
        assertTrue(played().isEmpty());
        assertEquals(0, (int) ReflectionHelpers.getField(sounds, "mState"));
    }

    @Test
    public void eachTickPlaysTheBassPairEvery8TicksAndTheSopranoEvery2To4Ticks() {
        // Draws consume these values in call order. Traced: tick 0 takes 4 (bound 5, bass 4 and
        // 6), 7 (bound 8, soprano 7 + 5 = 12), 0 (bound 3, next soprano two ticks later at tick
        // 2).
        final Queue<Integer> script = new LinkedList<>(List.of(4, 7, 0, 0, 2, 3, 1, 0, 1, 0));
        final List<Integer> bounds = new ArrayList<>();
        // Only nextInt(int) is scripted; a draw beyond the ten values makes script.remove() throw
        // and fails the test.
        activity.rand = new Random() {
            @Override
            public int nextInt(int bound) {
                bounds.add(bound);
                return script.remove();
            }
        };
        List<List<Integer>> ticks = new ArrayList<>();
        toggle.performClick();
        for (int tick = 0; tick < 10; ++tick) {
            // Read before idling, because the first tick plays on the click itself; each idle(250)
            // then advances to the next tick.
            ticks.add(played());
            idle(250);
        }
        // Tick 0: bass 4 and 6, soprano 7 + 5, ostinatoLength = 1; tick 2: soprano 5,
        // ostinatoLength = 3; tick 6: soprano 8, ostinatoLength = 2; tick 8: bass 0 and 2;
        // tick 9: soprano 6.
        assertEquals(List.of(List.of(4, 6, 12), List.of(), List.of(5), List.of(), List.of(),
                List.of(), List.of(8), List.of(), List.of(0, 2), List.of(6)), ticks);
        // Checks the bound and order of every draw: at tick 0 the bass draw comes before the
        // soprano pitch and its gap.
        assertEquals(List.of(5, 8, 3, 8, 3, 8, 3, 5, 8, 3), bounds);
    }

    @Test
    public void aboutButtonOpensTheCredits() {
        activity.findViewById(R.id.aboutButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the captured intent, so the credits screen starts the way the click would
        // start it.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("Credit for Piano Sounds",
                ((TextView) about.findViewById(R.id.soundCreditTitle)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.soundCreditText)).getText().toString()
                .contains("Freesound.org"));
    }
}
