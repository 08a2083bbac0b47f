/*
 * Searches public Facebook posts and publishes a post to a user's feed. Both search methods send
 * the keyword as the "q" parameter of a "search" request through the Facebook class, then map the
 * returned JSON to restfb Post objects: one returns the posts as they are, the other turns them
 * into cleaned "name said: text" lines. The publish method uses its own client built from the
 * access token and returns the new post's id. No state is shared, and each call builds its own
 * clients.
 */
package com.elmerix.facebooktalker.util;

import android.os.Bundle;
import android.util.Log;

import com.restfb.DefaultFacebookClient;
import com.restfb.FacebookClient;
import com.restfb.JsonMapper;
import com.restfb.Parameter;
import com.restfb.types.FacebookType;
import com.restfb.types.Post;
import com.elmerix.facebooktalker.facebook.Facebook;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class FacebookUtil.
 */
public class FacebookUtil
{
    
    /** The Constant LOG_TAG. */
    private static final String LOG_TAG = "FacebookUtil";
    
    /**
     * Gets the public post messages by keyword.
     *
     * @param keyword the keyword
     * @return the public post messages by keyword
     */
    public static List<String> getPublicPostMessages(String keyword)
    {
        List<String> postMessages = new ArrayList<String>();
        Facebook fb = new Facebook("");
        Bundle params = new Bundle();
        params.putString("q", keyword);
        try
        {
            String str = fb.request("search", params);
            FacebookClient facebookClient = new DefaultFacebookClient();
            JsonMapper mapper = facebookClient.getJsonMapper();
            // The request's string result is parsed as a JSON list of Post objects; only the
            // mapper is taken from this client.
            List<Post> posts = mapper.toJavaList(str, Post.class);
            // A null or empty list skips the loop, and the empty list is returned at the end.
            if(posts != null && posts.size() > 0)
            {
                for(Post post : posts)
                {
                    // Posts with no message are skipped. Each message is passed through
                    // LanguageUtil.processString and trimmed; for example " <b>Hi</b> " becomes
                    // "Hi", stored as the author's name plus " said: Hi". Messages that end up
                    // empty are dropped.
                    String msg = post.getMessage();
                    if(msg != null)
                    {
                    	//Process the string
                    	String processedStr = LanguageUtil.processString(msg).trim();
                    	
                    	//Add it to the list
                    	if(!processedStr.equals(""))
                    		postMessages.add(post.getFrom().getName() + " said: " + processedStr);
                    }
                }
                return postMessages;
            }
        } 
        catch (MalformedURLException e)
        {
            // Either exception comes from the request or the parsing, before anything is added, so
            // the caller gets an empty list.
            Log.e(LOG_TAG, e.getMessage());
        }
        catch (IOException e)
        {
            Log.e(LOG_TAG, e.getMessage());
        }
                
        return postMessages;
    }
    
    /**
     * Gets the public posts by keyword.
     *
     * @param keyword the keyword
     * @return the public posts by keyword
     */
    public static List<Post> getPublicPosts(String keyword)
    {
    	List<Post> allPosts = new ArrayList<Post>();
        Facebook fb = new Facebook("");
        Bundle params = new Bundle();
        params.putString("q", keyword);
        try
        {
            String str = fb.request("search", params);
            FacebookClient facebookClient = new DefaultFacebookClient();
            JsonMapper mapper = facebookClient.getJsonMapper();
            // This replaces the initial empty list, which is returned unchanged if an exception is
            // thrown first.
            allPosts = mapper.toJavaList(str, Post.class);
        } 
        catch (MalformedURLException e)
        {
            Log.e(LOG_TAG, e.getMessage());
        }
        catch (IOException e)
        {
            Log.e(LOG_TAG, e.getMessage());
        }
                
        return allPosts;
    }
    
    /**
     * Send message to facebook.
     *
     * @param facebookAccessToken the facebook access token
     * @param facebookUserID the facebook user id
     * @param message the message
     * @return the string
     */
    public static String sendMessageToFacebook(String facebookAccessToken, String facebookUserID, String message)
    {    
    	String postID = "";
    	
    	Log.i(LOG_TAG, "Sending message to Facebook...");
    	final FacebookClient facebookClient = new DefaultFacebookClient(facebookAccessToken);
        // The post goes to the user's own feed, with target_id set to that same user. Failures
        // from publish are not caught here, so they reach the caller.
        FacebookType publishPostResponse = facebookClient.publish(facebookUserID + "/feed", FacebookType.class, Parameter.with("message", message), Parameter.with("target_id", facebookUserID));             
        postID = publishPostResponse.getId();       
        Log.i(LOG_TAG, "Published post ID: " + postID);
        
        return postID;
    }
}
