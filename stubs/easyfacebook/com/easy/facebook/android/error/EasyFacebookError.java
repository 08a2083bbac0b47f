/*
 * Stand-in for the EasyFacebook library, which no registry serves: only the members that
 * Facebook Talker calls.
 */
package com.easy.facebook.android.error;

/** A failed call to Facebook, with its reason as the message. */
public class EasyFacebookError extends Exception
{
    public EasyFacebookError(String message)
    {
        super(message);
    }
}
