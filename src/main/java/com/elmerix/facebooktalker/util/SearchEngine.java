package com.elmerix.facebooktalker.util;

/**
 * The Enum SearchEngine.
 */
public enum SearchEngine 
{
    
    /** The bing. */
    BING, 
    
    /** The facebook. */
    FACEBOOK, 
    
    /** The google blog. */
    GOOGLE_BLOG, 
    
    /** The google web. */
    GOOGLE_WEB, 
    
    /** The google news. */
    GOOGLE_NEWS;
    
    /**
     * Gets the random engine.
     *
     * @return the random engine
     */
    public static SearchEngine getRandomEngine()
    {
        // Every branch below reassigns this, so the initial value is never returned.
        SearchEngine ret = SearchEngine.GOOGLE_WEB;
        
        int rand = RandomUtil.getRandomInt(1, 100);
        
        // Cumulative thresholds: up to 10 gives BING, 11-80 FACEBOOK, 81-90 GOOGLE_BLOG, 91-95
        // GOOGLE_WEB, anything higher GOOGLE_NEWS.
        if(rand <= 10)
            ret = SearchEngine.BING;
        else if(rand <= 80)
            ret = SearchEngine.FACEBOOK;
        else if(rand <= 90)
            ret = SearchEngine.GOOGLE_BLOG;
        else if(rand <= 95)
            ret = SearchEngine.GOOGLE_WEB;
        else
            ret = SearchEngine.GOOGLE_NEWS;
        
        return ret;
    }
}
