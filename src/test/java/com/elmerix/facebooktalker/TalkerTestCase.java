package com.elmerix.facebooktalker;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import graphstandin.GraphStandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as its host does, with the Graph API stand-in up, and plays the user's part.
 * AsyncTask work is queued so that, as on a device, a frame passes before a task's result comes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TalkerTestCase
{
    /**
     * Queued AsyncTask work in submission order; a test can check it is empty to show no task
     * started.
     */
    protected final List<Runnable> background = new ArrayList<Runnable>();
    protected FacebookTalkerActivity activity;
    /** The voice-data check that the start asked for. */
    protected ShadowActivity.IntentForResult voiceDataCheck;

    @Before
    public void startStandIn() throws Exception
    {
        GraphStandIn.start();
        // With the list's add as executor, execute only records each task; nothing runs until
        // finishTasks.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    protected void launch()
    {
        activity = Robolectric.buildActivity(FacebookTalkerActivity.class).setup().get();
        // The app asks for a voice-data check at start; taking it here consumes it, so later
        // getNextStartedActivityForResult calls see the app's next request.
        voiceDataCheck = shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Lets a frame pass, then runs each queued task's background work and its result. */
    protected void finishTasks()
    {
        // Idling the main looper first runs posted UI work such as onPreExecute; 100 ms of clock
        // time stands for a frame.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        while (!background.isEmpty())
        {
            // Tasks run oldest first, with the looper idled after each so its result is delivered;
            // a result that queues a new task is also run, until the list stays empty.
            background.remove(0).run();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id)
    {
        // The unchecked cast lets callers assign to the view type they expect; a wrong type fails
        // with ClassCastException at the assignment, and an unknown id gives null.
        return (T) activity.findViewById(id);
    }

    /** Types a question into the box and presses the search button. */
    protected void ask(String question)
    {
        EditText box = view(R.id.editTextQuestion);
        // Focus goes to the box first, as a user's tap would give it.
        shadowOf(activity).setCurrentFocus(box);
        box.setText(question);
        view(R.id.imageButtonFindAnswer).performClick();
        finishTasks();
    }

    protected void openRow(int position)
    {
        // performItemClick goes through the list's item click listener as a tap on that row would.
        shadowOf((ListView) view(R.id.listViewAnswers)).performItemClick(position);
        finishTasks();
    }

    protected String latestDialogTitle()
    {
        // Reads the title of the most recently shown alert dialog, whichever action showed it.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }
}
