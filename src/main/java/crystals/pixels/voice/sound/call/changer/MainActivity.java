package crystals.pixels.voice.sound.call.changer;

import android.app.Activity;

public class MainActivity extends Activity {

    // Read by VoicesActivity to choose which extra holds the file to play.
    public static boolean launchedVoices = false;
}
