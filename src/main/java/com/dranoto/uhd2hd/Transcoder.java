/*
 * Converts one video into an H.264 MP4 at 1920x1080 or 1280x720. prepare() starts an Analyzer
 * thread, which runs a trial TranscodeJob at 1080p and, if that fails, at 720p; the outcome fills
 * supportedModes and sets engineReady and engineIdle. transcode() then checks those flags and the
 * requested mode and starts a TranscodeJob on its own thread. The job decodes the input into an
 * OutputSurface, draws each frame onto the encoder's InputSurface, and muxes the encoded video
 * together with audio samples copied straight from the source. The shared AtomicBooleans carry
 * readiness, idleness and cancellation between the caller, the analyzer and the worker threads.
 */
package com.dranoto.uhd2hd;

import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.util.Log;
import android.view.Surface;

import com.dranoto.dsg.mmap.api.audiosizeconvertor.OnProgressUpdateListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

// Transcodes a video to 1080p or 720p H.264; prepare() first analyzes which modes the device supports.
public class Transcoder
    
{ 
	
    
    /**
     * Log tag used by the Analyzer and by the file-move fallback; most other log calls pass a
     * literal tag instead.
     */
    private static final String TAG         = "com.dranoto.uhd2hd.Transcoder";
    /**
     * Listener for the public callbacks, stored by prepare(). Jobs started by transcode() receive
     * it, and so does the final transcoderReady notice from the Analyzer.
     */
    private ITranscoderListener mListener   = null;
    /**
     * Source used whenever a job's input path is null. This is the case for every Analyzer trial
     * run, and the retriever and both extractors then read the descriptor's offset and length
     * range.
     */
    private AssetFileDescriptor inputFileDescriptor; 
    
    /**
     * Null until the Analyzer's listener callbacks fill it in. It then holds NORMAL_1080P and
     * NORMAL_720P, only NORMAL_720P, or a single UNSUPPORTED entry.
     */
    private EncoderMode[]       supportedModes                   = null;
    private final String        videoMIME                        = "video/avc"; 
    /**
     * Checked by the worker loop on every pass and by the Analyzer before it reports. Every flag
     * is created fresh in prepare(), so all of them are null before prepare() runs.
     */
    private AtomicBoolean       stopRequested                    = null;
    /**
     * Set true only by the Analyzer once its trial runs end. transcode() refuses to start while it
     * is false.
     */
    private AtomicBoolean       engineReady                      = null;
    /**
     * Cleared when a job starts and set again at the end of each job's run(), and also when the
     * analysis finishes. transcode() claims it with compareAndSet so that two jobs cannot run at
     * once.
     */
    private AtomicBoolean       engineIdle                       = null;
    /**
     * True when the source has no usable audio track, whether it has none at all or only an
     * audio/raw track. In that case the mux loop copies no audio.
     */
    private AtomicBoolean       ignoreAudio                      = null;
    /**
     * Set after the mux loop only when audio was ignored but the source still has more than one
     * track. That case sends the result through the native join step.
     */
    private AtomicBoolean       muxAudio                         = null;
    
    /**
     * The worker thread and job most recently started, either by transcode() or by the Analyzer.
     * Each new start overwrites them.
     */
    private Thread              transcoderWorker                 = null;
    private TranscodeJob        transcoderJob                    = null;
    
    // percentage of video processing
    private  double             videoFinal                       = 80.0; 
    // audio
    private  double             audioFinal                       = 100.0 - videoFinal;

    /**
     * Settings for one output mode. Width and height are in pixels, bitrate is in bits per second,
     * framerate is in frames per second, and iFrameInterval is in seconds, as MediaFormat reads
     * KEY_I_FRAME_INTERVAL.
     */
    private class EncoderParams
    {
        int                     width; 
        int                     height;
        int                     bitrate;
        int                     framerate;
        int                     iFrameInterval;
        int                     nFrames;
        
    }
    
    /**
     * Paths of the last job started through transcode(). The Analyzer's trial runs do not change
     * them.
     */
    private String              mInFile                          = null;
    private String              mOutFile                         = null;
    
    /**
     * The native library has to be loaded before any of the native methods below are called, so it
     * is loaded once when the class initializes.
     */
    static
    {
        System.loadLibrary("mmap_jni");
    }
    
    /**
     * Native Method to cancel the Native process
     */
    private native int nativeCancel();
    
    /**
     * Native Method to register the progress listener.
     * The listener reports a percentage from 0 to 100.
     */
    private native int nativeSetProgUpdateFn(OnProgressUpdateListener pdu);
    
    /**
     * Native Method to initialize the native library state
     */
    private native int nativeInit();
    
    
    /**
     * Native Method to join the audio of the source into the transcoded output
     * 
     * @return success 0
     */
    private native int nativeJoin(String OutputAudioFile, String rawCombinedAudio, String sVideoURL);
    
    /**
     * Constructor
     */
    public Transcoder()
    {
        Log.d("Transcoder", "v4d IST 9:28AM 7th October 2015");
    }
   
    /** Set fields for recommended encoder params for 1080p mode
    */
    private EncoderParams   get1080pParams()
    {
        // 1080p mode: 1920x1080 at 15,000,000 bits per second, 30 frames per second, with a key
        // frame every second.
        EncoderParams   param   = new EncoderParams();
        param.width             = 1920;
        param.height            = 1080;
        param.bitrate           = 15000000;
        param.framerate         = 30;
        param.iFrameInterval    = 1;
        
        return param;
    }

    /** set fields for recommmended encoder params for 720p mode
    */
    private EncoderParams   get720pParams()
    {
        // 720p mode: 1280x720 at 8,000,000 bits per second, otherwise the same as the 1080p
        // settings.
        EncoderParams   param   = new EncoderParams();
        param.width             = 1280;
        param.height            = 720;
        param.bitrate           = 8000000;
        param.framerate         = 30;
        param.iFrameInterval    = 1;
        
        return param;
    }
    
