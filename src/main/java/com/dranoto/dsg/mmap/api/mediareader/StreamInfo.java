/*
 * Holds stream metadata. invoke takes an Object array whose element 1 names the operation, and for
 * "create" the constructor copies name/value pairs into the public fields by reflection. Int
 * fields not set this way keep -1, rotationDegree keeps 0, and the doubles keep 0.0.
 * getCreationTime converts creationTime seconds into a Date.
 */
package com.dranoto.dsg.mmap.api.mediareader;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class StreamInfo {
    private static final String TAG = StreamInfo.class.getName();

    public StreamInfo() {
    }

    // From index 2 on, the arguments are pairs of public field name and value
    public StreamInfo(Object[] jniArgs_)
    {
        // For example, {x, "create", "numTracks", 2, "videoFPS", 30} sets numTracks to 2 and
        // videoFPS to 30, relying on Field.set to unbox Integer into int. The inner i++ moves to
        // the value, and the loop's i++ moves to the next name. A value of the wrong type throws
        // IllegalArgumentException, which is printed, and the loop continues at the next name. A
        // non-String name throws ClassCastException, which is not caught.
        for (int i=2; i<jniArgs_.length; i++)
        {
            try {
                Field field_0 =  this.getClass().getField((String)jniArgs_[i]);
                i++;
                field_0.set(this, jniArgs_[i]);
            }
            catch (NoSuchFieldException e)
            {
                // Skips the value paired with the unknown name.
                i++;
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
        }
    }

    private static StreamInfo create(Object[] args)
    {
        return new StreamInfo(args);
    }

    /**
     * Returns null for any operation other than "create".
     */
    public static Object invoke(Object[] args) {

        if(args[1].equals("create")){
            return create(args);
        }

        return null;
    }

    // creationTime holds seconds since 1904-01-01 00:00:00 UTC
    public Date getCreationTime() {
        Log.i(TAG, String.format("::getCreationTime: creationTime=%f", creationTime));
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
        cal.set(Calendar.YEAR, 1904);
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.ZONE_OFFSET, 0);

        System.out.println(Integer.MAX_VALUE);

        // Calendar.add takes an int, so the seconds are added in chunks of at most
        // Integer.MAX_VALUE. For example, 3,600,000,000 adds 2,147,483,647 first and then
        // 1,452,516,353. Any fraction is truncated. A value of zero or less returns 1904-01-01
        // 00:00:00 UTC.
        double remainSeconds = creationTime;
        while (remainSeconds > 0) {
            if (remainSeconds > Integer.MAX_VALUE) {
                cal.add(Calendar.SECOND, Integer.MAX_VALUE);
                remainSeconds -= (double)Integer.MAX_VALUE;
            } else {
                cal.add(Calendar.SECOND, (int)remainSeconds);
                remainSeconds = 0;
            }
        }
        return cal.getTime();
    }

    public double creationTime;
    public double latitude;
    public double longitude;

    /**
     * A value of -1 marks a field that the constructor's pairs did not set.
     */
    public int majorBrand = -1;
    public int numTracks = -1;
    public int numAudioTracks = -1;
    public int numVideoTracks = -1;
    public int videoTrackNo = -1;
    public int videoCodecType = -1;
    public int videoFrameWidth = -1;
    public int videoFrameHeight = -1;
    public int videoFPS = -1;
    public int videoBitRate = -1;
    public int videoDuration = -1;
    public int videoTimeScale = -1;
    public int vidFrames = -1;
    public int numSyncSamples = -1;
    public int lastSyncFrameNo = -1;
    public int audioTrackNo = -1;
    public int audioCodecType = -1;
    public int audioNoChannels = -1;
    public int samplingRate = -1;
    public int audioBitRate = -1;
    public int audioDuration = -1;
    public int audFrames = -1;
    public int audioTimeScale = -1;
    public int h264Profile = -1;
    public int h264Compatibility = -1;
    public int rotationDegree = 0;
}
