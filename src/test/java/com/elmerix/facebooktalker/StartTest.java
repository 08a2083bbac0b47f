/*
 * Checks what launching does about speech: it asks for the TTS voice-data check with request code
 * 3000, saves the check's answer as the voiceDataInstalled config, and creates a speech engine at
 * launch only when that config is already true. Without the saved flag a toast about missing voice
 * data appears and no engine exists.
 */
package com.elmerix.facebooktalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.view.View;

import com.elmerix.facebooktalker.config.Configs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends TalkerTestCase
{
    @Test
    public void startShowsMainScreenAndAsksForVoiceDataCheck()
    {
        launch();

        assertEquals(View.VISIBLE, view(R.id.editTextQuestion).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.relativeLayoutDetails).getVisibility());
        assertEquals(3000, voiceDataCheck.requestCode);
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, voiceDataCheck.intent.getAction());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You didn't install Google voice data"));
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void voiceDataCheckAnswerIsSaved()
    {
        launch();

        // A later answer overwrites an earlier one: PASS saves true, then FAIL saves false and
        // shows a toast.
        shadowOf(activity).receiveResult(voiceDataCheck.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        assertEquals("true", Configs.getConfigItemByName(activity, "voiceDataInstalled"));

        shadowOf(activity).receiveResult(voiceDataCheck.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
        assertEquals("false", Configs.getConfigItemByName(activity, "voiceDataInstalled"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Google voice data for speech synthesis is not installed"));
    }

    @Test
    public void savedVoiceDataFlagMakesSpeechEngine()
    {
        Configs.saveConfigItemByName(RuntimeEnvironment.getApplication(), "voiceDataInstalled", "true");
        launch();

        assertNotNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // With the flag saved, no missing-voice-data toast appears at launch.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
