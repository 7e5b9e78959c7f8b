/*
 * Tests MainActivity's record button. A named recording lands in the files folder under a
 * timestamped name and is passed to VoicesActivity, while an empty name starts nothing and shows a
 * toast. Each test gets a freshly set-up activity, and the static launch flag is reset afterwards.
 */
package crystals.pixels.voice.sound.call.changer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void clearFlag() {
        MainActivity.launchedVoices = false;
    }

    @Test
    public void recordsNamedClipAndOpensItInVoices() {
        // setup() has already run onCreate, which made the permission request checked here.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        ((EditText) activity.findViewById(R.id.recordingName)).setText("hello");
        activity.findViewById(R.id.btnRecord).performClick();
        // The path is read while recording is under way, since stopRecording sets recorder back to
        // null.
        String path = shadowOf(activity.recorder).getOutputPath();
        activity.findViewById(R.id.btnRecord).performClick();

        File file = new File(path);
        assertEquals(MainActivity.recordingsFolder(activity), file.getParentFile());
        // \d{14} matches the yyyyMMddHHmmss timestamp, for example 20261216093005.
        assertTrue(file.getName(), file.getName().matches("\\d{14}_hello"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoicesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(path, next.getStringExtra("mainActivityFile"));
        assertTrue(MainActivity.launchedVoices);
    }

    @Test
    public void emptyNameRecordsNothing() {
        // Clears any activity started during setup, so a null below means the tap itself started
        // none.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.btnRecord).performClick();

        assertNull(activity.recorder);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.enter_name), ShadowToast.getTextOfLatestToast());
    }
}
