package com.elmerix.facebooktalker.util;

/**
 * The Class LanguageUtil.
 */
public class LanguageUtil 
{
	
	/**
	 * Process string.
	 *
	 * @param originalResult the original result
	 * @return the string
	 */
	public static String processString(String originalResult)
	{
		String result = "";
		
		// Null or blank input returns "". For example, " <b>It&#39;s</b> " becomes "It's".
		if(originalResult != null && !originalResult.trim().equals(""))
		{
			//Strip any leading or trailing whitespace, get rid of any <b> and </b> tags,
			//then get rid of any HTML-escaped apostrophes
			result = originalResult.trim().replaceAll("<b>", "").replaceAll("</b>", "").replaceAll("&#39;", "'");

		}
		
		return result;
	}
}
