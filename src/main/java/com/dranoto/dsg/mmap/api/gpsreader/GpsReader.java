/*
 * Reads GPS data through native mmap_jni calls. init returns a SummaryInfo that the native side
 * fills. getGpsInfoAt, getGpsInfoBetween and getMapPoints fetch positions and map points, and
 * close ends the session. getCreationTime is static and needs only the file name.
 */
package com.dranoto.dsg.mmap.api.gpsreader;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class GpsReader {
    static {
        System.loadLibrary("mmap_jni");
    };
    private static final String TAG = GpsReader.class.getName();

    /**
     * A new SummaryInfo is returned whatever the native call reports.
     */
    public SummaryInfo init(String inputFileName, long outNumEntries, long outElapsedTimeSec) {
        SummaryInfo outSummaryInfo;
        outSummaryInfo= new SummaryInfo();

        nativeInit(inputFileName, outSummaryInfo, outNumEntries, outElapsedTimeSec);

        return outSummaryInfo;
    }

    private native int nativeInit(String inputFileName, SummaryInfo outSummaryInfo, long outNumEntries, long outElapsedTimeSec);

    public static  Date getCreationTime(String inputFileName) {
        double ctime = nativeGetCreationTime(inputFileName);
        // native time is encoded as yyyyMMddHHmmss
        String fctime = String.format("%014.0f", ctime);
        // getInstance starts at the current time, so every field down to milliseconds is
        // overwritten. ZONE_OFFSET 0 keeps the result in UTC.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
        cal.set(Calendar.YEAR, Integer.valueOf(fctime.substring(0,4)));
        cal.set(Calendar.MONTH, Integer.valueOf(fctime.substring(4,6)) - 1);
        cal.set(Calendar.DATE, Integer.valueOf(fctime.substring(6,8)));
        cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(fctime.substring(8,10)));
        cal.set(Calendar.MINUTE, Integer.valueOf(fctime.substring(10, 12)));
        cal.set(Calendar.SECOND, Integer.valueOf(fctime.substring(12, 14)));
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.ZONE_OFFSET, 0);
        Date creationTime = cal.getTime();
        return creationTime;
    }
    private native static double nativeGetCreationTime(String inputFileName);

    private native int nativeGetGpsInfoAt(GpsInfo outGpsInfo);

    public GpsInfo getGpsInfoAt(double utcTimeSec) {
        // inputTime is set before the call so the native side reads the query time from the same
        // object it fills in.
        GpsInfo outGpsInfo = new GpsInfo();
        outGpsInfo.inputTime = utcTimeSec;
        nativeGetGpsInfoAt(outGpsInfo);
        return outGpsInfo;
    }

    private native GpsInfo[] nativeGetGpsInfoBetween(double startTime, double endTime);

    public GpsInfo[] getGpsInfoBetween(double startTime, double endTime) {
        return nativeGetGpsInfoBetween(startTime, endTime);
    }

    public MapPoint[] getMapPoints() {
        return nativeGetMapPoints();
    }

    private native MapPoint[] nativeGetMapPoints();

    public void close() {
        nativeClose();
    }

    private native int nativeClose();

}
