/*
 * Plays one audio file back at six fixed speeds, each from its own SoundPool behind its own toggle
 * button. onCreate picks the file path from an intent extra chosen by static launch flags in
 * MainActivity and AllRecordingsActivity, builds the six pools and loads the same file into each
 * one. A button does nothing until its pool's load-complete callback sets the matching loaded
 * flag. A tap on an idle voice pauses every pool through pauseAllAndResetButtons and then starts
 * that voice, while a tap on the playing voice pauses it, keeping the integer playing flags and
 * the play/pause icons in step. A call-state listener pauses everything on a ringing or answered
 * call, the back key goes through an interstitial ad before the screen closes, and onDestroy
 * releases the pools, unregisters the listener and clears the launch flags.
 */
package crystals.pixels.voice.sound.call.changer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Registered as the click listener of all six voice buttons; onClick tells them apart by view id.
 */
public class VoicesActivity extends Activity implements View.OnClickListener{

    /**
     * Path passed to every SoundPool.load call; it stays null if neither launch flag is set when
     * onCreate runs.
     */
    String filePath;
    Intent intent;
    /**
     * Shown from onBackPressed; its close listener is what finishes the activity once an ad has
     * been shown.
     */
    InterstitialAd interstitialAd;
    /**
     * Kept in a field so that onDestroy can unregister the very instance that onCreate registered.
     */
    PhoneStateListener phoneStateListener;

    //normal
    private SoundPool normalPool;
    /**
     * Set to true only from this pool's load-complete callback; onClick ignores taps on the normal
     * button while it is false. The other five voices follow the same pattern, each with its own
     * pool, loaded flag, sample id and button.
     */
    private boolean normalLoaded;
    /**
     * Sample id returned by load and passed to play; each pool holds just this one sample.
     */
    private int normalSoundId;
    Button normalButton;

    //Lazy
    private SoundPool lazyPool;
    private boolean lazyLoaded;
    private int lazySoundId;
    Button lazyButton;

    //Sluggish
    private SoundPool sluggishPool;
    private boolean sluggishLoaded;
    private int sluggishSoundId;
    Button sluggishButton;

    //Fast
    private SoundPool fastPool;
    private boolean fastLoaded;
    private int fastSoundId;
    Button fastButton;

    //Rapid
    private SoundPool rapidPool;
    private boolean rapidLoaded;
    private int rapidSoundId;
    Button rapidButton;

    //Swift
    private SoundPool swiftPool;
    private boolean swiftLoaded;
    private int swiftSoundId;
    Button swiftButton;

    /**
     * 1 while this voice was last started from its button and shows the pause icon, 0 otherwise.
     * Only onClick sets a flag to 1, and only right after pauseAllAndResetButtons has zeroed all
     * six, so at most one flag is 1 at a time. Play is called without looping, so a voice that
     * reaches its end keeps flag 1 and the pause icon; its next tap takes the pause branch and
     * only a second tap plays it again.
     */
    int normalPlaying =0;
    int lazyPlaying = 0;
    int sluggishPlaying = 0;
    int fastPlaying = 0;
    int rapidPlaying = 0;
    int swiftPlaying = 0;

