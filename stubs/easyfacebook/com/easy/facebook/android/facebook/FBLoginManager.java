/*
 * Stand-in for the EasyFacebook library, which no registry serves: only the members that
 * Facebook Talker calls. Facebook's sign-in is not rebuilt: login() starts a login screen for a
 * result (an intent with LOGIN_ACTION), and that result carries the access token in the extra
 * EXTRA_ACCESS_TOKEN. The token of a login that succeeded is saved and reused by loadFacebook().
 */
package com.easy.facebook.android.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

public class FBLoginManager
{
    public static final String LOGIN_ACTION = "com.easy.facebook.android.LOGIN";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final int LOGIN_REQUEST_CODE = 1000;

    private final Activity activity;
    private final LoginListener listener;
    private final String appId;
    private final String[] permissions;
    private final SharedPreferences session;

    /** The activity is the LoginListener; layout is the screen the login returns to. */
    public FBLoginManager(Activity activity, int layout, String appId, String[] permissions)
    {
        this.activity = activity;
        this.listener = (LoginListener) activity;
        this.appId = appId;
        this.permissions = permissions;
        this.session = activity.getSharedPreferences("EasyFacebook", Context.MODE_PRIVATE);
    }

    public boolean existsSavedFacebook()
    {
        return session.contains(EXTRA_ACCESS_TOKEN);
    }

    public void loadFacebook()
    {
        listener.loginSuccess(new Facebook(session.getString(EXTRA_ACCESS_TOKEN, "")));
    }

    public void login()
    {
        Intent intent = new Intent(LOGIN_ACTION);
        intent.putExtra("app_id", appId);
        intent.putExtra("permissions", permissions);
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /** Takes the login screen's result: a token logs in, none is a failed login. */
    public void loginSuccess(Intent data)
    {
        String accessToken = data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (accessToken == null || accessToken.isEmpty())
        {
            listener.loginFail();
            return;
        }
        session.edit().putString(EXTRA_ACCESS_TOKEN, accessToken).commit();
        listener.loginSuccess(new Facebook(accessToken));
    }

    public void displayToast(String message)
    {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
