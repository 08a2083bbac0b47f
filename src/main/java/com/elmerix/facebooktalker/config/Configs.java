package com.elmerix.facebooktalker.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.elmerix.facebooktalker.R;

/**
 * The Class Configs.
 */
public class Configs 
{	
	/** The Constant appName. */
	private static final String appName = "Facebook Talker";
	
	/** The Constant facebookAppID. */
	private static final String facebookAppID = "YOUR_FACEBOOK_APP_ID";
	
    /**
     * Gets the config item by name.
     *
     * @param context the context
     * @param itemName the item name
     * @return the config item by name
     */
    public static String getConfigItemByName(Context context, String itemName)
    {
        // The file name comes from a string resource, so renaming that resource moves all
        // settings to a new file. A missing item returns "", so an unset item and one saved as
        // empty look the same.
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.preferenceFileName), Context.MODE_PRIVATE);
        return settings.getString(itemName, "");
    }
	
    /**
     * Save config item by name.
     *
     * @param context the context
     * @param itemName the item name
     * @param value the value
     */
    public static void saveConfigItemByName(Context context, String itemName, String value)
    {
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.preferenceFileName), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(itemName, value);
        // commit() writes synchronously, blocking the calling thread until the file is stored.
        editor.commit();
    }
    
    /**
     * Gets the facebook app id.
     *
     * @return the facebook app id
     */
    public static String getFacebookAppID()
    {
    	return facebookAppID;
    }
    
    /**
     * Gets the app name.
     *
     * @return the app name
     */
    public static String getAppName()
    {
    	return appName;
    }
}
