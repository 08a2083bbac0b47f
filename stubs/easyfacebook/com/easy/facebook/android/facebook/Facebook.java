/*
 * Stand-in for the EasyFacebook library, which no registry serves: only the members that
 * Facebook Talker calls.
 */
package com.easy.facebook.android.facebook;

/** A logged-in session: its access token. */
public class Facebook
{
    private final String accessToken;

    public Facebook(String accessToken)
    {
        this.accessToken = accessToken;
    }

    public String getAccessToken()
    {
        return accessToken;
    }
}
