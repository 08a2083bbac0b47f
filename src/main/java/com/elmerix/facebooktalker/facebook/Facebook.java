/*
 * Builds a Graph API GET URL from a path and a Bundle of string parameters, fetches it over HTTPS
 * and returns the response body as UTF-8 text. No state is kept between calls.
 */
package com.elmerix.facebooktalker.facebook;

import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The Class Facebook: plain requests to the Graph API.
 */
public class Facebook
{
    
    /** The Constant GRAPH_BASE_URL. */
    private static final String GRAPH_BASE_URL = "https://graph.facebook.com/";
    
    /**
     * Instantiates a new facebook.
     *
     * @param appId the app id, which public requests do not need
     */
    public Facebook(String appId)
    {
    }
    
    /**
     * GETs a Graph API path with the params as its query.
     *
     * @param graphPath the graph path, such as "search"
     * @param params the params
     * @return the body of the response
     * @throws MalformedURLException the malformed url exception
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public String request(String graphPath, Bundle params) throws MalformedURLException, IOException
    {
        StringBuilder url = new StringBuilder(GRAPH_BASE_URL).append(graphPath);
        // The first parameter is joined with '?' and each later one with '&', in the Bundle's key
        // order, so {q: london, type: post} gives search?q=london&type=post; an empty Bundle
        // leaves the bare path.
        char separator = '?';
        for(String key : params.keySet())
        {
            // Keys and values are form-encoded, so a space becomes '+' and '&' becomes %26; every
            // value must be a String, because getString gives null for other types and
            // URLEncoder.encode cannot take null.
            url.append(separator).append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(params.getString(key), "UTF-8"));
            separator = '&';
        }
        
        // try-with-resources closes the stream even when reading fails; an HTTP error status makes
        // openStream throw an IOException instead of returning the error body.
        try(InputStream inputStream = new URL(url.toString()).openStream())
        {
            return new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
