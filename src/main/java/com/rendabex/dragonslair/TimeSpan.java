/*
 * Splits a millisecond duration into days, hours, minutes, seconds and milliseconds once, at
 * construction, and formats the nonzero units using unit strings from the given Context.
 */
package com.rendabex.dragonslair;

import android.content.Context;

public class TimeSpan {
	private Context _context = null;
	
    private long mMillies;
    private long mSeconds;
    private long mMinutes;
    private long mHours;
    private long mDays;

    private static final int MILLIES_IN_SEC = 1000;
    private static final int SECS_IN_MINUTE = 60;
    private static final int MINUTES_IN_HOUR = 60;
    private static final int HOURS_IN_DAY = 24;

    public TimeSpan(long totalMillies, Context context) {
    	
    	_context = context;
    	
        // Each unit is the remainder of successive divisions. For example, 90061001 ms gives 1 ms,
        // 1 s, 1 min, 1 h and 1 day.
        mMillies = totalMillies % MILLIES_IN_SEC;
        
        long temp = totalMillies / MILLIES_IN_SEC;
        mSeconds = temp % SECS_IN_MINUTE;
        
        temp = temp / SECS_IN_MINUTE;
        mMinutes = temp % MINUTES_IN_HOUR;
        
        temp = temp / MINUTES_IN_HOUR;
        mHours = temp % HOURS_IN_DAY;
        
        temp = temp / HOURS_IN_DAY;
        // Days get no modulus, so all remaining whole days go here.
        mDays = temp;
    }

    public String asString()
    {
    	String ts = "";
    	
    	// Zero units are left out and milliseconds are never shown, so a span under one second
    	// yields an empty string. Seconds get a leading space instead of a trailing one.
    	if (mDays > 0)
    		ts += mDays + _context.getString(R.string.timespan_day) + " ";
    	if (mHours > 0)
    		ts += mHours + _context.getString(R.string.timespan_hour) + " ";
    	if (mMinutes > 0)
    		ts += mMinutes + _context.getString(R.string.timespan_min) + " ";
    	if (mSeconds > 0)
    		ts += " " + mSeconds + _context.getString(R.string.timespan_sec);

    	return ts;
    }
    
    public long getDays() {
        return mDays;
    }

    public  long getHours() {
        return mHours;
    }

    public  long getMinutes() {
        return mMinutes;
    }

    public long getSeconds() {
        return mSeconds;
    }

    public long getMillies() {
        return mMillies;
    }

}
