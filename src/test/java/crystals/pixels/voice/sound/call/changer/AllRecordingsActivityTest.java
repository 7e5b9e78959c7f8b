/*
 * Seeds the recordings folder with three files, opens the list through MainActivity's recordings
 * button, and checks the name and date each row shows. It then taps a row and checks the intent
 * sent to VoicesActivity. Starting from MainActivity reaches the folder the list reads, because
 * both resolve it through recordingsFolder.
 */
package crystals.pixels.voice.sound.call.changer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllRecordingsActivityTest {

    /**
     * launchedVoices is static, so it is reset here to keep it from carrying over into later
     * tests.
     */
    @After
    public void clearFlag() {
        AllRecordingsActivity.launchedVoices = false;
    }

    @Test
    public void listsRecordingsAndOpensOneInVoices() throws Exception {
        // The expected dates use English month names and AM/PM, so the locale is pinned.
        Locale.setDefault(Locale.US);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File folder = MainActivity.recordingsFolder(main);
        new File(folder, "20261216093005_hello").createNewFile();
        new File(folder, "20261215170000_my_voice").createNewFile();
        new File(folder, "notes").createNewFile();

        main.findViewById(R.id.btnRecordings).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        AllRecordingsActivity activity = Robolectric.buildActivity(AllRecordingsActivity.class, opened).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.recordingsList);
        shadowOf(list).populateItems();

        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.put(((TextView) list.getChildAt(i).findViewById(R.id.fileName)).getText().toString(),
                    ((TextView) list.getChildAt(i).findViewById(R.id.fileDate)).getText().toString());
        }
        assertEquals(3, rows.size());
        // "20261216093005_hello" shows as the name "hello" with the date Dec 16,2026 09:30 AM;
        // "notes" has no timestamp prefix and shows under its whole name with an empty date.
        assertEquals("Dec 16,2026 09:30 AM", rows.get("hello"));
        // "my_voice" keeps its inner underscore, so only the first underscore separates the
        // timestamp from the name.
        assertEquals("Dec 15,2026 05:00 PM", rows.get("my_voice"));
        assertEquals("", rows.get("notes"));

        // The position is looked up in the activity's own list because File.list gives no fixed
        // order.
        int position = activity.recordings.indexOf("20261215170000_my_voice");
        list.performItemClick(list.getChildAt(position), position, position);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoicesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new File(folder, "20261215170000_my_voice").getAbsolutePath(),
                next.getStringExtra("allRecordingActivityFile"));
        assertTrue(AllRecordingsActivity.launchedVoices);
    }
}
