// Stand-in for aws-android-sdk-kinesis's KinesisRecorder (not served): keeps the records on disk, sends none.
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Saves each record under its stream's file in the given directory (one Base64 line a record), as
 * the real recorder queues records locally. There is no Kinesis service here, so submitAllRecords
 * delivers nothing and the records stay queued, as after a failed submission.
 */
public class KinesisRecorder {
    private final File directory;
    private final Regions region;
    private final AWSCredentialsProvider credentialsProvider;

    public KinesisRecorder(File directory, Regions region, AWSCredentialsProvider credentialsProvider) {
        this.directory = new File(directory, "kinesis_recorder");
        this.region = region;
        this.credentialsProvider = credentialsProvider;
    }

    public synchronized void saveRecord(byte[] data, String streamName) {
        if (!directory.exists() && !directory.mkdirs()) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(directory, streamName + ".records"), true)) {
            out.write(Base64.getEncoder().encode(data));
            out.write('\n');
        } catch (IOException ignored) {
            // The real recorder drops a record it cannot store.
        }
    }

    public synchronized void saveRecord(String data, String streamName) {
        saveRecord(data.getBytes(StandardCharsets.UTF_8), streamName);
    }

    public synchronized void submitAllRecords() {
        // No service to deliver to: the queued records are kept.
    }
}