    /**
     * Returns null until the Analyzer has recorded a result, so callers should wait for
     * transcoderReady before using it.
     */
    public EncoderMode[]    getSupportedModes()
    {
        return supportedModes;
    }

    
    
    /** 
     * State query hook. Return true, only when the engine is ready and not transcoding.
    */
    public boolean          isIdle()
    {
        // Both flags must be true, so this is false during analysis and while any job runs. The
        // flags are only created in prepare(), so that must run first.
        return (engineReady.get() == true) && (engineIdle.get() == true);
    }   
    
    /* 
     * Resets the state and starts the analysis of the supported modes in a new thread.
     */
    public void             prepare(ITranscoderListener listener, AssetFileDescriptor fileDescriptor)
    {
        // Both values are kept for later jobs. The descriptor is the input for the Analyzer and
        // for any job whose input path is null.
        mListener           = listener;
        inputFileDescriptor = fileDescriptor;
        
        // New flag objects replace any earlier ones, so calling prepare() again resets readiness
        // and idleness to false until the new analysis completes.
        stopRequested       = new AtomicBoolean(false);
        engineReady         = new AtomicBoolean(false);
        engineIdle          = new AtomicBoolean(false);
        ignoreAudio         = new AtomicBoolean(false);
        muxAudio            = new AtomicBoolean(false); 
        
        // The Analyzer runs on its own thread, so prepare() returns at once. The result comes
        // later through the listener's transcoderReady.
        Analyzer            analyzer = new Analyzer();
        Thread              analyzerThread = new Thread(analyzer);
        
        analyzerThread.start();
    }

    
    public void             stop()
    {
        // The running loop sees this flag on its next pass, stops, and reports
        // OPERATION_CANCELLED. The native call also cancels a native join that is in progress.
        stopRequested.set(true);
        nativeCancel();
    }
    
    
    public  String           getInFile() {return mInFile;}
    public  String           getOutFile() {return mOutFile;}
    /**
     * Assumes Prepare has already been called to do basic Analysis.
     */
    public boolean          transcode(String infile, String outFile, EncoderMode mode)
    {
        // UNSUPPORTED is refused outright, and a job is also refused unless analysis has finished
        // and no job is running.
        if(mode == EncoderMode.UNSUPPORTED) return false;

        // preparedness tests.
        if(engineIdle.get() == false) return false;
        if(engineReady.get() == false) return false;
        
        // Constraint the mode
        boolean bHasMode = false;
        // The requested mode has to be one the Analyzer recorded. For example, on a device where
        // only 720p passed, a NORMAL_1080P request returns false here.
        for(EncoderMode emode : supportedModes)
            if(emode == mode) bHasMode = true;
        
        if(!bHasMode) return false;
        
        EncoderParams encoderParams = null;
        if(mode == EncoderMode.NORMAL_1080P)    encoderParams = get1080pParams();
        else if(mode == EncoderMode.NORMAL_720P)encoderParams = get720pParams();
        else    return false;
     
        // Atomically claims the engine. If a job or the Analyzer took it after the checks above,
        // this fails and nothing starts.
        if(!engineIdle.compareAndSet(true, false)) return false;
        // Clears any earlier cancel so that a stop() from a previous job does not end this one at
        // once.
        stopRequested.set(false);
        mInFile = infile;
        mOutFile = outFile;
        // The job gets its own copy of the paths, parameters and listener. Its run() reads these
        // rather than the outer fields.
        transcoderJob = new TranscodeJob(infile, outFile, encoderParams, mListener);
        transcoderWorker = new Thread(transcoderJob);

        // Returns as soon as the thread starts. Success, failure and progress arrive later through
        // the listener, from the worker thread.
        transcoderWorker.start();
        // Not going to wait for job done
        return true;
    }

    /**
     * Main Job class doing the actual transcoding.
     * all the exceptions are handled outside, in the main run().
     */
    private class TranscodeJob implements Runnable
    {
        /**
         * These fields shadow the outer fields of the same names, so inside the job mInFile,
         * mOutFile and mListener always refer to this job's values.
         */
        private ITranscoderListener mListener       = null;
        private String              mInFile           = null;
        private String              mOutFile          = null;
        private EncoderParams       mParams         = null;
        /**
         * Source duration in microseconds, read from metadata at the start of run(). It is the
         * divisor for the video progress ratio.
         */
        private long                timemicrosecs   = 0;

        public TranscodeJob(String inFile, String outFile, EncoderParams params, ITranscoderListener listener)
        {
            mInFile     = inFile;
            mOutFile    = outFile;
            mParams     = params;
            mListener   = listener;
        }
        /** Create a decoder for the format, rendering to the given surface, and start it. **/
        private MediaCodec createVideoDecoder(MediaFormat format, Surface surface)
            throws IOException {

                // The decoder is chosen by the source track's MIME type and configured to render
                // into the given surface instead of returning frame bytes.
                MediaCodec decoder = MediaCodec.createDecoderByType(getMimeTypeFor(format));

                decoder.configure(format, surface, null, 0);

                decoder.start();
                return decoder;
        }   

        /**
         * Creates an encoder for the given codec and format, and records its input surface
         * which is used by the decoder path to render its output.
         */
        private MediaCodec createVideoEncoder(MediaCodecInfo codecInfo,
                                              MediaFormat format, AtomicReference<Surface> inputSurfaceRef) throws IOException
        {

            // The encoder is created by name from the codec found by selectCodec(), so it is
            // exactly the codec that was matched for video/avc.
            MediaCodec encoder = MediaCodec.createByCodecName(codecInfo.getName());

            // The encoder has no output surface of its own. It is configured to encode, and it
            // takes its frames from the input surface made below.
            encoder.configure(format, null, null,
                              MediaCodec.CONFIGURE_FLAG_ENCODE);

            // createInputSurface has to be called after configure and before start. The surface is
            // passed out through the reference because the method's return value is the encoder.
            Surface inputSurface = encoder.createInputSurface();
            inputSurfaceRef.set(inputSurface);

            encoder.start();

            return encoder;
        }

