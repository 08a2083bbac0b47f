/*
 * Stand-in for the EasyFacebook library, which no registry serves: only the members that
 * Facebook Talker calls.
 */
package com.easy.facebook.android.facebook;

/** Told by FBLoginManager how a login ended. */
public interface LoginListener
{
    void loginSuccess(Facebook facebook);

    void loginFail();

    void logoutSuccess();
}
