/*
 * Lists every file in the recordings folder and, when a row is tapped, opens VoicesActivity with
 * that file's absolute path. The adapter and onItemClick share one list of names, so a row's
 * position indexes the same name that the row shows.
 */
package crystals.pixels.voice.sound.call.changer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class AllRecordingsActivity extends Activity implements AdapterView.OnItemClickListener{

    // Read by VoicesActivity to choose which extra holds the file to play.
    public static boolean launchedVoices = false;

    File directory;
    ArrayList<String> recordings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_recordings);

        directory = MainActivity.recordingsFolder(this);
        // Holds bare file names, not paths; onItemClick joins the chosen name back onto directory.
        recordings = new ArrayList<>(Arrays.asList(directory.list()));

        ListView recordingsList = findViewById(R.id.recordingsList);
        // The folder path goes to the adapter as well, since the list it gets holds only names.
        recordingsList.setAdapter(new RecordingsAdapter(this, recordings, directory.getAbsolutePath()));
        recordingsList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        launchedVoices = true;
        Intent intent = new Intent(this, VoicesActivity.class);
        intent.putExtra("allRecordingActivityFile", new File(directory, recordings.get(position)).getAbsolutePath());
        startActivity(intent);
    }
}