    /**
     * Creates the interstitial and requests its first ad at once, so one may be ready by the time
     * onBackPressed checks isLoaded.
     */
    private void setupInterstitialAd(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitialunitid));
        loadAdRequest();
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed(){
                // Closing the ad is the exit path for the back key: a new request is issued on the
                // same object, then the activity finishes.
                loadAdRequest();
                finish();
            }
        });
    }

    /**
     * Builds a default request with no extra options; used for the first load and again after each
     * close.
     */
    private void loadAdRequest(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * The AudioAttributes and SoundPool.Builder APIs exist only from Lollipop, which is why
     * onCreate calls this behind an SDK check and uses initSoundPools otherwise.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void initSoundPoolsWithAttributes() {

        // One attribute set, game usage with sonification content, is shared by all six pools.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        normalPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(10).build();
        lazyPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(10).build();
        sluggishPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(10).build();
        fastPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(10).build();
        rapidPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(10).build();
        swiftPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(10).build();
    }

    protected void initSoundPools() {
        // Pre-Lollipop constructor: up to 10 streams per pool, the music stream type, and
        // sample-rate quality 0, the default value.
        normalPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        lazyPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        sluggishPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        fastPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        rapidPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        swiftPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * Each block runs for a voice whose flag is 0 and pauses every pool except that voice's own.
     * When two or more flags are 0, every pool ends up paused, including the one about to play.
     * Every icon is reset to play, so every *Playing flag is reset to 0 with it: a voice paused
     * here plays again on its next tap.
     */
    public void pauseAllAndResetButtons(){
        // Every call comes from onClick with the tapped voice's flag at 0, and at most one flag is
        // ever 1, so at least five of these six blocks run. Two running blocks skip different
        // pools, so together they pause all six. Example: normal is playing with flag 1 and lazy
        // is tapped; the normal block is skipped, but the lazy block pauses normal and the
        // sluggish block pauses lazy.
        if (normalPlaying == 0){
            lazyPool.autoPause();
            lazyButton.setBackgroundResource(R.drawable.play);

            sluggishPool.autoPause();
            sluggishButton.setBackgroundResource(R.drawable.play);

            fastPool.autoPause();
            fastButton.setBackgroundResource(R.drawable.play);

            rapidPool.autoPause();
            rapidButton.setBackgroundResource(R.drawable.play);

            swiftPool.autoPause();
            swiftButton.setBackgroundResource(R.drawable.play);
        }
        if(lazyPlaying == 0){
            normalPool.autoPause();
            normalButton.setBackgroundResource(R.drawable.play);

            sluggishPool.autoPause();
            sluggishButton.setBackgroundResource(R.drawable.play);

            fastPool.autoPause();
            fastButton.setBackgroundResource(R.drawable.play);

            rapidPool.autoPause();
            rapidButton.setBackgroundResource(R.drawable.play);

            swiftPool.autoPause();
            swiftButton.setBackgroundResource(R.drawable.play);
        }
        if (sluggishPlaying == 0){
            normalPool.autoPause();
            normalButton.setBackgroundResource(R.drawable.play);

            lazyPool.autoPause();
            lazyButton.setBackgroundResource(R.drawable.play);

            fastPool.autoPause();
            fastButton.setBackgroundResource(R.drawable.play);

            rapidPool.autoPause();
            rapidButton.setBackgroundResource(R.drawable.play);

            swiftPool.autoPause();
            swiftButton.setBackgroundResource(R.drawable.play);
        }
        if(fastPlaying == 0){
            normalPool.autoPause();
            normalButton.setBackgroundResource(R.drawable.play);

            lazyPool.autoPause();
            lazyButton.setBackgroundResource(R.drawable.play);

            sluggishPool.autoPause();
            sluggishButton.setBackgroundResource(R.drawable.play);

            rapidPool.autoPause();
            rapidButton.setBackgroundResource(R.drawable.play);

            swiftPool.autoPause();
            swiftButton.setBackgroundResource(R.drawable.play);
        }
        if(rapidPlaying == 0){
            normalPool.autoPause();
            normalButton.setBackgroundResource(R.drawable.play);

            lazyPool.autoPause();
            lazyButton.setBackgroundResource(R.drawable.play);

            sluggishPool.autoPause();
            sluggishButton.setBackgroundResource(R.drawable.play);

            fastPool.autoPause();
            fastButton.setBackgroundResource(R.drawable.play);

            swiftPool.autoPause();
            swiftButton.setBackgroundResource(R.drawable.play);
        }
        if(swiftPlaying == 0){
            normalPool.autoPause();
            normalButton.setBackgroundResource(R.drawable.play);

            lazyPool.autoPause();
            lazyButton.setBackgroundResource(R.drawable.play);

            sluggishPool.autoPause();
            sluggishButton.setBackgroundResource(R.drawable.play);

            fastPool.autoPause();
            fastButton.setBackgroundResource(R.drawable.play);

            rapidPool.autoPause();
            rapidButton.setBackgroundResource(R.drawable.play);
        }
        normalPlaying = lazyPlaying = sluggishPlaying = fastPlaying = rapidPlaying = swiftPlaying = 0;
    }

    @Override
    public void onBackPressed(){
        // The screen stays open while the interstitial, if loaded, is shown; closing the ad
        // finishes it (see setupInterstitialAd).
        if (interstitialAd.isLoaded()){
            interstitialAd.show();
        }
        else {
            finish();
        }
    }
    @Override
    public void onClick(View view) {
        // Only the six voice buttons register this listener, so any other id matches no case and
        // nothing happens.
        switch (view.getId()) {

            case R.id.btnNormal:{
                // Taps that come before this pool's sample has finished loading are dropped
                // without any feedback.
                if (normalLoaded) {
                    if(normalPlaying==0) {
                        // pauseAllAndResetButtons also autoPauses this pool, which does no harm
                        // here: play below opens a new stream that the earlier pause does not
                        // touch.
                        pauseAllAndResetButtons();
                        // Arguments are sample id, left and right volume at full, priority 0, loop
                        // 0 so the sound plays once, and rate 1, the recording's own speed.
                        normalPool.play(normalSoundId, 1, 1, 0, 0, 1);
                        normalButton.setBackgroundResource(R.drawable.pause);
                        normalPlaying = 1;

                    }
                    else {
                        // autoPause pauses every stream in this pool; autoResume is never called,
                        // so the next tap starts a fresh stream from the beginning instead of
                        // continuing.
                        normalPool.autoPause();
                        normalButton.setBackgroundResource(R.drawable.play);
                        normalPlaying = 0;

                    }
                }
                break;
            }
            case R.id.btnLazy:{
                if (lazyLoaded) {
                    if(lazyPlaying==0) {
                        pauseAllAndResetButtons();
                        // Rate 0.7 slows playback and lowers the pitch with it: a 7-second
                        // recording lasts 10 seconds.
                        lazyPool.play(lazySoundId, 1, 1, 0, 0, 0.7f);
                        lazyButton.setBackgroundResource(R.drawable.pause);
                        lazyPlaying = 1;
                    }
                    else {
                        lazyPool.autoPause();
                        lazyButton.setBackgroundResource(R.drawable.play);
                        lazyPlaying = 0;
                    }
                }
                break;
            }
            case R.id.btnSluggish:{
                if (sluggishLoaded) {
                    if(sluggishPlaying==0) {
                        pauseAllAndResetButtons();
                        // Rate 0.5 is the lowest rate SoundPool accepts; a 4-second recording
                        // plays for 8 seconds.
                        sluggishPool.play(sluggishSoundId, 1, 1, 0, 0, 0.5f);
                        sluggishButton.setBackgroundResource(R.drawable.pause);
                        sluggishPlaying = 1;
                    }
                    else {
                        sluggishPool.autoPause();
                        sluggishButton.setBackgroundResource(R.drawable.play);
                        sluggishPlaying = 0;
                    }
                }
                break;
            }
            case R.id.btnFast:{
                if (fastLoaded) {
                    if(fastPlaying==0) {
                        pauseAllAndResetButtons();
                        // Rate 1.4 speeds playback up: a 7-second recording finishes in 5 seconds.
                        fastPool.play(fastSoundId, 1, 1, 0, 0, 1.4f);
                        fastButton.setBackgroundResource(R.drawable.pause);
                        fastPlaying = 1;
                    }
                    else {
                        fastPool.autoPause();
                        fastButton.setBackgroundResource(R.drawable.play);
                        fastPlaying = 0;
                    }
                }
                break;
            }
            case R.id.btnRapid:{
                if (rapidLoaded) {
                    if(rapidPlaying==0) {
                        pauseAllAndResetButtons();
                        // Rate 1.8: a 9-second recording finishes in 5 seconds.
                        rapidPool.play(rapidSoundId, 1, 1, 0, 0, 1.8f);
                        rapidButton.setBackgroundResource(R.drawable.pause);
                        rapidPlaying = 1;
                    }
                    else {
                        rapidPool.autoPause();
                        rapidButton.setBackgroundResource(R.drawable.play);
                        rapidPlaying = 0;
                    }
                }
                break;
            }
            case R.id.btnSwift:{
                if (swiftLoaded) {
                    if(swiftPlaying==0) {
                        pauseAllAndResetButtons();
                        // Rate 2 is the highest rate SoundPool accepts; a 4-second recording
                        // finishes in 2 seconds.
                        swiftPool.play(swiftSoundId, 1, 1, 0, 0, 2f);
                        swiftButton.setBackgroundResource(R.drawable.pause);
                        swiftPlaying = 1;
                    }
                    else {
                        swiftPool.autoPause();
                        swiftButton.setBackgroundResource(R.drawable.play);
                        swiftPlaying = 0;
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voices);

        // The banner ad is requested as soon as the layout is set, apart from the interstitial.
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //ads setup

        setupInterstitialAd();

        intent = getIntent();

        // Each static flag is set by the screen that launched this one, and each names a different
        // extra key. If both are true the second check wins, since it runs last; if neither is,
        // filePath stays null for the loads below.
        if (MainActivity.launchedVoices){
            filePath = intent.getStringExtra("mainActivityFile");
        }

        if (AllRecordingsActivity.launchedVoices){
            filePath = intent.getStringExtra("allRecordingActivityFile");
            // Writes the chosen path to standard output, which Android routes to logcat.
            System.out.println(filePath);
        }

        // Buttons must be found before any play or pause, since pauseAllAndResetButtons and the
        // call listener set their backgrounds.
        normalButton = findViewById(R.id.btnNormal);
        normalButton.setOnClickListener(this);
        lazyButton = findViewById(R.id.btnLazy);
        lazyButton.setOnClickListener(this);
        sluggishButton = findViewById(R.id.btnSluggish);
        sluggishButton.setOnClickListener(this);
        fastButton = findViewById(R.id.btnFast);
        fastButton.setOnClickListener(this);
        rapidButton = findViewById(R.id.btnRapid);
        rapidButton.setOnClickListener(this);
        swiftButton = findViewById(R.id.btnSwift);
        swiftButton.setOnClickListener(this);

        // Create the sound pools
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Listeners are attached in both branches before the sounds are loaded further down;
            // each one only flips its own loaded flag when its pool reports its sample loaded.
            initSoundPoolsWithAttributes();

            //normal
            normalPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    normalLoaded = true;
                }
            });

            //lazy
            lazyPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    lazyLoaded = true;
                }
            });

            //sluggish
            sluggishPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    sluggishLoaded = true;
                }
            });

            //fast
            fastPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    fastLoaded = true;
                }
            });

            //rapid
            rapidPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    rapidLoaded = true;
                }
            });

            //swift
            swiftPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    swiftLoaded = true;
                }
            });

        } else {
            // Older devices build the same six pools through the deprecated constructor; the
            // listener setup that follows is identical.
            initSoundPools();

            //normal
            normalPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    normalLoaded = true;
                }
            });

            //lazy
            lazyPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    lazyLoaded = true;
                }
            });

            //sluggish
            sluggishPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    sluggishLoaded = true;
                }
            });

            //fast
            fastPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    fastLoaded = true;
                }
            });

            //rapid
            rapidPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    rapidLoaded = true;
                }
            });

            //swift
            swiftPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    swiftLoaded = true;
                }
            });
        }

        // Load the sounds
        normalSoundId = normalPool.load(filePath, 1);
        // Each pool loads and decodes its own copy of the same file, so the sample is held six
        // times over; load returns at once and completion arrives later through the listeners
        // above.
        lazySoundId = lazyPool.load(filePath, 1);
        sluggishSoundId = sluggishPool.load(filePath, 1);
        fastSoundId = fastPool.load(filePath, 1);
        rapidSoundId = rapidPool.load(filePath, 1);
        swiftSoundId = swiftPool.load(filePath, 1);

        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing and off-hook both pause every voice. Idle does nothing, so playback never
                // resumes on its own after a call. The *Playing flags are reset with the icons, so
                // the next tap on a voice that was playing restarts it.
                if (state == TelephonyManager.CALL_STATE_RINGING){
                    normalPool.autoPause();
                    normalButton.setBackgroundResource(R.drawable.play);
                    lazyPool.autoPause();
                    lazyButton.setBackgroundResource(R.drawable.play);
                    sluggishPool.autoPause();
                    sluggishButton.setBackgroundResource(R.drawable.play);
                    fastPool.autoPause();
                    fastButton.setBackgroundResource(R.drawable.play);
                    rapidPool.autoPause();
                    rapidButton.setBackgroundResource(R.drawable.play);
                    swiftPool.autoPause();
                    swiftButton.setBackgroundResource(R.drawable.play);
                    normalPlaying = lazyPlaying = sluggishPlaying = fastPlaying = rapidPlaying = swiftPlaying = 0;
                }
                else if (state == TelephonyManager.CALL_STATE_IDLE){

                }
                else if (state==TelephonyManager.CALL_STATE_OFFHOOK){
                    normalPool.autoPause();
                    normalButton.setBackgroundResource(R.drawable.play);
                    lazyPool.autoPause();
                    lazyButton.setBackgroundResource(R.drawable.play);
                    sluggishPool.autoPause();
                    sluggishButton.setBackgroundResource(R.drawable.play);
                    fastPool.autoPause();
                    fastButton.setBackgroundResource(R.drawable.play);
                    rapidPool.autoPause();
                    rapidButton.setBackgroundResource(R.drawable.play);
                    swiftPool.autoPause();
                    swiftButton.setBackgroundResource(R.drawable.play);
                    normalPlaying = lazyPlaying = sluggishPlaying = fastPlaying = rapidPlaying = swiftPlaying = 0;
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // If the service is unavailable no listener is registered, and incoming or answered calls
        // then leave playback running.
        TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if(mngr != null ){
            mngr.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both launcher flags keeps a stale flag from choosing the wrong extra the next
        // time this screen opens. A rotation keeps them, as onCreate reads them again.
        if (!isChangingConfigurations()){
            MainActivity.launchedVoices = false;
            AllRecordingsActivity.launchedVoices = false;
        }

        // Pools are released only here; a released pool can no longer be used, which is why the
        // call listener, whose handlers touch every pool, is unregistered right after.
        normalPool.release();
        lazyPool.release();
        sluggishPool.release();
        fastPool.release();
        rapidPool.release();
        swiftPool.release();

        // LISTEN_NONE with the same listener instance stops the call-state callbacks, which would
        // otherwise keep pausing the released pools and setting icons on a finished screen.
        TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if(mngr != null ){
            mngr.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
        }
    }
}
