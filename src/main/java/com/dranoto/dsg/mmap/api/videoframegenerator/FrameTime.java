/*
 * Decides which samples of a track become output frames. createIterator first positions the
 * MediaExtractor. Each call to next then reads the extractor's current sample and returns its time
 * in microseconds when that sample should be output, or -1 to skip it. SingleFrameTime yields one
 * frame near a requested time, ConsecutiveFrameTime yields a run of frames from a start time with
 * an optional stride, and FrameCountFrameTime spreads frames evenly over a range. Each subclass
 * keeps its progress in instance fields, so one object serves one iteration at a time.
 */
package com.dranoto.dsg.mmap.api.videoframegenerator;

import android.media.MediaExtractor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class FrameTime {
    private static final String TAG = "com.dranoto.dsg.mmap.api.videoframegenerator.FrameTime";

    /**
     * A target in milliseconds and how to reach it: the _SYNC modes only seek to a sync sample,
     * while CLOSEST, NEXT and PREVIOUS seek to the sync sample at or before the target and then
     * step forward one sample at a time.
     */
    public static class Time {
        public enum Mode {
            CLOSEST,
            NEXT,
            PREVIOUS,
            CLOSEST_SYNC,
            NEXT_SYNC,
            PREVIOUS_SYNC;
        }

        private long timeStampMs = 0;
        private Mode mode = Mode.CLOSEST_SYNC;

        public Time() {
        }

        public Time(long timeStampMs) {
            this.timeStampMs = timeStampMs;
        }

        public Time(long timeStampMs, Mode mode) {
            this.timeStampMs = timeStampMs;
            this.mode = mode;
        }

        public Mode getMode() {
            return mode;
        }

        public long getTimeStampMs() {
            return timeStampMs;
        }
    }

    public static class SyncFrameTime {
        public enum Mode {
            CLOSEST_SYNC,
            NEXT_SYNC,
            PREVIOUS_SYNC
        }

        private long timeStampMs = 0;
        private Mode mode = Mode.CLOSEST_SYNC;

        public SyncFrameTime() {

        }

        public SyncFrameTime(long timeStampMs) {
            this.timeStampMs = timeStampMs;
        }

        public SyncFrameTime(long timeStampMs, Mode mode) {
            this.timeStampMs = timeStampMs;
            this.mode = mode;
        }

        public Mode getMode() {
            return mode;
        }

        public long getTimeStampMs() {
            return timeStampMs;
        }
    }

    /**
     * lastFrameTimeStamp holds the last sample seen before the target, firstNext makes the first
     * next read the sample the seek landed on, and hasNext stays true only while the target has
     * not been reached.
     */
    public static class SingleFrameTime extends FrameTime {
        private Time time = new Time();
        private long lastFrameTimeStamp;
        private boolean firstNext = false;
        private boolean hasNext = false;

        public SingleFrameTime() {
        }

        public SingleFrameTime(Time time) {
            this.time = time;
        }

        @Override
        public FrameTime.Iterator createIterator(MediaExtractor mediaExtractor, long duration) {
            prepare(mediaExtractor);
            Iterator iterator = new Iterator() {
                @Override
                public long getInTimeMs() {
                    return SingleFrameTime.this.getInTimeMs();
                }

                @Override
                public boolean hasNext() {
                    return SingleFrameTime.this.hasNext();
                }

                @Override
                public long next(MediaExtractor mediaExtractor) {
                    return SingleFrameTime.this.next(mediaExtractor);
                }
            };
            return iterator;
        }

        public long getInTimeMs() {
            return time.getTimeStampMs();
        }

        public boolean hasNext() {
            return hasNext;
        }

        /**
         * The first call after prepare reads the sample the seek landed on; each later call
         * advances one sample first.
         */
        public long next(MediaExtractor mediaExtractor) {
            long timeStamp = -1;

            if (firstNext) {
                firstNext = false;
            } else {
                mediaExtractor.advance();
            }

            timeStamp = mediaExtractor.getSampleTime();
            // Sample times are in microseconds, so a target of 1500 ms becomes 1,500,000.
            long findTimeUs = this.time.getTimeStampMs() * 1000;

            switch (this.time.getMode()) {
                case CLOSEST:
                    // A negative sample time means the extractor has no more samples, which ends
                    // the search just as reaching the target does.
                    if (timeStamp >= findTimeUs || timeStamp < 0) {
                        hasNext = false;
                        // Picks whichever of the last sample before the target and this one is
                        // nearer, with ties going to the earlier one. For a target of 1,000,000
                        // with neighbours 980,000 and 1,010,000 it returns 1,010,000, but with
                        // 1,030,000 it returns 980,000. At end of stream the earlier sample is
                        // used.
                        if (timeStamp < 0 || timeStamp - findTimeUs >= findTimeUs - lastFrameTimeStamp) {
                            timeStamp = lastFrameTimeStamp;
                        }
                    } else {
                        // Still before the target: remember this sample and return -1 so it is not
                        // output.
                        hasNext = true;
                        lastFrameTimeStamp = timeStamp;
                        timeStamp = -1;
                    }
                    break;
                case NEXT:
                    // NEXT returns the first sample at or past the target, or the negative
                    // end-of-stream value if the samples run out first.
                    if (timeStamp >= findTimeUs || timeStamp < 0) {
                        hasNext = false;
                    } else {
                        hasNext = true;
                        timeStamp = -1;
                    }

                    break;
                case PREVIOUS:
                    // PREVIOUS keeps stepping while samples lie before the target, then returns
                    // the last one that did; if none did, the sample the seek landed on is
                    // returned.
                    if (timeStamp >= 0 && timeStamp < findTimeUs) {
                        hasNext = true;
                        lastFrameTimeStamp = timeStamp;
                        timeStamp = -1;
                    } else {
                        hasNext = false;
                        timeStamp = lastFrameTimeStamp;
                    }
                    break;
                // The _SYNC modes stop at once and return the sample the seek landed on, because
                // firstNext prevented any advance.
                default:
                    hasNext = false;
            }

            return timeStamp;
        }

        public void prepare(MediaExtractor mediaExtractor) {
            long findTimeUs = this.time.getTimeStampMs() * 1000;
            switch (this.time.getMode()) {
                case CLOSEST_SYNC:
                    mediaExtractor.seekTo(findTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                    break;
                case NEXT_SYNC:
                    mediaExtractor.seekTo(findTimeUs, MediaExtractor.SEEK_TO_NEXT_SYNC);
                    break;
                // CLOSEST, NEXT and PREVIOUS also fall here, so stepping forward starts from the
                // sync sample at or before the target.
                case PREVIOUS_SYNC:
                default:
                    mediaExtractor.seekTo(findTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    break;
            }
            // Seeds lastFrameTimeStamp so CLOSEST and PREVIOUS have a fallback even when no sample
            // before the target is ever read.
            lastFrameTimeStamp = mediaExtractor.getSampleTime();
            Log.i(TAG, String.format("::prepare: lastFrameTimeStamp=%d", lastFrameTimeStamp));
            firstNext = true;
            hasNext = true;
        }
    }

    /**
     * Yields numberOfConsecutiveFrames frames from near startTime, outputting every
     * selectFrameInterval-th counted sample. count numbers the samples from the start point.
     * firstFrame records how CLOSEST resolved its first frame: 0 while undecided, 1 when the
     * sample at or past the target was taken, and -1 when the one before it was.
     */
    public static class ConsecutiveFrameTime extends FrameTime {
        private Time startTime = new Time();
        private int numberOfConsecutiveFrames = 8;
        private int selectFrameInterval = 1;
        private int count = 0;
        private boolean firstNext = false;
        private long lastFrameTimeStamp;
        private int firstFrame;

        public ConsecutiveFrameTime() {
        }

        public ConsecutiveFrameTime(Time startTime) {
            this.startTime = startTime;
        }

        public ConsecutiveFrameTime(Time startTime, int numberOfConsecutiveFrames) {
            this.startTime = startTime;
            this.numberOfConsecutiveFrames = numberOfConsecutiveFrames;
        }

        public ConsecutiveFrameTime(Time startTime, int numberOfConsecutiveFrames, int selectFrameInterval) {
            this.startTime = startTime;
            this.numberOfConsecutiveFrames = numberOfConsecutiveFrames;
            this.selectFrameInterval = selectFrameInterval;
        }

        @Override
        public Iterator createIterator(MediaExtractor mediaExtractor, long duration) {
            prepare(mediaExtractor);
            Iterator iterator = new Iterator() {
                @Override
                public long getInTimeMs() {
                    return ConsecutiveFrameTime.this.getInTimeMs();
                }

                @Override
                public boolean hasNext() {
                    return ConsecutiveFrameTime.this.hasNext();
                }

                @Override
                public long next(MediaExtractor mediaExtractor) {
                    return ConsecutiveFrameTime.this.next(mediaExtractor);
                }
            };
            return iterator;
        }

        public long getInTimeMs() {
            return startTime.getTimeStampMs();
        }

        /**
         * Samples whose count minus one divides by the interval are output. With 3 frames and an
         * interval of 2, counts 1, 3 and 5 are output, and this turns false at count 6.
         */
        public boolean hasNext() {
            return count / selectFrameInterval < numberOfConsecutiveFrames;
        }

        public long next(MediaExtractor mediaExtractor) {
            long timeStamp = -1;

            if (firstNext) {
                firstNext = false;
            } else {
                mediaExtractor.advance();
            }

            timeStamp = mediaExtractor.getSampleTime();
            long findTimeUs = this.startTime.getTimeStampMs() * 1000;

            switch (this.startTime.getMode()) {
                case CLOSEST:
                    if (timeStamp >= findTimeUs || timeStamp < 0) {
                        ++count;
                        if (firstFrame != -1) {
                            switch (firstFrame) {
                                case 0:
                                    // first frame at or past the target: pick whichever neighbour is closer
                                    if (timeStamp < 0 || timeStamp - findTimeUs >= findTimeUs - lastFrameTimeStamp) {
                                        // Choosing the earlier sample makes the output lag the
                                        // extractor by one sample from here on, so the current
                                        // sample is stored and the remembered one returned.
                                        firstFrame = -1;
                                        long previousTimeStamp = lastFrameTimeStamp;
                                        lastFrameTimeStamp = timeStamp;
                                        timeStamp = previousTimeStamp;
                                    } else {
                                        // The current sample becomes the first frame and is
                                        // returned as read, since count is 1 and is always
                                        // selected.
                                        firstFrame = 1;
                                    }
                                    break;
                                case 1:
                                    // After a forward first pick, only every interval-th counted
                                    // sample is kept.
                                    if ((count - 1) % selectFrameInterval != 0) {
                                        timeStamp = -1;
                                    }
                                    break;
                                default:
                                    ++count;
                                    if ((count - 1) % selectFrameInterval != 0) {
                                        timeStamp = -1;
                                    }
                                    break;
                            }
                        } else {
                            // the previous frame was chosen first, so output stays one frame behind
                            long previousTimeStamp = lastFrameTimeStamp;
                            lastFrameTimeStamp = timeStamp;
                            // With an interval of 1, after 980,000 was chosen first, reading
                            // 1,043,000 returns the stored 1,010,000.
                            timeStamp = (count - 1) % selectFrameInterval == 0 ? previousTimeStamp : -1;
                        }
                    } else {
                        // Before the target nothing is counted; the sample is only remembered for
                        // the next comparison.
                        lastFrameTimeStamp = timeStamp;
                        timeStamp = -1;
                    }
                    break;
                case NEXT:
                    // NEXT starts counting at the first sample at or past the target.
                    if (timeStamp >= findTimeUs || timeStamp < 0) {
                        ++count;
                        if ((count - 1) % selectFrameInterval != 0) {
                            timeStamp = -1;
                        }
                    } else {
                        timeStamp = -1;
                    }
                    break;
                case PREVIOUS:
                    // PREVIOUS also lags by one: the first counted read returns the last sample
                    // before the target, and each later read returns the sample before it.
                    if (timeStamp >= findTimeUs || timeStamp < 0) {
                        ++count;
                        long previousTimeStamp = lastFrameTimeStamp;
                        lastFrameTimeStamp = timeStamp;
                        timeStamp = (count - 1) % selectFrameInterval == 0 ? previousTimeStamp : -1;
                    } else {
                        lastFrameTimeStamp = timeStamp;
                        timeStamp = -1;
                    }
                    break;
                // The _SYNC modes count every sample from the seek position.
                default:
                    ++count;
                    if ((count - 1) % selectFrameInterval != 0) {
                        timeStamp = -1;
                    }
                    break;
            }
            return timeStamp;
        }

        public void prepare(MediaExtractor mediaExtractor) {
            long findTimeUs = this.startTime.getTimeStampMs() * 1000;
            // Resets the counting state so each createIterator starts over.
            firstFrame = 0;
            count = 0;
            switch (this.startTime.getMode()) {
                case CLOSEST_SYNC:
                    mediaExtractor.seekTo(findTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                    break;
                case NEXT_SYNC:
                    mediaExtractor.seekTo(findTimeUs, MediaExtractor.SEEK_TO_NEXT_SYNC);
                    break;
                case PREVIOUS_SYNC:
                default:
                    mediaExtractor.seekTo(findTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    break;
            }
            lastFrameTimeStamp = mediaExtractor.getSampleTime();
            Log.i(TAG, String.format("::prepare: lastFrameTimeStamp=%d", lastFrameTimeStamp));
            firstNext = true;
        }
    }


    /**
     * Yields numberOfFrame frames spread evenly across a range. startTime and endTime go straight
     * to seekTo and are compared with sample times, so they share duration's microsecond units. An
     * endTime of zero or less, or one not below duration, runs the range to duration.
     */
    public static class FrameCountFrameTime extends FrameTime {

        private List<Long> outputSyncTimes;
        private long startTime = 0;
        private long endTime = -1;
        private boolean needToAdvance;
        private int current = 0;
        private long lastSeekUs = 0;
        private int numberOfFrame = 10;
        boolean hasNext = true;

        public FrameCountFrameTime() {
            outputSyncTimes = new ArrayList<>();
        }

        public FrameCountFrameTime(int numberOfFrame) {
            outputSyncTimes = new ArrayList<>();
            this.numberOfFrame = numberOfFrame;
        }

        public FrameCountFrameTime(int numberOfFrame, long startTime, long endTime) {
            outputSyncTimes = new ArrayList<>();
            this.numberOfFrame = numberOfFrame;
            this.startTime = startTime;
            this.endTime = endTime;
        }


        @Override
        public Iterator createIterator(MediaExtractor mediaExtractor, long duration) {
            // Example: duration 10,000,000, startTime 0 and 10 frames give slot targets at 0,
            // 1,000,000, up to 9,000,000.
            long trackDuration = duration - startTime;
            if (endTime > 0 && endTime < duration) {
                trackDuration = endTime - startTime;
            }
            current = 0;
            mediaExtractor.seekTo(startTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

            outputSyncTimes.clear();
            // Records, for each slot, the sync sample at or before that slot, which is where
            // reading toward it must begin; neighbouring slots can share one entry.
            for (int i = 0; i < numberOfFrame; i++) {
                mediaExtractor.seekTo(startTime + (i * trackDuration) / numberOfFrame + 1, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                outputSyncTimes.add(mediaExtractor.getSampleTime());
            }

            // Forces a seek on the first next call.
            lastSeekUs = -1;

            final long totalDuration = trackDuration;

            hasNext = true;
            Iterator iterator = new Iterator() {
                @Override
                public long next(MediaExtractor mediaExtractor) {
                    // Seeks only when the current slot needs a different sync sample than the last
                    // seek, so slots sharing one keep reading forward; after a seek the sync
                    // sample itself is read, without advancing.
                    if (lastSeekUs != outputSyncTimes.get(current)) {
                        lastSeekUs = outputSyncTimes.get(current);
                        mediaExtractor.seekTo(lastSeekUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                        needToAdvance = false;
                    }

                    if (needToAdvance) {
                        // advance returning false means no samples remain, which ends the
                        // iteration through hasNext.
                        hasNext = mediaExtractor.advance();
                    }

                    long timeStamp = mediaExtractor.getSampleTime();
                    // A sample is taken once it reaches the current slot's target; otherwise the
                    // next call advances. In the example above, slot 3 takes the first sample at
                    // or after 3,000,000.
                    boolean selectFrame = timeStamp >= startTime + (totalDuration * current) / numberOfFrame;
                    if (selectFrame) {
                        current += 1;
                    } else {
                        needToAdvance = true;
                    }

                    return selectFrame ? timeStamp : -1;
                }

                @Override
                public long getInTimeMs() {
                    return 0;
                }

                @Override
                public boolean hasNext() {
                    return hasNext && current < numberOfFrame;
                }

            };

            return iterator;
        }
    }

    /**
     * SingleFrameTime and ConsecutiveFrameTime ignore duration; FrameCountFrameTime uses it as the
     * end of its range.
     */
    public abstract Iterator createIterator(MediaExtractor mediaExtractor, long duration);

    /**
     * next returns the microsecond time of the sample to output, or -1 to skip it; getInTimeMs
     * reports the requested time in milliseconds, which is 0 for FrameCountFrameTime.
     */
    public interface Iterator {
        long next(MediaExtractor mediaExtractor);

        public long getInTimeMs();

        public boolean hasNext();
    }
}
