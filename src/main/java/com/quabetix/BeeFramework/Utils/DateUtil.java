/*
 * Formats epoch timestamps into fixed date and time patterns, and parses one compact date-time
 * pattern back into milliseconds. Every method builds a fresh SimpleDateFormat in the default
 * locale and time zone, so no formatter state is shared between calls.
 */
package com.quabetix.BeeFramework.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

     /**
      * Takes milliseconds, while the methods from getTimeStringMMDDHHMMWW onward take seconds and
      * multiply by 1000.
      */
     public static String getDateString(long date) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(new Date(date));
    }
    
    public static String getTimeString(long date) {
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        return sf.format(new Date(date));
    }
    public static String getTimeStringYYMMDDWW(long date) {
    	SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd EEEE");
    	return sf.format(new Date(date));
    }
    /**
     * The input is in seconds: for example, 1 becomes 1000 ms, one second after the epoch.
     */
    public static String getTimeStringMMDDHHMMWW(long date) {
    	SimpleDateFormat sf = new SimpleDateFormat("MM月dd日 HH:mm EEEE");
    	return sf.format(new Date(date * 1000));
    }
    
    public static String getTimeStringMMDDWWHHMM(long date) {
        SimpleDateFormat sf = new SimpleDateFormat("MM月dd日 EEEE HH:mm");
        return sf.format(new Date(date * 1000));
    }
    
    public static String getTimeStringForShare(long date) {
        SimpleDateFormat sf = new SimpleDateFormat("日期：M月dd日（EEEE），时间：HH:mm分");
        return sf.format(new Date(date * 1000));
    }
    
    public static String getFullTimeString(long date) {
    	SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    	return sf.format(new Date(date * 1000));
    }
    
    /**
     * The pattern has no separator between the day and the hour. The UTC Calendar keeps the same
     * instant, so the result equals the parsed Date's milliseconds in the default zone. A string
     * that does not parse returns 0.
     */
    public static long getTimeValue(String fulltimestring) {
    	SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-ddHH:mm");
    	long returntime = 0;
    	try {
    		Date d = sf.parse(fulltimestring);
    		Calendar calendar = Calendar.getInstance( TimeZone.getTimeZone( "UTC"));  
            calendar.clear();  
            calendar.setTime(d);  
    		returntime = calendar.getTimeInMillis();
    	} catch (ParseException e) {
    		e.printStackTrace();
    	}
    	return returntime;
    	
    }
}
