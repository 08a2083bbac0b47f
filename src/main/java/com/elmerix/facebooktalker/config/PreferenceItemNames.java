package com.elmerix.facebooktalker.config;

/**
 * The Class PreferenceItemNames.
 */
public class PreferenceItemNames 
{
	/** The Constant voiceDataInstalled. */
	public static final String voiceDataInstalled = "voiceDataInstalled";
	
	/** The Constant facebookAccessToken. */
	public static final String facebookAccessToken = "facebookAccessToken";
	
	/** The Constant facebookUserID. */
	public static final String facebookUserID = "facebookUserID";
	
	/** The Constant doNotShowRecommendedAppsDialog. */
	public static final String doNotShowRecommendedAppsDialog = "doNotShowRecommendedAppsDialog";
}
