/*
 * Records microphone audio into a named file in the app's files folder, then hands that file to
 * VoicesActivity; a second button opens the list of saved recordings. The record button toggles on
 * whether recorder is null: the first tap starts a recording, and the next tap stops and releases
 * it and launches VoicesActivity. startRecording stores the new file's path in filePath, and
 * stopRecording reads it back, so a stop relies on an earlier start in the same instance.
 */
package crystals.pixels.voice.sound.call.changer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends Activity implements View.OnClickListener{

    // Read by VoicesActivity to choose which extra holds the file to play.
    public static boolean launchedVoices = false;

    EditText nameEdit;
    Button recordButton;
    MediaRecorder recorder;
    /**
     * Set on start and read on stop; it outlives the recorder so that the finished file's path can
     * still be passed on.
     */
    String filePath;

    /**
     * The folder that recordings are written to and listed from: the app's own files folder.
     */
    public static File recordingsFolder(Context context){
        return context.getFilesDir();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // From API 23 the manifest's permission alone no longer grants the microphone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 0);
        }

        nameEdit = findViewById(R.id.recordingName);
        recordButton = findViewById(R.id.btnRecord);
        recordButton.setOnClickListener(this);
        findViewById(R.id.btnRecordings).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnRecord:{
                if (recorder == null) {
                    startRecording();
                }
                else {
                    stopRecording();
                }
                break;
            }
            case R.id.btnRecordings:{
                startActivity(new Intent(this, AllRecordingsActivity.class));
                break;
            }
        }
    }

    private void startRecording(){
        String name = nameEdit.getText().toString();
        // Item names are "<timestamp>_<name>", so an empty name would give an item with no name.
        if (name.isEmpty()){
            Toast.makeText(this, R.string.enter_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: a clip made at 09:30:05 on 16 Dec 2026 gives "20261216093005", so the name
        // "hello" becomes the file "20261216093005_hello"; clips that share a name stay distinct
        // when they are made in different seconds.
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        filePath = new File(recordingsFolder(this), timestamp + "_" + name).getAbsolutePath();

        // The calls follow the order MediaRecorder needs: audio source, then output format, then
        // encoder and output file, then prepare and start.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(filePath);
        try {
            recorder.prepare();
        }
        catch (IOException e){
            e.printStackTrace();
        }
        recorder.start();
        recordButton.setText(R.string.stop);
    }

    private void stopRecording(){
        recorder.stop();
        recorder.release();
        // Setting recorder back to null returns the toggle to idle, so the next tap starts a new
        // recording.
        recorder = null;
        recordButton.setText(R.string.record);

        launchedVoices = true;
        Intent intent = new Intent(this, VoicesActivity.class);
        intent.putExtra("mainActivityFile", filePath);
        startActivity(intent);
    }
}
