/*
 * Formats a Date as zero-padded text with a 24-hour clock.
 */
package com.elmerix.facebooktalker.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The Class DateTimeUtil.
 */
public class DateTimeUtil
{
    
    /**
     * Gets the time string.
     *
     * @param date the date
     * @return the time string, such as "2012-03-04 05:06:07"
     */
    public static String getTimeString(Date date)
    {
        // A new formatter per call shares no SimpleDateFormat between threads; the default time
        // zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
