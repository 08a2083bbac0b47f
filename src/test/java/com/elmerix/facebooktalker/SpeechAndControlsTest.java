/*
 * Covers the details panel's speech controls, the main screen's other buttons, and utilities used
 * directly: SearchEngine's random choice, TTSUtil's web pages, VoiceRecognitionUtil's wait on a
 * media player and Configs' storage. The app makes its speech engine at launch only when
 * voiceDataInstalled is saved as true, or later when the voice-data check passes, so tests that
 * speak set one of these first. The engine is read back through Robolectric's TextToSpeech shadow.
 */
package com.elmerix.facebooktalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elmerix.facebooktalker.config.Configs;
import com.elmerix.facebooktalker.util.SearchEngine;
import com.elmerix.facebooktalker.util.TTSUtil;
import com.elmerix.facebooktalker.util.VoiceRecognitionUtil;

import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

public class SpeechAndControlsTest extends TalkerTestCase
{
    private Context context()
    {
        return RuntimeEnvironment.getApplication();
    }

    private String post()
    {
        return ((TextView) view(R.id.textViewPost)).getText().toString();
    }

    private void openPost()
    {
        launch();
        ask("london");
        // Row 1 is the second london post.
        openRow(1);
    }

    private ShadowTextToSpeech engine()
    {
        // The engine is the last TextToSpeech instance the app created.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void readOutSpeaksPostAndStopStopsIt()
    {
        Configs.saveConfigItemByName(context(), "voiceDataInstalled", "true");
        openPost();

        view(R.id.buttonReadOutPost).performClick();
        // Reading out must speak exactly the post text shown in the panel.
        assertEquals(post(), engine().getLastSpokenText());
        view(R.id.buttonStopReading).performClick();
        assertTrue(engine().isStopped());
    }

    @Test
    public void readOutWithoutVoiceDataShowsDialog()
    {
        // Without the saved flag the app shows a dialog instead of speaking.
        openPost();
        view(R.id.buttonReadOutPost).performClick();

        assertEquals("Google Voice Data Not Available", latestDialogTitle());
    }

    @Test
    public void readOutOnFirstRunSpeaksOnceVoiceDataCheckPasses()
    {
        launch();
        // Answering the launch's voice-data check with PASS lets reading out work without the flag
        // saved in advance.
        shadowOf(activity).receiveResult(voiceDataCheck.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        ask("london");
        openRow(1);
        view(R.id.buttonReadOutPost).performClick();

        assertEquals(post(), engine().getLastSpokenText());
    }

    @Test
    public void dismissStopsSpeakingHidesPanelAndEnablesMainScreen()
    {
        Configs.saveConfigItemByName(context(), "voiceDataInstalled", "true");
        openPost();
        view(R.id.buttonReadOutPost).performClick();
        // Dismiss while speaking must stop the engine, hide the panel and re-enable the list and
        // buttons of the main screen.
        view(R.id.buttonDismiss).performClick();

        assertTrue(engine().isStopped());
        assertEquals(View.INVISIBLE, view(R.id.relativeLayoutDetails).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.listViewAnswers).getVisibility());
        assertTrue(view(R.id.imageButtonFindAnswer).isEnabled());
        assertTrue(view(R.id.buttonQuitApp).isEnabled());
    }

    @Test
    public void voiceDataButtonStartsInstaller()
    {
        launch();
        view(R.id.imageButtonInstallVoiceData).performClick();

        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void smallLogoOpensCompanySite()
    {
        launch();
        view(R.id.imageViewCompanyLogoSmall).performClick();

        assertEquals("http://www.corvant.example", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void quitShutsEngineAndFinishesWhileBackDoesNothing()
    {
        Configs.saveConfigItemByName(context(), "voiceDataInstalled", "true");
        launch();
        // Back is ignored: the activity keeps running.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        view(R.id.buttonQuitApp).performClick();
        assertTrue(engine().isShutdown());
        assertTrue(activity.isFinishing());
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Quitting must also name the app's own package in the ActivityManager, which the shadow
        // records as its background package.
        assertEquals(activity.getPackageName(), shadowOf(activityManager).getBackgroundPackage());
    }

    @Test
    public void randomEngineFollowsItsThresholds()
    {
        // Counts draws per engine; the EnumMap holds at most one entry per SearchEngine constant.
        Map<SearchEngine, Integer> counts = new EnumMap<SearchEngine, Integer>(SearchEngine.class);
        int draws = 20000;
        for (int i = 0; i < draws; i++)
            counts.merge(SearchEngine.getRandomEngine(), 1, Integer::sum);

        // Expected share of each engine by ordinal, summing to 1; with 20000 draws each observed
        // share must lie within 0.01, so the 0.70 engine needs 13800 to 14200 draws.
        double[] expected = {0.10, 0.70, 0.10, 0.05, 0.05};
        for (SearchEngine engine : SearchEngine.values())
            assertEquals(engine.name(), expected[engine.ordinal()], counts.getOrDefault(engine, 0) / (double) draws, 0.01);
    }

    @Test
    public void webPagesCarryEscapedMessage()
    {
        WebView webView = new WebView(context());

        // The message is trimmed and its '&' escaped to &amp; inside the page's value attribute.
        TTSUtil.speakOutMessageWithATTDemo(webView, " Tom & Jerry ");
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("value=\"Tom &amp; Jerry\""));

        // The Kirk page comes from an asset template whose REPLACEME placeholder must be replaced
        // by the escaped message, leaving none behind.
        TTSUtil.speakOutMessageWithKirk(context().getAssets(), webView, "Tom & Jerry");
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains(">Tom &amp; Jerry<"));
        assertFalse(page.contains("REPLACEME"));
    }

    @Test
    public void recognitionStartsOnceThePlayerHasStopped()
    {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        int[] polls = {0};
        // A player whose isPlaying answers true twice and then false, counting every poll.
        MediaPlayer player = new MediaPlayer()
        {
            @Override
            public boolean isPlaying()
            {
                // The increment comes before the comparison: polls 1 and 2 give true, poll 3
                // compares 3 < 3 and gives false.
                return ++polls[0] < 3;
            }
        };
        VoiceRecognitionUtil.startVoiceRecognitionActivity(caller, 2000, player, "What's in your mind?");

        // Exactly three polls show the util waits until the player stops and polls no more after
        // that before starting recognition.
        assertEquals(3, polls[0]);
        Intent recognition = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognition.getAction());
        assertEquals("What's in your mind?", recognition.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
    }

    @Test
    public void configsReadBackSavedItems()
    {
        Configs.saveConfigItemByName(context(), "facebookUserID", "100001");

        assertEquals("100001", Configs.getConfigItemByName(context(), "facebookUserID"));
        // A name never saved reads as an empty string, not null.
        assertEquals("", Configs.getConfigItemByName(context(), "facebookAccessToken"));
    }
}
