/*
 * Stand-in for the EasyFacebook library, which no registry serves: only the members that
 * Facebook Talker calls. The Graph API is read through restfb with the session's token.
 */
package com.easy.facebook.android.apicall;

import com.easy.facebook.android.data.User;
import com.easy.facebook.android.error.EasyFacebookError;
import com.easy.facebook.android.facebook.Facebook;
import com.restfb.DefaultFacebookClient;
import com.restfb.exception.FacebookException;

public class GraphApi
{
    private final Facebook facebook;

    public GraphApi(Facebook facebook)
    {
        this.facebook = facebook;
    }

    /** The user the session's token belongs to ("me"). */
    public User getMyAccountInfo() throws EasyFacebookError
    {
        try
        {
            DefaultFacebookClient client = new DefaultFacebookClient(facebook.getAccessToken());
            return new User(client.fetchObject("me", com.restfb.types.User.class).getId());
        }
        catch (FacebookException e)
        {
            throw new EasyFacebookError(e.getMessage());
        }
    }
}
