package com.elmerix.facebooktalker.util;

/**
 * The Class IntentRequestCodes.
 */
public class IntentRequestCodes 
{
    /** The Constant VOICE_RECOGNITION. */
    public static final int VOICE_RECOGNITION = 2000;
    
    /** The Constant CHECK_TTS_DATA. */
    public static final int CHECK_TTS_DATA = 3000;
}
