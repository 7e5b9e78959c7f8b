/*
 * Tests VoicesActivity opened the way MainActivity opens it, with six voice buttons, each tied to
 * its own SoundPool field and rate. Each pool is reached by reflection on the field name
 * "<voice>Pool", and loadAll marks the file loaded by hand. The tests then tap buttons and read
 * back the recorded playbacks and the play or pause drawable behind each button. They cover
 * toggling a voice, one voice pausing another, a ringing call pausing every voice, and recreation
 * of the screen.
 */
package crystals.pixels.voice.sound.call.changer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class VoicesActivityTest {

    /**
     * Used only as the key that the shadow pools load and record playbacks under.
     */
    private static final String FILE = "/recordings/20261216093005_hello";
    private static final String[] VOICES = {"normal", "lazy", "sluggish", "fast", "rapid", "swift"};
    private static final int[] BUTTONS = {R.id.btnNormal, R.id.btnLazy, R.id.btnSluggish,
            R.id.btnFast, R.id.btnRapid, R.id.btnSwift};
    /**
     * Indexed like VOICES and BUTTONS, so RATES[3] = 1.4 is the rate expected for "fast" on
     * btnFast.
     */
    private static final float[] RATES = {1f, 0.7f, 0.5f, 1.4f, 1.8f, 2f};
    private static final int NORMAL = 0, LAZY = 1, FAST = 3;

    private ActivityController<VoicesActivity> controller;
    private VoicesActivity activity;

    @Before
    public void openAsMainActivityDoes() {
        MainActivity.launchedVoices = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoicesActivity.class)
                .putExtra("mainActivityFile", FILE);
        controller = Robolectric.buildActivity(VoicesActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void clearFlags() {
        MainActivity.launchedVoices = false;
        AllRecordingsActivity.launchedVoices = false;
    }

    @Test
    public void eachVoicePlaysAtItsRateAndPausesOnSecondTap() {
        // Before loadAll no pool reports the file loaded, so a tap must not play anything.
        tap(NORMAL);
        assertTrue(playbacks(NORMAL).isEmpty());

        loadAll();
        for (int voice = 0; voice < VOICES.length; voice++) {
            tap(voice);
            assertEquals(1, playbacks(voice).size());
            assertEquals(RATES[voice], playbacks(voice).get(0).rate, 0f);
            assertEquals(R.drawable.pause, icon(voice));
            tap(voice);
            assertEquals(R.drawable.play, icon(voice));
            // Still one playback after the second tap, so pausing must not start a new play.
            assertEquals(1, playbacks(voice).size());
        }

        assertTrue(activity.interstitialAd.isLoaded());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void voicePausedByAnotherVoicePlaysOnNextTap() {
        loadAll();
        tap(NORMAL);
        tap(LAZY);
        // Tapping lazy has paused normal; the next normal tap makes a new play call, so normal's
        // count reaches 2.
        assertEquals(R.drawable.play, icon(NORMAL));
        tap(NORMAL);
        assertEquals(2, playbacks(NORMAL).size());
    }

    @Test
    public void ringingCallPausesEveryVoiceAndTapPlaysAgain() {
        loadAll();
        tap(FAST);
        TelephonyManager telephonyManager =
                (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Setting the call state on the shadow notifies the registered phone state listeners.
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING);
        for (int voice = 0; voice < VOICES.length; voice++) {
            assertEquals(R.drawable.play, icon(voice));
        }
        tap(FAST);
        assertEquals(2, playbacks(FAST).size());
    }

    @Test
    public void rotatedScreenPlaysTheFileAndOldScreenNoLongerHearsCalls() {
        loadAll();
        tap(FAST);
        TelephonyManager telephonyManager =
                (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // recreate() destroys the first instance and builds a new one, as rotating the screen
        // does; the ring that follows must leave the old instance's fast icon at pause, which
        // shows its listener was removed.
        VoicesActivity rotated = controller.recreate().get();
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(R.drawable.pause, icon(FAST));

        // The new instance is built from the same intent, so it loads and plays the same FILE.
        activity = rotated;
        loadAll();
        tap(NORMAL);
        assertEquals(1, playbacks(NORMAL).size());
    }

    private void tap(int voice) {
        activity.findViewById(BUTTONS[voice]).performClick();
    }

    private int icon(int voice) {
        return shadowOf(activity.findViewById(BUTTONS[voice]).getBackground()).getCreatedFromResId();
    }

    private void loadAll() {
        for (int voice = 0; voice < VOICES.length; voice++) {
            // Reports a successful load for each pool, which is what lets later taps play.
            pool(voice).notifyPathLoaded(FILE, true);
        }
    }

    private List<ShadowSoundPool.Playback> playbacks(int voice) {
        return pool(voice).getPathPlaybacks(FILE);
    }

    private ShadowSoundPool pool(int voice) {
        try {
            // Field names must follow "<voice>Pool", for example "fastPool"; renaming a field
            // makes this lookup fail with an AssertionError.
            Field field = VoicesActivity.class.getDeclaredField(VOICES[voice] + "Pool");
            field.setAccessible(true);
            return shadowOf((SoundPool) field.get(activity));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
