package com.elmerix.facebooktalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.elmerix.facebooktalker.config.Configs;
import com.elmerix.facebooktalker.util.FacebookUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class AskTest extends TalkerTestCase
{
    /**
     * The first london answer exactly as both the list and the details panel show it, with the
     * HTML tag and entity unconverted, unlike the cleaned text that getPublicPostMessages gives in
     * the last test.
     */
    private static final String ALICE_POST = "Alice Walker said: The weather in London is <b>lovely</b> today, it&#39;s sunny";

    private ListView answers()
    {
        return view(R.id.listViewAnswers);
    }

    @Test
    public void typedQuestionListsPostsClearsBoxAndGoesToHistory()
    {
        launch();
        ask("london");

        // Two posts match london, each shown as the poster's name, "said:", then the message.
        assertEquals(2, answers().getAdapter().getCount());
        assertEquals(ALICE_POST, answers().getAdapter().getItem(0));
        assertEquals("Bob Stone said: Rain again in London, bring an umbrella", answers().getAdapter().getItem(1));
        // A search that finds posts empties the box and puts the question at the top of the
        // history.
        assertEquals("", ((EditText) view(R.id.editTextQuestion)).getText().toString());
        assertEquals("london", ((Spinner) view(R.id.spinnerQuestionHistory)).getItemAtPosition(0));

        // A newer question takes position 0 and pushes older ones down by one.
        ask("football");
        assertEquals("football", ((Spinner) view(R.id.spinnerQuestionHistory)).getItemAtPosition(0));
        assertEquals("london", ((Spinner) view(R.id.spinnerQuestionHistory)).getItemAtPosition(1));
    }

    @Test
    public void enterKeySearches()
    {
        launch();
        EditText box = view(R.id.editTextQuestion);
        // Focus goes to the box first, as a user's tap would give it, before the Enter key is
        // sent.
        shadowOf(activity).setCurrentFocus(box);
        box.setText("football");
        // Only the ACTION_DOWN of Enter is sent, so the search must start on it; finishTasks then
        // runs its queued work.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        finishTasks();

        assertEquals("Carol King said: Who else is watching the football tonight?", answers().getAdapter().getItem(0));
    }

    @Test
    public void questionNobodyPostedGivesGreatAchievementDialog()
    {
        launch();
        ask("quantum chromodynamics");

        // The title is matched character for character as the app shows it.
        assertEquals("Great Achivement!", latestDialogTitle());
        // With no match no adapter is set, and the question stays in the box so it can be edited.
        assertNull(answers().getAdapter());
        assertEquals("quantum chromodynamics", ((EditText) view(R.id.editTextQuestion)).getText().toString());
    }

    @Test
    public void blankQuestionDoesNothing()
    {
        launch();
        ask("   ");

        // A whitespace-only question counts as empty: no dialog appears and the history never gets
        // an adapter.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(((Spinner) view(R.id.spinnerQuestionHistory)).getAdapter());
    }

    @Test
    public void spokenPhrasesFillSpinnerAndChosenOneIsSearched()
    {
        launch();
        // Tapping the talk button must start speech recognition for a result with request code
        // 2000.
        view(R.id.imageButtonStartTalk).performClick();
        ShadowActivity.IntentForResult recognition = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2000, recognition.requestCode);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognition.intent.getAction());

        // The recognizer's answer is a list of phrases; each becomes a choice in the questions
        // spinner after a prompt entry at position 0.
        Intent phrases = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("football", "london")));
        shadowOf(activity).receiveResult(recognition.intent, Activity.RESULT_OK, phrases);
        finishTasks();
        Spinner questions = view(R.id.spinnerQuestions);
        assertEquals(View.VISIBLE, questions.getVisibility());
        assertEquals("-- Select what you have said --", questions.getItemAtPosition(0));
        // Receiving phrases searches nothing yet; the answers wait for the user to pick one.
        assertNull(answers().getAdapter());

        // Position 2 is london, because the prompt takes 0 and football 1.
        questions.setSelection(2);
        finishTasks();
        assertEquals(2, answers().getAdapter().getCount());
        assertEquals("london", ((Spinner) view(R.id.spinnerQuestionHistory)).getItemAtPosition(0));
        // A chosen phrase is searched like a typed one: it enters the history and the box is
        // cleared.
        assertEquals("", ((EditText) view(R.id.editTextQuestion)).getText().toString());
    }

    @Test
    public void noRecognizerGivesNotSupportedDialog()
    {
        launch();
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException when no activity
        // handles an intent, as on a device without a speech recognizer.
        shadowOf(activity.getApplication()).checkActivities(true);
        view(R.id.imageButtonStartTalk).performClick();

        assertEquals("Voice Recognization Not Supported", latestDialogTitle());
    }

    @Test
    public void historyEntryGoesBackIntoBox()
    {
        launch();
        ask("london");
        // After these two questions the history holds football at 0 and london at 1, so selecting
        // 1 picks london.
        ask("football");
        ((Spinner) view(R.id.spinnerQuestionHistory)).setSelection(1);
        finishTasks();

        assertEquals("london", ((EditText) view(R.id.editTextQuestion)).getText().toString());
        // Choosing from history only fills the box: no background task is queued, so no search
        // runs.
        assertTrue(background.isEmpty());
    }

    @Test
    public void rowOpensDetailsWithPosterPictureAndDisablesMainScreen()
    {
        launch();
        ask("london");
        // Tapping row 0 opens the first london post in the details panel.
        openRow(0);

        assertEquals(View.VISIBLE, view(R.id.relativeLayoutDetails).getVisibility());
        assertEquals(ALICE_POST, ((TextView) view(R.id.textViewPost)).getText().toString());
        // Only the day range and the seconds are fixed, because the shown date, hour and minute
        // depend on the time zone the timestamp is rendered in.
        assertTrue(((TextView) view(R.id.textViewPostedAt)).getText().toString().matches("Posted at 2012-03-0\\d \\d\\d:\\d\\d:07"));
        BitmapDrawable picture = (BitmapDrawable) ((ImageView) view(R.id.imageViewProfilePicture)).getDrawable();
        // The poster's picture must be decoded into a bitmap 50 pixels wide.
        assertEquals(50, picture.getBitmap().getWidth());
        // While details show, the find button is disabled and the answer list hidden, so the main
        // screen cannot be used.
        assertFalse(view(R.id.imageButtonFindAnswer).isEnabled());
        assertEquals(View.INVISIBLE, answers().getVisibility());
    }

    @Test
    public void recommendedAppsOpenTheirLinksUntilTurnedOff()
    {
        launch();
        ask("london");
        openRow(0);
        // Opening a row also shows the recommended-apps popup, which the application shadow keeps
        // as its latest popup.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        View content = popup.getContentView();
        // links and targets are parallel arrays: each app's image and caption open the same link,
        // and the company logo opens the company site.
        int[] links = {R.id.imageViewYouTubeUpPlus, R.id.textViewYouTubeUpPlus, R.id.imageViewFacebookVideoPlus, R.id.textViewFacebookVideoPlus, R.id.imageViewCompanyLogo};
        String[] targets = {activity.getString(R.string.YouTubeUpPlusLink), activity.getString(R.string.YouTubeUpPlusLink),
            activity.getString(R.string.FacebookVideoPlusLink), activity.getString(R.string.FacebookVideoPlusLink), "http://www.corvant.example"};
        for (int i = 0; i < links.length; i++)
        {
            content.findViewById(links[i]).performClick();
            // Each click must start one ACTION_VIEW intent; getNextStartedActivity consumes it, so
            // each pass of the loop reads its own.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(targets[i], opened.getDataString());
        }

        ((CheckBox) content.findViewById(R.id.checkBoxDoNotShowAgain)).setChecked(true);
        content.findViewById(R.id.buttonDismissRecommendedAppsWindow).performClick();
        assertFalse(popup.isShowing());
        // After the popup is dismissed with the box checked, the choice is stored as the string
        // true.
        assertEquals("true", Configs.getConfigItemByName(activity, "doNotShowRecommendedAppsDialog"));

        view(R.id.buttonDismiss).performClick();
        openRow(1);
        // The same popup object still being the latest after another row opens means no new popup
        // was shown.
        assertSame(popup, shadowOf(activity.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void pictureAndProfileLinkOpenPosterPage()
    {
        launch();
        ask("football");
        openRow(0);

        view(R.id.imageViewProfilePicture).performClick();
        // Both the picture and the profile link open the poster's page, made from the poster's
        // user id.
        assertEquals("http://www.facebook.com/100003", shadowOf(activity).getNextStartedActivity().getDataString());
        view(R.id.textViewGoToProfilePage).performClick();
        assertEquals("http://www.facebook.com/100003", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void publicPostMessagesAreCleanedAndBlankOnesDropped()
    {
        // The query <b> is passed as is; the single post returned comes back with its tag removed
        // and &#39; turned into an apostrophe, and the list has no other entries.
        assertEquals(Arrays.asList("Alice Walker said: The weather in London is lovely today, it's sunny"),
            FacebookUtil.getPublicPostMessages("<b>"));
    }
}
