package com.elmerix.facebooktalker.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * The Class TTSUtil.
 */
public class TTSUtil
{

    /** The tts. */
    private static TextToSpeech tts = null;
    
    /** The context. */
    private static Context context = null;
    
    /**
     * Inits the google tts.
     *
     * @param cxt the cxt
     * @return the text to speech
     */
    public static TextToSpeech initGoogleTTS(Context cxt)
    {
        context = cxt;
        // onInit reads the static tts field, so it relies on this assignment being done when the
        // callback runs. Each call replaces the shared engine and context, and the earlier engine
        // is not shut down here.
        tts = new TextToSpeech(context, ttsInitListener);
        return tts;
    }
    
    /**
     * Speak out message with google.
     *
     * @param message the message
     */
    public static void speakOutMessageWithGoogle(String message)
    {
        // Throws NullPointerException until initGoogleTTS has been called. QUEUE_FLUSH drops any
        // speech still queued or playing.
        tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);  
    }
    
    /**
     * Gets the tTS.
     *
     * @return the tTS
     */
    public static TextToSpeech getTTS()
    {
        return tts;
    }

    /** The tts init listener. */
    private static TextToSpeech.OnInitListener ttsInitListener = new TextToSpeech.OnInitListener() 
    {
        public void onInit(int status) 
        {        
            Locale loc = new Locale("en", "US", "");
            
            //If the US locale is available, set the language.
            if(tts.isLanguageAvailable(loc) >= TextToSpeech.LANG_AVAILABLE)
                tts.setLanguage(loc);
            
            tts.setOnUtteranceCompletedListener(ttsUtteranceCompletedListener);
        }
    };
    
    /** The tts utterance completed listener. */
    private static TextToSpeech.OnUtteranceCompletedListener ttsUtteranceCompletedListener = new TextToSpeech.OnUtteranceCompletedListener()
    {
        public void onUtteranceCompleted(String utteranceId) 
        {
            
        }       
    };
    
    /**
     * Speak out message with att demo.
     *
     * @param webView the web view
     * @param message the message
     */
    public static void speakOutMessageWithATTDemo(WebView webView, String message)
    {         
         // A null message throws here. Escaping comes before the length check, so each entity such
         // as &amp; counts its full length. Longer text is cut to its first 254 characters.
         String escapedStr = message.trim();
         escapedStr = StringEscapeUtils.escapeHtml4(escapedStr);
            
         if(escapedStr.length() > 255)
         	escapedStr = escapedStr.substring(0, 254);
           					
         String s = "<input name=\"speaktext\" maxlength=\"255\" size=\"60\" type=\"text\" value=\""+escapedStr+"\" />\n";
    	 // The body's onload submits the form, so loading this page sends the text to the remote
    	 // demo service at once, without user action.
    	 String htmlStr = 
        	      "<html>\n<head>\n</head>\n<body onload=\"document.forms.textForm.submit();\">\n" +
        	      "<form name=\"textForm\" method=\"post\" action=\"http://demo.wizzardsoftware.com/attprocess.php\" accept-charset=\"utf-8\">\n" +
        	      s + 
        	      "<input name=\"speaker\" type=\"hidden\" value=\"crystal16\" />\n" + 
        	      "<input value=\"Play\" type=\"submit\" />\n" + 
        	      "</form>\n" +
        	      "</body>\n</html>";
    	 
 		 webView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", "");
    } 
    
    /**
     * Speak out message with kirk.
     *
     * @param assetManager the asset manager
     * @param webView the web view
     * @param message the message
     */
    public static void speakOutMessageWithKirk(AssetManager assetManager, WebView webView, String message)
    {
    	String htmlStr = "";
    	
    	try
    	{
	    	// Every line containing REPLACEME gets the HTML-escaped message in its place. Line
	    	// breaks are not kept when lines are joined.
	    	InputStream inputStream = assetManager.open("ai.html");
	    	BufferedReader streamReader = new BufferedReader(new InputStreamReader(inputStream));
	    	
	    	String line = "";
	    	
	    	// line starts non-null so the loop runs once with it. The loop stops when readLine
	    	// returns null at end of file.
	    	while(line != null)
	    	{
	    		//Do a replace here
	    		if(line.contains("REPLACEME"))
	    			line = line.replace("REPLACEME", StringEscapeUtils.escapeHtml4(message));
	    		
	    		htmlStr += line;
	    		line = streamReader.readLine();
	    	}
	    	streamReader.close();
	    	inputStream.close();
    	}
    	catch(IOException e)
    	{
    		// After a read failure, whatever was read so far is still loaded below.
    		e.printStackTrace();
    	}
   	    		
    	webView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", "");
    }
    
}
