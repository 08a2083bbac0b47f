package com.elmerix.facebooktalker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import graphstandin.GraphStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, with the Graph API stand-in up, and prints what the
 * main screen shows: its visible widgets with their texts. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookTalkerStart
{
    @Test
    public void start() throws Exception
    {
        GraphStandIn.start();
        FacebookTalkerActivity activity = Robolectric.buildActivity(FacebookTalkerActivity.class).setup().get();
        System.out.println(activity.getTitle());
        print(activity.findViewById(android.R.id.content));
    }

    private static void print(View view)
    {
        // isShown also checks ancestors, so hidden views and their whole subtrees are skipped.
        if (!view.isShown())
            return;
        // Layouts are walked child by child, but AdapterViews such as lists and spinners print as
        // one line rather than as their rows.
        if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView))
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
            return;
        }
        // Widgets without text, such as image buttons, fall back to their content description; a
        // null prints as an empty string.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        String hint = view instanceof TextView && ((TextView) view).getHint() != null ? " (" + ((TextView) view).getHint() + ")" : "";
        // getResourceEntryName throws Resources.NotFoundException for a view without an id, so
        // every shown leaf needs one.
        System.out.println(view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()) + ": " + (text == null ? "" : text) + hint);
    }
}