        /**
         * Creates a muxer.
         */
        private MediaMuxer createMuxer() throws IOException
        {
            // The muxer writes an MP4 container to the job's output path and opens that file as it
            // is created.
            return new MediaMuxer(mOutFile,
                                  MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        }
        
        /** gets MimeType for a Track Format
         */
        private String getMimeTypeFor(MediaFormat format)
        {
            return format.getString(MediaFormat.KEY_MIME);
        }
        
        private boolean isVideoFormat(MediaFormat format)
        {
            // Matches any MIME type whose prefix is video/, such as video/avc.
            return getMimeTypeFor(format).startsWith("video/");
        }
        
        /* raw audio tracks are not treated as audio.
         */
        private boolean isAudioFormat(MediaFormat format)
        {
            if( getMimeTypeFor(format).startsWith("audio/raw") )
            {
                Log.e("Transcoder", "Fix for Z2, device has partial audio/raw support");
                return false;
            }
            
            // Any other audio/ MIME type counts as audio. For example, audio/mp4a-latm returns
            // true, while audio/raw returns false because of the check above.
            return getMimeTypeFor(format).startsWith("audio/");
        }
        
        /**
         * Returns the first codec capable of encoding the specified MIME type, or null if no
         * match was found.
         */
        private MediaCodecInfo selectCodec(String mimeType)
        {
            // Walks the codec list in its given order and returns the first encoder that lists the
            // MIME type, compared without regard to case.
            int numCodecs = MediaCodecList.getCodecCount();
            for(int i = 0; i < numCodecs; i++)
            {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

                // Decoders are skipped because only an encoder can take the job's input surface.
                if(!codecInfo.isEncoder()) continue;

                String[] types = codecInfo.getSupportedTypes();
                for(int j = 0; j < types.length; j++)
                {
                    if(types[j].equalsIgnoreCase(mimeType)) return codecInfo;
                }
            }
            // A null result makes run() fail with VIDEO_CODEC_UNSUPPORTED.
            return null;
        }
        

        /**
         * Does the actual loop of video processing in decoding, re-encoding and muxing,
         * copying the audio track into the muxer when it is present.
         */
        private void doExtractDecodeEditEncodeMux(MediaExtractor videoExtractor,
                MediaExtractor audioExtractor,
                int audioTrack,
                MediaCodec videoDecoder,
                MediaCodec videoEncoder,
                MediaMuxer muxer,
                InputSurface inputSurface,
                OutputSurface outputSurface) throws TException
        {
            // Buffer arrays from the older MediaCodec API. Each output array is fetched again when
            // the codec reports INFO_OUTPUT_BUFFERS_CHANGED.
            ByteBuffer[]        videoDecoderInputBuffers = videoDecoder.getInputBuffers();
            ByteBuffer[]        videoDecoderOutputBuffers = videoDecoder.getOutputBuffers();
            ByteBuffer[]        videoEncoderOutputBuffers = videoEncoder.getOutputBuffers();
            MediaCodec.BufferInfo videoDecoderOutputBufferInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo videoEncoderOutputBufferInfo = new MediaCodec.BufferInfo();


            boolean             encoderDone = false;
            boolean             audioDone = false;

            // With no audio track to copy, audio counts as done from the start, so the loop ends
            // on video EOS alone.
            if(ignoreAudio.get())   audioDone = true;

            boolean             inputExctractDone = false;
            boolean             audioExtractDone = false;
            boolean             muxing = false;
            boolean             decoderDone = false;

            // Muxer track indices stay -1 until the muxer starts. Audio samples are written only
            // after muxing becomes true, so the audio index is valid by then.
            int                 outputTrackIndex = -1;
            int                 audioTrackIndex = -1;

            // Time of the last video sample fed to the decoder. The audio copy runs up to this
            // time, which keeps the audio roughly in step with the video.
            long                lastPresentationTime = 0;

            MediaFormat         currentOutputVideoMediaFormat = null;

            // Reused for every audio sample, with a capacity of 1024 * 256 = 262,144 bytes.
            ByteBuffer          audioBuffer = ByteBuffer.allocate(1024 * 256);
            MediaCodec.BufferInfo  audioBufferInfo = new MediaCodec.BufferInfo();

            // Runs until the encoder has seen EOS and the audio copy has finished, or until a stop
            // is requested. Each pass does one step of each stage, and the 10,000 microsecond
            // dequeue timeouts keep a pass from blocking for long.
            while ((!encoderDone || !audioDone) && !stopRequested.get())
            {

                // Video Extractor
                if (!inputExctractDone && (currentOutputVideoMediaFormat == null || muxing) && !stopRequested.get())
                {
                    // Waits up to 10 ms for a free decoder input buffer. INFO_TRY_AGAIN_LATER just
                    // skips feeding on this pass.
                    int videoDecoderInputBufferIndex = videoDecoder.dequeueInputBuffer(10000);
                    if (videoDecoderInputBufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER)
                    {

                        // A negative size means the extractor has no more samples.
                        int videoExtractorSampleSize = videoExtractor.readSampleData(videoDecoderInputBuffers[videoDecoderInputBufferIndex], 0);
                        long videoExtractorSampleTime = videoExtractor.getSampleTime();

                        // Only real samples are queued, and their time becomes the limit for the
                        // audio copy.
                        if (videoExtractorSampleSize >= 0)
                        {
                            videoDecoder.queueInputBuffer(videoDecoderInputBufferIndex,
                                                          0,
                                                          videoExtractorSampleSize,
                                                          videoExtractorSampleTime,
                                                          videoExtractor.getSampleFlags());

                            lastPresentationTime = videoExtractorSampleTime;
                        }
                        // EOS is declared only when both the read returned no sample and advance()
                        // failed. If the last real sample is read and advance() then fails, that
                        // sample is queued now, and the next pass reads -1 and reaches this point.
                        inputExctractDone = !videoExtractor.advance() && videoExtractorSampleSize < 0; 
                        // The input buffer is still unused because the read put nothing in it, so
                        // it carries the empty end-of-stream marker to the decoder.
                        if (inputExctractDone)
                        {
                            Log.d("Transcoder", "video extractor: EOS");
                            videoDecoder.queueInputBuffer(
                                videoDecoderInputBufferIndex,
                                0,
                                0,
                                0,
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        }
                    }
                }
                
                // audio path: copies audio samples straight into the muxer up to the current video time
                if( !audioDone && muxing && !stopRequested.get() && !stopRequested.get())
                {
                    // Audio is copied only after the muxer has started, because writeSampleData
                    // needs a started muxer and a valid audio track index.
                    int                 audioExtractorSampleSize = 0;
                    
                    do
                    {
                        if(audioExtractDone)
                        {
                            audioDone = true;
                            Log.d("Transcoder", "audio extractor:  EOS");
                            break;
                        }
                        
                        // Audio is copied as is, with no decoding. Each sample's time, flags and
                        // size are copied into the BufferInfo the muxer needs.
                        audioExtractorSampleSize = audioExtractor.readSampleData(audioBuffer, 0);
                        if(audioExtractorSampleSize > 0)
                        {
                            audioBufferInfo.presentationTimeUs = audioExtractor.getSampleTime();
                            audioBufferInfo.flags = audioExtractor.getSampleFlags();
                            audioBufferInfo.size = audioExtractorSampleSize;
                            audioBufferInfo.offset = 0;

                            muxer.writeSampleData(audioTrackIndex, audioBuffer, audioBufferInfo);
                        }
                        // When advance() fails, the next pass through the do block marks audio
                        // done and leaves the loop.
                        audioExtractDone = !audioExtractor.advance();
                    }
                    while(audioBufferInfo.presentationTimeUs <= lastPresentationTime);
                }

                // decoding.
                if (!decoderDone && (currentOutputVideoMediaFormat == null || muxing) && !stopRequested.get())
                {
                    // Waits up to 10 ms for a decoded frame. Buffer-change and format-change codes
                    // are handled before any index is used as a real buffer.
                    int videoDecoderOutputBufferIndex = videoDecoder.dequeueOutputBuffer(videoDecoderOutputBufferInfo, 10000);

                    if (videoDecoderOutputBufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER)
                    {

                        if (videoDecoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
                        {
                            Log.d( "Transcoder", "video decoder: output buffers changed" );
                            videoDecoderOutputBuffers = videoDecoder.getOutputBuffers();
                        }
                        else if (videoDecoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
                        {
                            Log.d( "Transcoder", "video decoder: output format changed: " + videoDecoder.getOutputFormat() );
                        }
                        else
                        {
                            ByteBuffer videoDecoderOutputBuffer = videoDecoderOutputBuffers[videoDecoderOutputBufferIndex];

                            // Codec configuration data is released without being rendered, because
                            // it is not a frame.
                            if ((videoDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
                            {
                                videoDecoder.releaseOutputBuffer(videoDecoderOutputBufferIndex, false);
                            }
                            else
                            {
                                // Rendering is requested only for buffers that hold a frame. An
                                // empty buffer, such as one that only carries EOS, is released
                                // without drawing.
                                boolean doRender = (videoDecoderOutputBufferInfo.size != 0);

                                videoDecoder.releaseOutputBuffer(videoDecoderOutputBufferIndex, doRender);

                                if (doRender)
                                {

                                    // After the decoder renders into the output surface, the frame
                                    // is drawn onto the encoder's input surface. It is drawn only
                                    // if awaitNewImage reports that the image arrived.
                                    if(outputSurface.awaitNewImage() == true)
                                        outputSurface.drawImage();
                                    // The encoder surface takes time in nanoseconds, so the
                                    // microsecond time is multiplied by 1000. For example, 33,366
                                    // us becomes 33,366,000 ns.
                                    inputSurface.setPresentationTime(videoDecoderOutputBufferInfo.presentationTimeUs * 1000);
                                    inputSurface.swapBuffers();
                                }
                                // Once the decoder reaches EOS, the encoder is told through its
                                // input surface, because surface input has no buffer on which to
                                // set the EOS flag.
                                if ((videoDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                                {
                                    Log.d("Transcoder", "video decoder: EOS");
                                    decoderDone = true;
                                    videoEncoder.signalEndOfInputStream();
                                }
                            }
                        }
                    }
                }

                // encoder
                if (!encoderDone && (currentOutputVideoMediaFormat == null || muxing) && !stopRequested.get())
                {

                    // Drains one encoded buffer per pass. The output format change has to arrive
                    // before any frame can be written, since the muxer track is created from it.
                    int videoEncoderOutputBufferIndex = videoEncoder.dequeueOutputBuffer(videoEncoderOutputBufferInfo, 10000);

                    if (videoEncoderOutputBufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER)
                    {
                        if (videoEncoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
                        {
                            Log.d("Transcoder", "video encoder: output buffers changed");
                            videoEncoderOutputBuffers = videoEncoder.getOutputBuffers();
                        }
                        else if (videoEncoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
                        {
                            Log.d("Transcoder", "video encoder: output format changed");

                            // Only logged, because the track was already added with the earlier
                            // format.
                            if (outputTrackIndex >= 0)
                            {
                                Log.e("Transcoder", "video encoder changed its output format again?");
                            }

                            // Setting this lets the muxer-start block below add the track and
                            // start muxing on this same pass.
                            currentOutputVideoMediaFormat = videoEncoder.getOutputFormat(); 

                        }
                        else
                        {
                            ByteBuffer videoEncoderOutputBuffer = videoEncoderOutputBuffers[videoEncoderOutputBufferIndex];

                            // Codec configuration data is not written, because the muxer receives
                            // it as part of the track format added from getOutputFormat().
                            if ((videoEncoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
                            {
                                videoEncoder.releaseOutputBuffer(videoEncoderOutputBufferIndex, false);
                            }
                            else
                            {   
                                // Empty buffers, such as a bare EOS, are not written to the muxer.
                                if(videoEncoderOutputBufferInfo.size != 0) 
                                {
                                    muxer.writeSampleData(outputTrackIndex, videoEncoderOutputBuffer, videoEncoderOutputBufferInfo);
                                    // Notify
                                    if(mListener != null)
                                    {
                                        double percentage = 0.0;
                                        // The ratio is this frame's time divided by the duration,
                                        // scaled by videoFinal. For example, with 5,000,000 us of
                                        // a 10,000,000 us source and videoFinal 99, the update is
                                        // 0.5 × 99 = 49.5.
                                        if(videoEncoderOutputBufferInfo.presentationTimeUs <= -1)
                                            percentage = 0.0;
                                        else 
                                            percentage = (double)videoEncoderOutputBufferInfo.presentationTimeUs
                                                         /(double)timemicrosecs ;
                                        mListener.transcoderProgressUpdated( percentage * videoFinal);
                                    }
                                }                                   
                                // Encoder EOS ends the video side, and the loop then ends once
                                // audio is also done.
                                if ((videoEncoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                                {
                                    Log.d("Transcoder", "video encoder: EOS");
                                    encoderDone = true;
                                    
                                }
                                // Every non-config buffer, including an empty EOS one, goes back
                                // to the encoder here.
                                videoEncoder.releaseOutputBuffer(videoEncoderOutputBufferIndex, false);
                            }
                            
                        }
                    }
                }
                // start the muxer once the encoder output format is known
                if (!muxing && currentOutputVideoMediaFormat != null  )
                {
                    // The video track is added first from the encoder's actual output format. All
                    // tracks must be added before start(), which is why audio is added here as
                    // well.
                    outputTrackIndex = muxer.addTrack(currentOutputVideoMediaFormat);

                    // The audio track uses the source track's own format, because its samples are
                    // copied without re-encoding.
                    if(!ignoreAudio.get())
                    {
                        MediaFormat tmp = audioExtractor.getTrackFormat(audioTrack);
                        audioTrackIndex = muxer.addTrack(tmp);
                        audioExtractDone = false;
                    }

                    muxer.start();
                    muxing = true;

                }
                
                // break out
                if(stopRequested.get()) break;
            }
            
            // Normal completion. The last update reports the full video share, and the move to 100
            // happens after run() handles any audio join.
            if(encoderDone == true && audioDone == true && mListener != null)
            {
                // final increment
                mListener.transcoderProgressUpdated(videoFinal);
                return;
            }
            
            // The loop stopped early because of a cancel. The thrown TException reaches run(),
            // which reports OPERATION_CANCELLED.
            if(stopRequested.get() == true)
            {
                throw new TException(ETranscoderErrors.OPERATION_CANCELLED);
            }
            
        } // End of doExtractDecodeEditEncodeMux

        /**
         * Main function that runs in thread. Transcodes the video, then joins the audio when needed
         * and reports the result to the listener.
         */
        @Override
        public void run()
        {

            // Marks the engine busy for the whole job. The final line of run() sets it idle again
            // on every path except the early returns, which set it themselves.
            engineIdle.set(false);

            // other variables for video transcode.
            muxAudio.set(false);
            
            MediaCodec              videoDecoder = null;
            MediaCodec              videoEncoder = null;
            MediaExtractor          videoExtractor = null;
            MediaExtractor          extractortemp = null;
            MediaMuxer              muxer = null;
            InputSurface            inputSurface = null;
            OutputSurface           outputSurface = null;
            boolean                 transcoderStatus = false;
            boolean                 failureReported = false;
            
            try
            {
            	
                // The retriever is used only to read the duration and is released right after. If
                // setDataSource fails, it is released before INPUT_FILE_ERROR is thrown.
                MediaMetadataRetriever meta_retreiver = new MediaMetadataRetriever();
                
                try
                {
                    // A null path means the asset descriptor is the source, which is how the
                    // Analyzer's trial runs are set up.
                    if(mInFile != null)
                    {
                        meta_retreiver.setDataSource(mInFile);
                    }
                    else
                    {
                        meta_retreiver.setDataSource(inputFileDescriptor.getFileDescriptor(), 
                                                    inputFileDescriptor.getStartOffset(), inputFileDescriptor.getLength());

                    }
                } catch(Exception e)
                {
                    Log.e("Transcoder", "MediaExtractor Exception " + e);
                    meta_retreiver.release();
                    throw new TException(ETranscoderErrors.INPUT_FILE_ERROR);
                }

                // Duration in milliseconds, as text. For example, "12000" becomes 12,000 × 1000 =
                // 12,000,000 microseconds.
                String video_time_ms = meta_retreiver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                meta_retreiver.release();
                timemicrosecs  =  Long.parseLong(video_time_ms)*1000;
                Log.d("Transcoder", "Time is " + timemicrosecs);
                                
                // The encoder is chosen before the input is examined further, so a device without
                // any video/avc encoder fails early.
                MediaCodecInfo codecInfo = selectCodec(videoMIME);

                if(codecInfo == null)
                    throw new TException(ETranscoderErrors.VIDEO_CODEC_UNSUPPORTED);           
                

                int audioTrack = -1;
                int videoTrack = -1;    
                // Two extractors are opened on the same source, one for video and one for audio.
                // Each keeps its own read position, so the loop can advance them separately.
                extractortemp = new MediaExtractor();
                videoExtractor = new MediaExtractor();

                try
                {
                    if(mInFile != null)
                    {
                        videoExtractor.setDataSource(mInFile);
                        extractortemp.setDataSource(mInFile);           
                    }
                    else
                    {
                        videoExtractor.setDataSource(inputFileDescriptor.getFileDescriptor(), 
                                                    inputFileDescriptor.getStartOffset(), inputFileDescriptor.getLength());

                        extractortemp.setDataSource(inputFileDescriptor.getFileDescriptor(), 
                                                    inputFileDescriptor.getStartOffset(), inputFileDescriptor.getLength());
                    }
                    
                } 
                catch(Exception e)
                {
                    Log.e("Trancoder", "Exception creating extractor : " + e);
                    throw new TException(ETranscoderErrors.INPUT_FILE_ERROR);
                }               
                
                // Counts the tracks other than one. This is used only for logging.
                int count =videoExtractor.getTrackCount() - 1;
                
                if(count > 1)
                {
                    Log.e("Transcoder", "Input file has more than 2 tracks");
                }
                Log.d("Transcoder", "other track count is " + count);
               
                // Audio is assumed missing until a track that isAudioFormat accepts is found. An
                // audio/raw track therefore leaves this flag true.
                ignoreAudio.set(true);

                for(int j = 0; j < videoExtractor.getTrackCount(); j++)
                {
                    Log.d("Transcoder", "Found format " + videoExtractor.getTrackFormat(j) + " at index " + j);
                           
                    // Only the first video track and the first accepted audio track are selected.
                    // Any later ones are ignored.
                    if(videoTrack == -1 && isVideoFormat(videoExtractor.getTrackFormat(j)))
                    {
                        videoExtractor.selectTrack(j);
                        videoTrack = j;
                    }
                    
                    if(audioTrack == -1 &&  isAudioFormat(extractortemp.getTrackFormat(j)))
                    {
                        ignoreAudio.set(false);
                        extractortemp.selectTrack(j); 
                        audioTrack = j; 
                    }

                }

                Log.d("Transcode","Initialized extractors Video : " + videoTrack + ", Audio " + audioTrack);
                // Sets how much of the progress scale the video loop covers: 99 when audio is
                // copied in the loop, and 80 when audio may be handled afterwards by the native
                // join.
                if(videoTrack != -1)
                {
                    if(audioTrack != -1)
                    {
                        ignoreAudio.set(false);
                        videoFinal = 99.0;
                    }
                    else    
                        videoFinal = 80.0;
                }
                else    
                {
                    Log.e("Transcoder", "Selecting video track failed");
                    throw new TException(ETranscoderErrors.INPUT_FILE_ERROR);
                }

                // now we have 2 extractors right here.
                MediaFormat inputFormat = videoExtractor.getTrackFormat(videoTrack);
                // The output size comes from the mode's parameters, not from the source, so a
                // 3840x2160 source is encoded at 1920x1080 in 1080p mode.
                MediaFormat outputFormat = MediaFormat.createVideoFormat(videoMIME, mParams.width, mParams.height);

                // Surface color format means the encoder takes frames from its input surface,
                // which is how the drawn frames reach it.
                outputFormat.setInteger( MediaFormat.KEY_COLOR_FORMAT,  MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                outputFormat.setInteger( MediaFormat.KEY_BIT_RATE, mParams.bitrate);
                outputFormat.setInteger( MediaFormat.KEY_FRAME_RATE, mParams.framerate);
                outputFormat.setInteger( MediaFormat.KEY_I_FRAME_INTERVAL, mParams.iFrameInterval);
                
                
                Log.d("Transcoder", "Creating video encoder");
                // Receives the surface made inside createVideoEncoder, which is then wrapped in
                // the InputSurface used for drawing.
                AtomicReference<Surface> inputSurfaceReference = new AtomicReference<Surface>();
                try
                {
                    videoEncoder = createVideoEncoder( codecInfo, outputFormat, inputSurfaceReference );
                }
                catch(Exception e)
                {
                    Log.e("Transcoder", "Initialzing Encoder Failed with exception " + e);
                    throw e;
                }
                catch(Error e)
                {
                    Log.e("Trancoder", "Initialzing Encoder Failed with error : " + e);
                    throw e;
                }
                // makeCurrent has to run before the OutputSurface is created and frames are drawn,
                // so that the drawing targets the encoder's surface.
                inputSurface = new InputSurface(inputSurfaceReference.get());
                inputSurface.makeCurrent();

                outputSurface = new OutputSurface();
                Log.d("Transcoder", "Creating video decoder");
                try
                {
                    // The decoder renders into the OutputSurface's surface, so each decoded frame
                    // becomes an image that the loop can draw onto the encoder's surface.
                    videoDecoder = createVideoDecoder(inputFormat, outputSurface.getSurface());
                }
                catch(Exception e)
                {
                    Log.e("Trancoder", "Initialzing Decoder failed with exception " + e);
                    throw e;
                }
                catch(Error e)
                {
                    Log.e("Transcoder", "Initialzing Decoder failed with error " + e);
                    throw e;
                }

                Log.d("Transcoder", "Creating new muxer");
                try
                {
                    // The muxer is created last, after the codecs, so a codec failure leaves no
                    // muxer to stop.
                    muxer = createMuxer();
                }
                catch(Exception e)
                {
                    Log.e("Transcoder", "Creating muxer failed");
                    throw e;
                }

                Log.d("Transcoder", "Big loop");
                
                doExtractDecodeEditEncodeMux(
                    videoExtractor, extractortemp, audioTrack, videoDecoder, videoEncoder, muxer, inputSurface, outputSurface);

                // muxAudio becomes true only when audio was ignored and the source still has more
                // than one track, for example a video track plus an audio/raw track.
                muxAudio.set(false);
                if(ignoreAudio.get() == true)
                {   
                    if(videoExtractor.getTrackCount() > 1)
                        muxAudio.set(true);
                }
                // Set only when the loop returns without throwing. A false value leads to the
                // failure report after the finally block.
                transcoderStatus = true;
            }
            catch(Exception e)
            {
                e.printStackTrace();
                Log.d("Transcoder", "Final exception " + e);
                // Only an exact TException reports its own code here. Any other exception leaves
                // transcoderStatus false, and the check after the finally block reports
                // DEVICE_UNSUPPORTED.
                if(e.getClass().equals(TException.class) )
                {
                    mListener.transcodingFailed(((TException) e).getCode());
                    failureReported = true;
                }
            }
            catch(Error e)
            {
                // Errors, such as ones raised by codec creation, are reported as FAILED.
                e.printStackTrace();
                Log.d("Transcoder", "Final error " + e);
                mListener.transcodingFailed(ETranscoderErrors.FAILED);
                failureReported = true;
            }
            finally
            {
                // Each resource is released in its own try block, so a failure releasing one is
                // logged and the rest are still released.
                Log.d("Transcoder", "releasing extractor, decoder, encoder, and muxer");
                if (videoExtractor != null)
                {
                    try
                    {
                        videoExtractor.release();
                    } catch(Exception e){Log.e("Transcoder", "error while releasing videoExtractor", e);}
                }
                if (extractortemp != null)
                {
                    try
                    {
                        extractortemp.release();
                    } catch(Exception e){Log.e("Transcoder", "error while releasing extractortemp", e);}
                }
                // stop() comes before release() for both codecs. The decoder and its output
                // surface are released before the encoder and muxer.
                if (videoDecoder != null)
                {
                    try
                    {
                        videoDecoder.stop();
                        videoDecoder.release();
                    } catch(Exception e){Log.e("Transcoder", "error while releasing videoDecoder", e);}
                }
                if(outputSurface != null)
                {
                    try
                    {
                        outputSurface.release();
                    } catch(Exception e){Log.e("Transcoder", "error while releasing outputSurface", e);}
                }
                
                if (videoEncoder != null)
                {
                    try
                    {
                        videoEncoder.stop();
                        videoEncoder.release();
                    } catch(Exception e){Log.e("Transcoder", "error while releasing videoEncoder", e);}
                }
                // muxer.stop() is what finishes the MP4 file, so the output is complete only after
                // this block. It runs before the native join reads the file.
                if (muxer != null)
                {
                    try
                    {
                        muxer.stop();
                        muxer.release();
                    } catch(Exception e){Log.e("Transcoder", "error while releasing muxer", e);}
                }
                if(inputSurface != null)
                {
                    try
                    {
                        inputSurface.release();
                    } catch(Exception e){Log.e("Transcoder", "error while releasing inputSurface", e);}
                }
            }
            
            // The audio join, file moves and success report run only after the finally block has
            // closed the muxer and the output file.
            if(transcoderStatus == true)
            {
                // This is the case where the source has extra tracks that the loop did not copy.
                if(ignoreAudio.get() && muxAudio.get())
                {
                    OnProgressUpdateListener pdu = new OnProgressUpdateListener() {
                                    @Override
                                    public void onProgressUpdate(int nResult, float ratio) {
                                        if(mListener != null) {
                                            // Maps the native 0 to 100 ratio onto the rest of the
                                            // scale. For example, with videoFinal 80, audioFinal
                                            // 20 and a ratio of 50, the update is 80 + 0.5 × 20 =
                                            // 90.
                                            mListener.transcoderProgressUpdated(videoFinal + ratio / 100.0 * audioFinal);
                                        }               
                                    }
                                };

                    // The native state is initialized and the progress callback registered before
                    // the join starts.
                    nativeInit();
                    nativeSetProgUpdateFn(pdu);
                    // A return value of 0 means the join succeeded. The joined result is written
                    // to the temporary path and then moved over the output path.
                    if(0 == nativeJoin(mOutFile, mInFile, "/sdcard/tempmuxed.mp4"))
                    {
                        mListener.transcoderProgressUpdated(100.0);

                        // The video-only output is deleted first so that the joined file can take
                        // its name.
                        boolean check = new File(mOutFile).delete();
                        if(check == false)
                        {
                            mListener.transcodingFailed(ETranscoderErrors.FILE_RENAME_FAILED);
                            nativeCancel();
                            engineIdle.set(true);
                            return;
                        }
                        else
                        {       
                            File from = new File("/sdcard/tempmuxed.mp4");
                            File to = new File(mOutFile);
                            // A fast rename is tried first. If it fails, the temporary file's
                            // bytes are copied into the output path with FileChannel.transferTo,
                            // and then the temporary file is deleted.
                            if(from.exists() && !from.renameTo(to))
                            {
                                Log.e(TAG, "Renaming Failed, will move file" );
                                FileChannel src = null ;

                                FileChannel dst = null;

                                try {
                                  dst = new FileOutputStream(to).getChannel();
                                  src = new FileInputStream(from).getChannel();
                                  src.transferTo(0, src.size(), dst);
                                  src.close();
                                  from.delete();
                                }
                                catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    check = false;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    check = false;
                                }
                                finally
                                {
                                    try {
                                        if(src != null)    src.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        if(dst != null)    dst.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // A failed copy is reported as FILE_RENAME_FAILED. Like the other
                                // failure returns here, it cancels the native state and marks the
                                // engine idle before leaving.
                                if(check == false)
                                {
                                    mListener.transcodingFailed(ETranscoderErrors.FILE_RENAME_FAILED);
                                    nativeCancel();
                                    engineIdle.set(true);
                                    return;
                                }
                                }
                        }
                    }
                    else
                    {
                        // A non-zero join result fails the job, and the video-only output has
                        // already been written to mOutFile at this point.
                        mListener.transcodingFailed(ETranscoderErrors.AUDIO_JOIN_FAILED);
                        nativeCancel();
                        engineIdle.set(true);
                        return;
                    } 
                }
                else 
                    mListener.transcoderProgressUpdated(100.0);
                
                // Success is reported only after progress has reached 100.
                mListener.transcodingSucess();
            }
            else
            {
                // Failures already reported in a catch block are not reported twice. Any other
                // failure is reported as DEVICE_UNSUPPORTED.
                if(!failureReported) mListener.transcodingFailed(ETranscoderErrors.DEVICE_UNSUPPORTED);
            }
            
            // Resets the native state and frees the engine for the next transcode() call.
            nativeCancel();
            engineIdle.set(true);

        }
    };
    
    
    /** Analyzer runs in thread.
     * Transcodes the bundled sample at 1080p and, if that fails, at 720p, to find the
     * supported modes, then reports transcoderReady to the main listener.
     */
    private class Analyzer implements Runnable, ITranscoderListener
    {
        /**
         * These fields are written by the trial job's thread through the callbacks below and read
         * by the Analyzer thread, so they are atomic.
         */
        AtomicBoolean   analyzerDone = null;
        /**
         * Temporary output for the trial runs. It is deleted after the analysis.
         */
        private String  outFile = "/sdcard/output.mp4";
        AtomicInteger   currentMode = null; // 0 for 1080p, 1 for 720p
        AtomicBoolean   deviceSupported = null;
        
        public  Analyzer()
        {
            Log.i(TAG, String.format("::Analyzer: %s", Thread.currentThread()));
            analyzerDone        = new AtomicBoolean(false);
            currentMode         = new AtomicInteger(0);
            deviceSupported  = new AtomicBoolean(false);
        }
        
        @Override
        public void run()
        {
            //... start first thread with 1080p mode
            currentMode.set(0);
            EncoderParams encoderParams = get1080pParams();
            encoderParams.nFrames = 10;
            // a null input file makes the job use the bundled sample
            transcoderJob = new TranscodeJob(null, outFile, encoderParams, Analyzer.this);
            transcoderWorker = new Thread(transcoderJob);
            transcoderWorker.start();
            
            // Polls every 100 ms until a callback from the trial job, at either 1080p or 720p,
            // records the result.
            while(analyzerDone.get() == false)
            {
                try
                {
                    Thread.sleep(100);
                } catch (InterruptedException errorException)
                {
                    errorException.printStackTrace();
                }
            }

            //delete the temp file
            File f = new File(outFile);
            // The delete result is only logged, because a failed delete does not change the
            // analysis.
            boolean check = f.delete();//delete the outfile
            Log.d("Transcoder","Temp File deletion " + check);
            
            // Readiness and idleness are both set after analysis whatever the result, but
            // transcode() still rejects modes missing from supportedModes.
            engineReady.set(true);
            engineIdle.set(true);
            
            // Notify remotely that analysis job is finished.
            if(stopRequested.get() == false)    mListener.transcoderReady(deviceSupported.get()); 
        }
        
        @Override
        public void transcoderProgressUpdated(double progress)  {}
        
        @Override
        public void transcoderReady(boolean status)             {}
        
        @Override
        public void transcodingFailed(ETranscoderErrors error)
        {   
            // A failed 1080p trial starts a 720p trial on a new thread, and this thread keeps
            // waiting. After a stop(), the stop flag is still set, so the 720p trial can end in
            // failure too and the device is marked unsupported.
            if(currentMode.get() == 0)
            {
                //...1080p failed, try 720p...
                currentMode.set(1);
                EncoderParams encoderParams = get720pParams();
                encoderParams.nFrames = 10;      
                transcoderJob = new TranscodeJob(null, outFile, encoderParams, Analyzer.this);
                transcoderWorker = new Thread(transcoderJob);
                transcoderWorker.start();
            }
            
            else if(currentMode.get() == 1)
            {   
                //...720p failed, device is unsupported...
                supportedModes = new EncoderMode[1];
                // Both trials failed, so the only recorded mode is UNSUPPORTED, and transcode()
                // refuses every request.
                supportedModes[0] = EncoderMode.UNSUPPORTED;
                deviceSupported.set(false);
                analyzerDone.set(true);
            }   
        }
        
        @Override
        public void transcodingSucess()
        {
            // The mode that succeeded decides the list. Passing at 1080p enables both modes, while
            // passing only at 720p enables that one alone.
            if(currentMode.get() == 0)
            {
                //...1080p succeeded, support both 1080p, 720p...
                supportedModes = new EncoderMode[2];
                supportedModes[0] = EncoderMode.NORMAL_1080P;
                supportedModes[1] = EncoderMode.NORMAL_720P;
            }
            
            else if(currentMode.get() == 1)
            {
                //...720p succeeded, 1080p failed, support only 720p...
                supportedModes = new EncoderMode[1];
                supportedModes[0] = EncoderMode.NORMAL_720P;    
            }
            // The flag is set before analyzerDone, so the waiting thread reads the final value
            // when it reports transcoderReady.
            deviceSupported.set(true);                 
            analyzerDone.set(true);
        }
    }; // End of Analyzer class
}
