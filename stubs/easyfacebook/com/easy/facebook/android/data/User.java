/*
 * Stand-in for the EasyFacebook library, which no registry serves: only the members that
 * Facebook Talker calls.
 */
package com.easy.facebook.android.data;

/** A Facebook user. */
public class User
{
    private final String id;

    public User()
    {
        this(null);
    }

    public User(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }
}
