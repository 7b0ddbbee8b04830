/*
 * Reads the system clock in milliseconds or scales it to ticks, and returns whichever one a string
 * command in args[1] selects, boxed as an Object.
 */
package com.dranoto.dsg.mmaputils;

public class Timer 
{
	//System time in milliseconds
	private static final String TAG="Mv Android Timer";
	private static final long TICKS_PER_MILLISECOND=10000;
	
	public static long GetCurrentTime_msec()
	{
		long systime = System.currentTimeMillis();			
		return systime;	
	}
	
	//convert system milliseconds time to ticks, 10000ticks/millisecond
	public static long GetCurrentTicks()
	{
		// For example, 1500 ms becomes 15,000,000 ticks.
		return GetCurrentTime_msec()*TICKS_PER_MILLISECOND;
		
	}
	
    public static Object invoke(Object[] args)
    {
    	Object result=null;
    	
    	// Only args[1] is read, so args needs at least two elements; any unmatched command returns
    	// null.
    	if(args[1].equals("timemsec"))
    	{
    		long utcTime=GetCurrentTime_msec();
    		// Autoboxed to Long, so callers must cast the Object result back.
    		result=utcTime;
    		return result;
    		
    	}else if(args[1].equals("timeticks"))
    	{
    		long utcTicks=GetCurrentTicks();
    		result=utcTicks;
    		return result;	
    	}else
    		return result;
    }
}
