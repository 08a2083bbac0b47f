package com.elmerix.facebooktalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.easy.facebook.android.facebook.FBLoginManager;
import com.elmerix.facebooktalker.config.Configs;

import graphstandin.GraphStandIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends TalkerTestCase
{
    @Before
    public void freshStore() throws Exception
    {
        GraphStandIn.stop();
        GraphStandIn.start();
    }

    /**
     * Saved as the app's configs, a token and user id make the app act as logged in, so sharing
     * skips the login screen.
     */
    private void loggedInAs(String accessToken, String userID)
    {
        Configs.saveConfigItemByName(RuntimeEnvironment.getApplication(), "facebookAccessToken", accessToken);
        Configs.saveConfigItemByName(RuntimeEnvironment.getApplication(), "facebookUserID", userID);
    }

    private void openPost()
    {
        launch();
        ask("london");
        openRow(0);
    }

    private void answerShareDialog(int button)
    {
        view(R.id.buttonShare).performClick();
        // The confirm dialog's positive button shares, logging in first when needed, and the
        // negative one declines.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        finishTasks();
    }

    /**
     * Rebuilds the exact text the app posts: a fixed greeting, the post from the details panel and
     * a signature, so countPosts can look it up.
     */
    private String sharedMessage()
    {
        return "Hi my friends, I found something interesting posted by a Facebooker. Check out this: \n\n"
            + ((TextView) view(R.id.textViewPost)).getText() + "\n\n--Discovered by Corvant Facebook Talker";
    }

    private ShadowActivity.IntentForResult login(String accessToken)
    {
        answerShareDialog(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // Fakes the login screen's answer: an intent whose access-token extra holds the given
        // token, returned with RESULT_OK.
        Intent result = new Intent().putExtra(FBLoginManager.EXTRA_ACCESS_TOKEN, accessToken);
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, result);
        finishTasks();
        return login;
    }

    @Test
    public void loginThenShareStoresPostOnWall()
    {
        openPost();
        assertEquals(FBLoginManager.LOGIN_ACTION, login("alice-token").intent.getAction());
        assertEquals("Login Completed", latestDialogTitle());
        assertEquals("alice-token", Configs.getConfigItemByName(activity, "facebookAccessToken"));
        assertEquals("100001", Configs.getConfigItemByName(activity, "facebookUserID"));

        answerShareDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Share Completed", latestDialogTitle());
        // Exactly one wall post carries the shared text.
        assertEquals(1, GraphStandIn.countPosts(sharedMessage()));
    }

    @Test
    public void failedLoginsAreReported()
    {
        openPost();
        // An empty token is a failed login in FBLoginManager, reported as a toast rather than a
        // dialog.
        login("");
        assertEquals("Login failed!", ShadowToast.getTextOfLatestToast());

        login("nobody-token");
        assertEquals("Login Failed", latestDialogTitle());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Invalid OAuth access token"));
        // An unset config reads back as an empty string.
        assertEquals("", Configs.getConfigItemByName(activity, "facebookAccessToken"));
    }

    @Test
    public void declinedShareSharesNothing()
    {
        loggedInAs("alice-token", "100001");
        openPost();
        answerShareDialog(DialogInterface.BUTTON_NEGATIVE);

        assertEquals(0, GraphStandIn.countPosts(sharedMessage()));
    }

    @Test
    public void sameShareTwiceIsDuplicateMessage()
    {
        loggedInAs("alice-token", "100001");
        openPost();
        answerShareDialog(DialogInterface.BUTTON_POSITIVE);
        // Sharing the same post twice: the second attempt is refused as a duplicate and the count
        // stays at 1.
        answerShareDialog(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Duplicate Message", latestDialogTitle());
        assertEquals(1, GraphStandIn.countPosts(sharedMessage()));
    }

    @Test
    public void unknownWallIsTargetUnavailable()
    {
        loggedInAs("alice-token", "999999");
        openPost();
        answerShareDialog(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Target Unavailable", latestDialogTitle());
    }

    @Test
    public void rejectedTokenIsShareFailed()
    {
        // This token is rejected only at share time, and nothing is posted.
        loggedInAs("expired-token", "100001");
        openPost();
        answerShareDialog(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Share Failed", latestDialogTitle());
        assertEquals(0, GraphStandIn.countPosts(sharedMessage()));
    }

    @Test
    public void unreachableGraphApiIsNetworkError()
    {
        loggedInAs("alice-token", "100001");
        openPost();
        GraphStandIn.stop();
        answerShareDialog(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Network Error", latestDialogTitle());
    }
}
