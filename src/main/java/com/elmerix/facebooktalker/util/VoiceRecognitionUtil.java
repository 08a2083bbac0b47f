package com.elmerix.facebooktalker.util;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.speech.RecognizerIntent;

/**
 * The Class VoiceRecognitionUtil.
 */
public class VoiceRecognitionUtil
{

    /**
     * Start voice recognition activity.
     *
     * @param activity the activity
     * @param requestCodeId the request code id
     * @param mediaPlayer the media player
     * @param voicePrompt the voice prompt
     */
    public static void startVoiceRecognitionActivity(Activity activity, final int requestCodeId, MediaPlayer mediaPlayer, String voicePrompt)
    {
        // Busy-waits in 100 ms steps on the calling thread until playback ends. On the UI thread,
        // this blocks input for the rest of the prompt. An interrupt is only logged and the wait
        // goes on.
        if(mediaPlayer != null)
        {
            //Wait until the player has finished before starting voice recognition
            while(mediaPlayer.isPlaying())
            {
                try 
                {
                    Thread.sleep(100);
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
        
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "com.elmerix.facebooktalker.util");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, voicePrompt);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,  RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        // Asks for at most two candidate phrases. They come back in onActivityResult under
        // requestCodeId.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 2);
        activity.startActivityForResult(intent, requestCodeId);
    }
}
