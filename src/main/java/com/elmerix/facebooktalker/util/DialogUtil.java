/*
 * Builds and shows the app's two kinds of modal feedback: a titled alert with one OK button, and a
 * progress dialog that the caller must dismiss itself.
 */
package com.elmerix.facebooktalker.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The Class DialogUtil.
 */
public class DialogUtil
{
    
    /**
     * Shows an alert dialog with an OK button.
     *
     * @param context the context
     * @param title the title
     * @param message the message
     */
    public static void showExceptionAlertDialog(Context context, String title, String message)
    {
        // A null listener on the positive button makes OK simply close the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }
    
    /**
     * Shows a waiting progress dialog.
     *
     * @param context the context
     * @param style the progress style
     * @param message the message
     * @return the shown dialog
     */
    public static ProgressDialog showWaitingProgressDialog(Context context, int style, String message)
    {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(style);
        progressDialog.setMessage(message);
        progressDialog.show();
        // Returned already showing, so the caller keeps it to dismiss when its work ends; nothing
        // here dismisses it.
        return progressDialog;
    }
}
