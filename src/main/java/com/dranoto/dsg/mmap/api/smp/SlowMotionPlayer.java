/*
 * Plays a video file at an adjustable speed and exports a copy that keeps the speed changes made
 * while it played. The compressed video samples go to a decoder that draws on a surface, and the
 * audio track is decoded to PCM for an AudioTrack. Four looper threads each own a Handler stored
 * in `handlers`; public calls post messages, so that feeding a decoder and draining it run on
 * separate threads, each blocking on the codec. While playing, the video and audio output loops
 * record the speed in force at each presentation time in videoTimeMap and audioTimeMap. Export
 * later reads those maps to rescale video timestamps and resample audio. Seek and play each keep
 * bit flags in SeekState and PlayState, and whichever half finishes second resets the state to
 * INIT so that the next seek or start is accepted.
 */
package com.dranoto.dsg.mmap.api.smp;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dranoto.dsg.mmap.api.resampler.AudioDataParam;
import com.dranoto.dsg.mmap.api.resampler.ReSampler;
import com.dranoto.dsg.mmap.api.resampler.ReSamplerFrameParam;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Each instance starts its looper threads in the constructor and keeps them alive until unInit
 * posts MESSAGE_QUIT_LOOP to them.
 */
public class SlowMotionPlayer {
    /**
     * Matches the stage value that exportAudioEncoderOutput passes to onProgressUpdate after the
     * export muxer is stopped; progress reports during export use stage 0.
     */
    public final static int EXPORT_COMPLETED = 2;
    private static final String TAG="com.example.realtimeslowmopost.SlowMotionPlayer";
    /**
     * Video extractor shared by seek, play and export; its read position is the position that the
     * next start plays from.
     */
    private MediaExtractor mediaExtractor;
    private MediaFormat videoFormat;
    /**
     * A second extractor on the same file, so audio reads advance independently of the video
     * reads.
     */
    private MediaExtractor mediaExtractorAudio;
    private MediaFormat audioFormat;
    /**
     * Configured with the surface from initParam, so releasing an output buffer with render set to
     * true shows that frame.
     */
    private MediaCodec decoder;
    private MediaCodec decoderAudio;
    /**
     * Created for each export by exportVideo and stopped and released at the end of
     * exportAudioEncoderOutput.
     */
    private  MediaCodec audioEncoder;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnProgressUpdateListener onProgressUpdateListener;
    private OnCompletionListener onCompletionListener;
    /**
     * Muxer track index for audio, set in exportVideo and used when exportAudioEncoderOutput
     * writes samples; playAudioOutput has a local AudioTrack of the same name that hides it.
     */
    private  int audioTrack;
    private SlowMotionPlayerInitParam initParam;
    /**
     * Nothing in this class assigns it after construction; when false, no audio threads start and
     * init, seek, start and end-of-play handling skip the audio extractor and decoder.
     */
    private boolean scopeAddAudio=true;
    /**
     * Created by exportVideo, which writes all video samples on thread 0 before posting the audio
     * stages; thread 3 then writes the audio and stops the muxer.
     */
    private  MediaMuxer mediaMuxer;
    /**
     * Each LooperThread stores its Handler here once its Looper is prepared, and slots stay null
     * until then, which init polls for. Only indexes 0 to 3 are ever assigned.
     */
    private Handler handlers[]=new Handler[6];

    /**
     * Thread 0 runs decoder init, seek input, play input and video export. Thread 1 runs seek
     * output, play output and export audio decoder input. Thread 2 runs audio init, audio play
     * input and export audio decoder output. Thread 3 runs audio play output and export encoder
     * output.
     */
    private static  final int INDEX_THREAD_VIDEO_INIT_INPUT=0;
    private static  final int INDEX_THREAD_VIDEO_OUTPUT=1;
    private static  final int INDEX_THREAD_AUDIO_INIT_INPUT=2;
    private static  final int INDEX_THREAD_AUDIO_OUTPUT=3;
    /**
     * Every LooperThread has the same switch, so a code runs on whichever thread it is posted to.
     */
    private static final int MESSAGE_INIT_DECODER=10;
    private static final int MESSAGE_INIT_AUDIO_DECODER=11;
    private static final int MESSAGE_SEEK_INPUT=12;
    private static final int MESSAGE_SEEK_OUTPUT=13;
    private static final int MESSAGE_PLAY_INPUT=14;
    private static final int MESSAGE_PLAY_OUTPUT=15;
    private static final int MESSAGE_PLAY_AUDIO_INPUT=16;
    private static final int MESSAGE_PLAY_AUDIO_OUTPUT=17;
    private static final int MESSAGE_EXPORT_VIDEO=18;
   private static final int MESSAGE_EXPORT_AUDIO_DECODER_INPUT=20;
   private static final int MESSAGE_EXPORT_AUDIO_DECODER_OUTPUT=21;
   private static final int MESSAGE_EXPORT_AUDIO_ENCODER_INPUT=22;

   private static final int MESSAGE_EXPORT_AUDIO_ENCODER_OUTPUT=23;
   private static final int MESSAGE_QUIT_LOOP=24;

    /**
     * Source duration in milliseconds, with -1 meaning not read yet; getDuration caches it and
     * init clears it.
     */
    private long duration=-1;
    /**
     * Divides each pacing delay, so 2.0 halves the wait between frames and 0.5 doubles it.
     */
    private float currentSpeed=1.0f;
    /**
     * Presentation time of the last video frame that playOutput handled; when playback stops
     * before end of stream, the video extractor is seeked back to it so that the next start
     * resumes there.
     */
    long lastSourcePresentationTimeUs=0;
    /**
     * seekInput and seekOutput each add their DONE bit to SEEKING. For example 0x01 + 0x02 = 0x03,
     * and then + 0x04 = 0x07; 0x07 & 0x06 equals 0x06, so the seek is complete. seekInput keeps
     * feeding while the state is exactly 0x01, so the output bit is always added first.
     */
    private  static class SeekState{
        static  final  int INIT            =0;
        static  final  int SEEKING         =0x01;
        static  final  int SEEK_OUTPUT_DONE=0x02;
        static  final  int SEEK_INPUT_DONE =0x04;
        static  final  int SEEK_INPUT_OUTPUT_DONE=0x06;

        int state=INIT;
    }
  /**
   * Also serves as the lock for every read and write of seekState.state.
   */
  private   SeekState seekState=new SeekState();
    /**
     * Microseconds; seek sets it from milliseconds, and seekInput then replaces it with the time
     * of the sync sample it landed on, which is the exact frame that seekOutput waits for.
     */
    private long seekTime=0;
    /**
     * start sets PLAYING, and pause replaces it with PAUSED, which clears the PLAYING bit the
     * loops test. playInput ORs in 0x04, playOutput ORs in 0x08 and, on end of stream, 0x10. For
     * example PAUSED 0x02 | 0x04 | 0x08 = 0x0E; 0x0E & 0x0C equals 0x0C, so the state returns to
     * INIT.
     */
    private  static class PlayState{
        static  final  int INIT            =0;
        static  final  int PLAYING         =0x01;
        static  final  int PAUSED          =0x02;
        static  final  int PLAY_INPUT_DONE =0x04;
        static  final  int PLAY_INPUT_OUTPUT_DONE=0x0C;
        static  final  int PLAY_OUTPUT_DONE=0x08;
        static  final  int PLAY_EOF=0x10;
        int state=INIT;
    }
    private  PlayState playState=new PlayState();

    /**
     * Filled by playOutput with the speed for each decoded video time and read by exportVideo; a
     * later play over the same time overwrites the entry, and frames never played have no entry
     * and export at speed 1.
     */
    private Map<Long,Float> videoTimeMap=new HashMap<>();
    /**
     * Filled by playAudioOutput for each decoded audio chunk time and read by
     * exportAudioDecoderOutput, with the same overwrite and missing-entry rules as videoTimeMap.
     */
    private  Map<Long,Float> audioTimeMap=new HashMap<>();
    /**
     * The threads create their handlers asynchronously, so the handlers slots may still be null
     * when the constructor returns.
     */
    public SlowMotionPlayer() {
         new LooperThread(INDEX_THREAD_VIDEO_INIT_INPUT).start();
         new LooperThread(INDEX_THREAD_VIDEO_OUTPUT).start();
        if(scopeAddAudio)
        {
            new LooperThread(INDEX_THREAD_AUDIO_INIT_INPUT).start();
            new LooperThread(INDEX_THREAD_AUDIO_OUTPUT).start();
        }

    }
    /**
     * Prepares a Looper, publishes its Handler in handlers[index], then loops. Messages on one
     * thread run one at a time, so a long play or export loop holds its thread and anything posted
     * behind it waits until it returns.
     */
    private  class LooperThread extends Thread{
        private int index;
        public LooperThread(int index) {
            this.index=index;
        }

        @Override
        public void run() {
            Looper.prepare();
            // Handler() with no Looper binds to the calling thread's Looper, which is why it is
            // created inside run after Looper.prepare.
            handlers[index]=new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what)
                    {
                        case MESSAGE_INIT_DECODER:
                            initDecoder();
                            break;
                        case MESSAGE_INIT_AUDIO_DECODER:
                            initAudioDecoder();
                            break;
                        case MESSAGE_SEEK_INPUT:
                            Log.i(TAG, "::handleMessage:seekInput++");
                            seekInput();
                            Log.i(TAG, "::handleMessage:seekInput--");
                            break;
                        case MESSAGE_SEEK_OUTPUT:
                            Log.i(TAG, "::handleMessage:seekOutput++");
                            seekOutput();
                            Log.i(TAG, "::handleMessage:seekOutput--");
                            break;
                        case MESSAGE_PLAY_INPUT:
                            Log.i(TAG, "::handleMessage:playInput++");
                            playInput();
                            Log.i(TAG, "::handleMessage:playInput--");
                            break;
                        case MESSAGE_PLAY_OUTPUT:
                            Log.i(TAG, "::handleMessage:playOutput++");
                            playOutput();
                            Log.i(TAG, "::handleMessage:playOutput--");
                            break;
                        case MESSAGE_PLAY_AUDIO_INPUT:
                            Log.i(TAG, "::handleMessage:playAudioInput++");
                            // MediaCodec throws IllegalStateException when called in the wrong
                            // codec state; catching it here keeps this looper thread running.
                            try{playAudioInput();}catch(IllegalStateException e){e.printStackTrace();}
                            Log.i(TAG, "::handleMessage:playAudioInput--");
                            break;
                        case MESSAGE_PLAY_AUDIO_OUTPUT:
                            Log.i(TAG, "::handleMessage:playAudioOutput++");

                            try{playAudioOutput();}catch(IllegalStateException e){e.printStackTrace();}
                            Log.i(TAG, "::handleMessage:playAudioOutput--");
                            break;
                        case MESSAGE_EXPORT_VIDEO:
                            exportVideo((ExportParams) msg.obj);
                            break;
                        case MESSAGE_EXPORT_AUDIO_DECODER_INPUT:
                            exportAudioDecoderInput();
                            break;
                        case MESSAGE_EXPORT_AUDIO_DECODER_OUTPUT:
                            exportAudioDecoderOutput((ExportParams) msg.obj);
                            break;
                        case MESSAGE_EXPORT_AUDIO_ENCODER_INPUT:
                            exportAudioEncoderInput();
                            break;
                        case MESSAGE_EXPORT_AUDIO_ENCODER_OUTPUT:
                            exportAudioEncoderOutput((ExportParams) msg.obj);
                            break;
                        case MESSAGE_QUIT_LOOP:
                            // Ends Looper.loop so run returns and the thread exits; messages still
                            // queued on this thread are dropped.
                            Looper.myLooper().quit();
                            break;
                    }
                }
            };
            Looper.loop();
        }
    }
    /**
     * Stores the parameters and resets cached values, then uses a pool thread to wait for the
     * handlers, so a call made right after construction still reaches the looper threads. Video
     * decoder creation runs on thread 0 and audio decoder creation on thread 2.
     */
    public void  init(SlowMotionPlayerInitParam initParam)
    {
        this.initParam=initParam;
        duration=-1;
        this.seekTime=0;

        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                // wait until the looper threads have created their handlers
                while (true){
                    if(null!=handlers[INDEX_THREAD_VIDEO_INIT_INPUT])
                        break;
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // initDecoder runs on thread 0, so the seek(0) it ends with also posts from there.
                handlers[INDEX_THREAD_VIDEO_INIT_INPUT].sendEmptyMessage(MESSAGE_INIT_DECODER);
                if(scopeAddAudio)
                {
                    while (true){
                        if(null!=handlers[INDEX_THREAD_AUDIO_INIT_INPUT])
                            break;
                        try {
                            Thread.sleep(0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    handlers[INDEX_THREAD_AUDIO_INIT_INPUT].sendEmptyMessage(MESSAGE_INIT_AUDIO_DECODER);
                }

                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
    /**
     * Carried in Message.obj from stage to stage, so every export stage reports to the listener
     * passed to export.
     */
    private static class  ExportParams{
        String outputFile;
        OnProgressUpdateListener onProgressUpdateListener;
    }
    /**
     * Posted to thread 0, so if that thread is inside playInput the export starts only after that
     * loop returns.
     */
    public void export(String outputFile,OnProgressUpdateListener onProgressUpdateListener)
    {
        Message message= Message.obtain();
        message.what=MESSAGE_EXPORT_VIDEO;
        ExportParams exportParams=new ExportParams();
        exportParams.outputFile=outputFile;
        exportParams.onProgressUpdateListener=onProgressUpdateListener;
        message.obj= exportParams;
        handlers[INDEX_THREAD_VIDEO_INIT_INPUT].sendMessage(message);

    }

    /**
     * Copies the compressed video samples straight into an MP4 without re-encoding and rewrites
     * their times from videoTimeMap. It then configures an audio encoder and hands the audio work
     * to three other threads.
     */
    private void exportVideo(ExportParams exportParams)
    {
        Log.i(TAG, "::exportVideo:++");
        // Milliseconds; the progress values below divide microsecond sample times by
        // duration*1000.
        duration=getDuration();
        try {
            mediaMuxer=new MediaMuxer(exportParams.outputFile,MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);



            // MediaMuxer needs every track added before start; both formats are the source track
            // formats taken from the extractors.
            int videoTrackIndex=mediaMuxer.addTrack(videoFormat);
            audioTrack=mediaMuxer.addTrack(audioFormat);
            mediaMuxer.start();
            // These are the same extractors that playback reads, so this also moves the playback
            // read position to the start.
            mediaExtractor.seekTo(0,MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            mediaExtractorAudio.seekTo(0,MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // One compressed sample must fit here: 1920*1080*4 = 8,294,400 bytes.
            int maxInputSize=1920*1080*4;
            ByteBuffer buffer=ByteBuffer.allocate(maxInputSize);
            long sourcePts=-1;
            long presentTime =-1;
            // The first sample gets time 0, and each later sample adds the source gap divided by
            // the speed recorded for that later sample. With samples at 0, 33,333 and 66,666 us,
            // the second played at 0.5 gives 33,333/0.5 = 66,666, and a third with no entry adds
            // 33,333 to reach 99,999.
            while (true){
                buffer.position(0);
                int sampleSize=mediaExtractor.readSampleData(buffer,0);
                Log.i(TAG, String.format("::exportVideo: %d",sampleSize));
                // readSampleData returns -1 past the last sample, which ends the video copy.
                if(sampleSize<=0) {

                    break;
                }
                long sourcePresentationTimeUs=mediaExtractor.getSampleTime();
                if (sourcePts<0){
                    presentTime =0;
                }
                else{
                    Float vt=videoTimeMap.get(sourcePresentationTimeUs);
                    float sampleRate=vt!=null?vt:1;
                    // Here sampleRate holds the playback speed, not an audio rate; the cast to
                    // long drops the fraction of a microsecond.
                    long delta=(long)((sourcePresentationTimeUs-sourcePts)/(sampleRate));
                    presentTime +=delta;
                }
                MediaCodec.BufferInfo bufferInfo=new MediaCodec.BufferInfo();
                // Extractor sample flags are passed on as codec buffer flags; the sync sample flag
                // and the key frame flag are both 1, so key frames stay marked in the output.
                bufferInfo.flags=mediaExtractor.getSampleFlags();
                bufferInfo.offset=0;

                bufferInfo.presentationTimeUs=presentTime;
                bufferInfo.size=sampleSize;
                mediaMuxer.writeSampleData(videoTrackIndex,buffer,bufferInfo);
                if(exportParams.onProgressUpdateListener!=null)
                {

                    // Covers 0 to 50 for the video phase using long arithmetic: with duration
                    // 10,000 ms and a sample at 5,000,000 us, 50*5,000,000/10,000,000 = 25.
                    exportParams.onProgressUpdateListener.onProgressUpdate(0,50*sourcePresentationTimeUs/(duration*1000));
                }
                mediaExtractor.advance();
                sourcePts=sourcePresentationTimeUs;
            }
            Log.i(TAG, String.format("::exportVideo:video done"));


           // The two lines below assign the fields sampleRate and channelCount, which the audio
           // export stages read later. The encoder uses the source audio mime, so that type must
           // also have an encoder on the device.
           String mime=audioFormat.getString(MediaFormat.KEY_MIME);
                 sampleRate =audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                 channelCount=audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            MediaFormat format=new MediaFormat();
            format.setString(MediaFormat.KEY_MIME,mime);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE,MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_SAMPLE_RATE,sampleRate);
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT,channelCount);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 128*1000);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
            try {
                audioEncoder= MediaCodec.createEncoderByType(mime);
                // No surface and no crypto; CONFIGURE_FLAG_ENCODE makes the codec an encoder.
                audioEncoder.configure(format,null,null,MediaCodec.CONFIGURE_FLAG_ENCODE);
                audioEncoder.start();
            } catch (Exception e) {
                e.printStackTrace();
                mediaMuxer.release();
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Three stages then run at once: thread 1 feeds the audio decoder, thread 2 moves decoded
        // PCM through the resampler into the encoder, and thread 3 drains the encoder into the
        // muxer. Their blocking dequeues pace one another.
        handlers[INDEX_THREAD_VIDEO_OUTPUT].sendEmptyMessage(MESSAGE_EXPORT_AUDIO_DECODER_INPUT);
        Message message= Message.obtain();
        message.what=MESSAGE_EXPORT_AUDIO_DECODER_OUTPUT;
        message.obj=exportParams;
        handlers[INDEX_THREAD_AUDIO_INIT_INPUT].sendMessage(message);
        Message message2= Message.obtain();
        message2.what=MESSAGE_EXPORT_AUDIO_ENCODER_OUTPUT;
        message2.obj=exportParams;
        handlers[INDEX_THREAD_AUDIO_OUTPUT].sendMessage(message2);
        Log.i(TAG, "::exportVideo:--");
    }
    /**
     * Takes the first track whose mime starts with video/ and starts a decoder on it that draws to
     * initParam.surface; if no track qualifies, decoder stays null and seek and start return at
     * once.
     */
    protected void initDecoder() {
        try {
            mediaExtractor=new MediaExtractor();
            mediaExtractor.setDataSource(initParam.videoFilePath);
            for (int i=0;i<mediaExtractor.getTrackCount();i++)
            {
                videoFormat=mediaExtractor.getTrackFormat(i);
                String mime= videoFormat.getString(MediaFormat.KEY_MIME);
                if(!mime.startsWith("video/"))
                {

                   continue;
                }
                mediaExtractor.selectTrack(i);
                decoder =MediaCodec.createDecoderByType(mime);
                decoder.configure(videoFormat, initParam.surface,null,0);
                decoder.start();
                break;
            }
            // Shows the first frame after init; since this runs on thread 0, the seek input
            // message is queued behind this one and runs after it returns.
            seek(0);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Takes the first audio track; with no surface, the decoder outputs raw PCM bytes in its
     * output buffers.
     */
    private void initAudioDecoder() {
        try {
            mediaExtractorAudio=new MediaExtractor();
            mediaExtractorAudio.setDataSource(initParam.videoFilePath);
            for (int i=0;i<mediaExtractorAudio.getTrackCount();i++)
            {
                audioFormat=mediaExtractorAudio.getTrackFormat(i);
                String mime=audioFormat.getString(MediaFormat.KEY_MIME);
                if(!mime.startsWith("audio/"))
                {
                    continue;
                }
                mediaExtractorAudio.selectTrack(i);
                decoderAudio =MediaCodec.createDecoderByType(mime);
                decoderAudio.configure(audioFormat,null,null,0);
                decoderAudio.start();
                break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the metadata duration string in milliseconds once and caches it until init clears it.
     */
    public  long getDuration()
    {
        if (duration < 0) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(initParam.videoFilePath);
                String METADATA_KEY_DURATION = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                duration = Long.valueOf(METADATA_KEY_DURATION);
            } finally {
                try { mediaMetadataRetriever.release(); } catch (IOException e) { e.printStackTrace(); }
            }
        }
        return duration;
    }

    /**
     *
     * @param time ms
     */
    public void seek(long time)
    {
        synchronized (seekState)
        {
            if(seekState.state!=SeekState.INIT)
                return;
            if(playState.state!=PlayState.INIT)
                return;
            if(decoder==null)
                return;
            seekState.state=SeekState.SEEKING;
            // Milliseconds to microseconds: seek(1500) gives 1,500,000.
            seekTime=time*1000;
            handlers[INDEX_THREAD_VIDEO_INIT_INPUT].removeMessages(MESSAGE_SEEK_INPUT);
            handlers[INDEX_THREAD_VIDEO_OUTPUT].removeMessages(MESSAGE_SEEK_OUTPUT);
            handlers[INDEX_THREAD_VIDEO_INIT_INPUT].sendEmptyMessage(MESSAGE_SEEK_INPUT);
            handlers[INDEX_THREAD_VIDEO_OUTPUT].sendEmptyMessage(MESSAGE_SEEK_OUTPUT);
        }
    }

    /**
     * Feeds samples from the sync point until seekOutput has found the target frame, then
     * repositions the extractor so that playback starts from the target.
     */
    private void seekInput(){
        mediaExtractor.seekTo(seekTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        // The target becomes the sync sample at or before the request: with key frames at 0 and
        // 1,000,000 us, seek(1500) sets seekTime to 1,000,000, and that is the frame seekOutput
        // shows.
        seekTime =mediaExtractor.getSampleTime();
        if(scopeAddAudio && mediaExtractorAudio!=null)
            mediaExtractorAudio.seekTo(seekTime,MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        while (true){
            // A timeout of -1 blocks until an input buffer is free.
            int inputBufferIndex= decoder.dequeueInputBuffer(-1);
            if (inputBufferIndex >= 0) {
                ByteBuffer[] inputBuffers =decoder.getInputBuffers();
                long presentationTimeUs = mediaExtractor.getSampleTime();
                int sampleSize=mediaExtractor.readSampleData(inputBuffers[inputBufferIndex], 0);
                // Only samples that hold data are queued; no end-of-stream flag is sent during a
                // seek.
                if (sampleSize > 0) {
                    inputBuffers[inputBufferIndex].position(0);
                    decoder.queueInputBuffer(inputBufferIndex, 0, sampleSize, presentationTimeUs, 0);
                }

                mediaExtractor.advance();
            }
            // The decoder may need several samples before the target frame comes out, so feeding
            // goes on until seekOutput adds its bit.
            synchronized (seekState) {
                if (seekState.state == SeekState.SEEKING)
                    continue;
            }
            mediaExtractor.seekTo(seekTime, MediaExtractor.SEEK_TO_CLOSEST_SYNC);//最终定位到准确位置
            synchronized (seekState) {
                // The output bit is already set, so this makes the state 0x07, and this call to
                // onSeekCompleted is the one that completes the seek.
                seekState.state += SeekState.SEEK_INPUT_DONE;
            }
            onSeekCompleted();
            return;


        }
    }

    /**
     * Drains decoded frames and draws only the one whose time equals seekTime, discarding the
     * others; it stops at that frame or at end of stream.
     */
    private void seekOutput()
    {
        while (true){
            MediaCodec.BufferInfo bufferInfo=new MediaCodec.BufferInfo();
            int outputBufferIndex=decoder.dequeueOutputBuffer(bufferInfo,-1);
            if(outputBufferIndex >= 0){
                Log.i(TAG, String.format("::seekOutput: %d,%d",seekTime,bufferInfo.presentationTimeUs));

                decoder.releaseOutputBuffer(outputBufferIndex,seekTime ==bufferInfo.presentationTimeUs);
                if(seekTime ==bufferInfo.presentationTimeUs){
                    synchronized (seekState)
                    {
                        seekState.state+=SeekState.SEEK_OUTPUT_DONE;
                    }
                    onSeekCompleted();
                    return;
                }
                if((bufferInfo.flags&MediaCodec.BUFFER_FLAG_END_OF_STREAM)==MediaCodec.BUFFER_FLAG_END_OF_STREAM){
                    synchronized (seekState)
                    {
                        seekState.state+=SeekState.SEEK_OUTPUT_DONE;
                    }
                    onSeekCompleted();
                    return;
                }
            }

        }
    }

    /**
     * Both halves call this, and only the call that finds both DONE bits acts. The flush drops the
     * surplus samples that seekInput fed, so playback starts with an empty decoder. The listener
     * runs on the worker thread while seekState is locked.
     */
    private void onSeekCompleted() {
        synchronized (seekState) {
            if((seekState.state&SeekState.SEEK_INPUT_OUTPUT_DONE)==SeekState.SEEK_INPUT_OUTPUT_DONE)
            {
                decoder.flush();
                if(onSeekCompleteListener!=null)
                    onSeekCompleteListener.onSeekComplete(seekTime);
                seekState.state=SeekState.INIT;
            }
        }

    }

    /**
     * Accepted only when seek and play are both idle and the decoder exists; it posts the play
     * input and output loops for video, plus the audio loops when audio is enabled.
     */
    public void start()
    {
        synchronized (playState) {
            if(seekState.state!=SeekState.INIT)
                return;
            if(playState.state!=PlayState.INIT)
                return;
            if(decoder==null)
                return;
            playState.state=PlayState.PLAYING;
            handlers[INDEX_THREAD_VIDEO_INIT_INPUT].sendEmptyMessage(MESSAGE_PLAY_INPUT);
            handlers[INDEX_THREAD_VIDEO_OUTPUT].sendEmptyMessage(MESSAGE_PLAY_OUTPUT);
            if(scopeAddAudio)
            {
                // Aligns audio with the video extractor's next sample, which after a seek or a
                // pause is where playback resumes.
                mediaExtractorAudio.seekTo(mediaExtractor.getSampleTime(),MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                handlers[INDEX_THREAD_AUDIO_INIT_INPUT].sendEmptyMessage(MESSAGE_PLAY_AUDIO_INPUT);
                handlers[INDEX_THREAD_AUDIO_OUTPUT].sendEmptyMessage(MESSAGE_PLAY_AUDIO_OUTPUT);
            }

        }
    }

    /**
     * Clearing the PLAYING bit makes each loop stop after its current buffer; start is refused
     * until both video halves finish and the state returns to INIT.
     */
    public void pause()
    {
        synchronized (playState) {
            if(seekState.state!=SeekState.INIT)
                return;
            if(playState.state!=PlayState.PLAYING)
                return;
            playState.state=PlayState.PAUSED;
        }
    }
    /**
     * Set by exportVideo; playAudioOutput declares a local of the same name.
     */
    private int channelCount;
    /**
     * Drains decoded PCM, waits according to presentation time and speed, resamples when the speed
     * is not 1, and writes to a new streaming AudioTrack created for each play.
     */
    private void playAudioOutput(){
        int sampleRate=audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channelCount=audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        int channelConfig;
        // Two channels map to stereo output, and any other count maps to a single front-centre
        // channel.
        if(channelCount==2){
            channelConfig=AudioFormat.CHANNEL_OUT_STEREO;
        }else {
            channelConfig=AudioFormat.CHANNEL_OUT_FRONT_CENTER;
        }
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack audioTrack=new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
        audioTrack.play();
        // The resampler reads from and writes back into this 4096-byte direct buffer, so each
        // chunk it handles must be at most 4096 bytes.
        ByteBuffer outBuffer=ByteBuffer.allocateDirect(4096);
        ReSampler reSampler=new ReSampler();


        AudioDataParam audioDataParamIn=new AudioDataParam();
        audioDataParamIn.sampleRate=sampleRate;
        AudioDataParam audioDataParamOut=new AudioDataParam();
        // Holds System.nanoTime values despite its name; cost divides the difference by 1000 to
        // get microseconds.
        long lastTimeoutUs=-1;
        long lastSampleRate=-1;

        long presentationTimeUs=0;
        long startPtsUs=0;
        while (true) {

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            ByteBuffer[] outputBuffers = decoderAudio.getOutputBuffers();
            int outputBufferIndex = decoderAudio.dequeueOutputBuffer(bufferInfo, -1);
            if (outputBufferIndex >= 0) {
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                {
                    break;
                }
                audioTimeMap.put(bufferInfo.presentationTimeUs,currentSpeed);
                long delay = 0;
                long currentTimeUs = System.nanoTime();
                if (lastTimeoutUs < 0) {
                    presentationTimeUs = bufferInfo.presentationTimeUs;

                }
                else {
                    long cost = (currentTimeUs - lastTimeoutUs)/1000;
                    presentationTimeUs = bufferInfo.presentationTimeUs;
                    // The chunk's time since the previous chunk, scaled by speed, minus the time
                    // spent since that chunk was written. A gap of 23,219 us at speed 0.5 with
                    // 10,000 us already gone gives 46,438 - 10,000 = 36,438 us.
                    delay = (long) ((presentationTimeUs - startPtsUs) / currentSpeed - cost);
                }





                final byte[] chunk = new byte[bufferInfo.size];
                outputBuffers[outputBufferIndex].get(chunk); // Read the buffer all at once
                if(currentSpeed!=1)
                {
                    // At 44,100 Hz and speed 0.5 the output rate is 88,200; the resampler is
                    // closed and re-initialised only when this rate differs from the previous one.
                    int sampleRateOut  = (int)(sampleRate/ currentSpeed);
                    if(lastSampleRate != sampleRateOut){
                        reSampler.close();
                        audioDataParamOut.sampleRate=sampleRateOut;
                        reSampler.init(audioDataParamIn,audioDataParamOut);
                        lastSampleRate=sampleRateOut;
                    }

                    ReSamplerFrameParam inFrameParam=new ReSamplerFrameParam();

                    outBuffer.position(0);
                    outBuffer.put(chunk);
                    inFrameParam.buffer=outBuffer;
                    inFrameParam.frameSize=bufferInfo.size;

                    reSampler.attachFrame(inFrameParam);

                    // Each wait is shortened by a fixed 1,500 us, scaled by speed here; at speed
                    // 0.5 that is 3,000 us.
                    delay-=delayForResample/currentSpeed;
                    sleepForUs(delay);
                    // getFrame refills inFrameParam each time round; while frameSize is positive,
                    // the data in outBuffer is copied into chunk and written, and a zero or
                    // negative size ends the chunk.
                    while (true){
                        reSampler.getFrame(inFrameParam);


                        outBuffer.position(0);
                        outBuffer.get(chunk);
                        if(inFrameParam.frameSize>0)
                        {
                            audioTrack.write(chunk, 0, bufferInfo.size);
                        }
                        else
                            break;
                    }


                }
                else {
                    delay-=delayForResample;
                    sleepForUs(delay);
                    audioTrack.write(chunk, 0, bufferInfo.size);
                }




                // The PCM has already been copied into chunk, so the codec buffer can go back;
                // startPtsUs advances only while still playing, and a pause ends the loop after
                // this chunk.
                decoderAudio.releaseOutputBuffer(outputBufferIndex, false);
                lastTimeoutUs = System.nanoTime();
                synchronized (playState) {
                    if ((playState.state & PlayState.PLAYING)==PlayState.PLAYING) {
                        startPtsUs=presentationTimeUs;

                    } else
                        break;


                }
            }
        }
        // Drops decoded audio left in the codec so that the next start begins from the re-seeked
        // extractor.
        decoderAudio.flush();
        audioTrack.stop();
        audioTrack.release();
        reSampler.close();
    }
    /**
     * Microseconds taken off every audio wait in playAudioOutput.
     */
    private static final long delayForResample=1500;
    /**
     * Feeds audio samples until the file ends or the PLAYING bit clears; it sets no PlayState bit,
     * so only the video halves decide when play ends.
     */
    private void playAudioInput(){
        while (true){
            long sourcePresentationTimeUs=mediaExtractorAudio.getSampleTime();
            ByteBuffer[] inputBuffers =decoderAudio.getInputBuffers();
            int inputBufferIndex= decoderAudio.dequeueInputBuffer(-1);
            if (inputBufferIndex >= 0) {
                int sampleSize=mediaExtractorAudio.readSampleData(inputBuffers[inputBufferIndex], 0);
                if (sampleSize > 0) {
                    inputBuffers[inputBufferIndex].position(0);
                    decoderAudio.queueInputBuffer(inputBufferIndex, 0, sampleSize, sourcePresentationTimeUs, 0);


                }
                else
                {
                    // The end-of-stream flag reaches playAudioOutput, which leaves its loop when
                    // it dequeues this buffer.
                    decoderAudio.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    break;
                }

                mediaExtractorAudio.advance();

            }
            synchronized (playState) {
                if ((playState.state & PlayState.PLAYING)!=PlayState.PLAYING)
                    break;
            }
        }

    }
    /**
     * Feeds video samples until the file ends or play leaves exactly PLAYING; at the end of the
     * file an empty end-of-stream buffer lets playOutput set PLAY_EOF.
     */
    private void playInput() {

        while (true){

            ByteBuffer[] inputBuffers =decoder.getInputBuffers();
            int inputBufferIndex= decoder.dequeueInputBuffer(-1);
            if (inputBufferIndex >= 0) {
                long presentationTimeUs=mediaExtractor.getSampleTime();
                int sampleSize=mediaExtractor.readSampleData(inputBuffers[inputBufferIndex], 0);
                if (sampleSize <= 0) {
                    presentationTimeUs = 0;
                    decoder.queueInputBuffer(inputBufferIndex, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);



                    break;
                } else {
                    inputBuffers[inputBufferIndex].position(0);
                    decoder.queueInputBuffer(inputBufferIndex, 0, sampleSize, presentationTimeUs, 0);
                }
                mediaExtractor.advance();

            }
            synchronized (playState) {
                if (playState.state != PlayState.PLAYING)
                    break;
            }

        }
        // Marks the input half finished; if the output half has also finished, the call below
        // resets play.
        synchronized (playState) {
            playState.state|=PlayState.PLAY_INPUT_DONE;
            onPlayInputOrOutputDone();
        }

    }
    /**
     * Both video halves call this, and only the second acts. At end of file both extractors rewind
     * to 0 and the completion listener runs; otherwise the video extractor returns to the last
     * handled frame. The flush drops frames that were decoded but not shown.
     */
    private void onPlayInputOrOutputDone() {
        synchronized (playState) {
            if((playState.state&PlayState.PLAY_INPUT_OUTPUT_DONE)==PlayState.PLAY_INPUT_OUTPUT_DONE)
            {
                if((playState.state&PlayState.PLAY_EOF)==PlayState.PLAY_EOF)
                {
                    mediaExtractor.seekTo(0,MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    if(scopeAddAudio)
                        mediaExtractorAudio.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    if(onCompletionListener!=null)
                        onCompletionListener.onCompletion();
                }
                else
                    mediaExtractor.seekTo(lastSourcePresentationTimeUs,MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

                decoder.flush();
                playState.state=PlayState.INIT;
            }
        }

    }
    /**
     * Splits microseconds into milliseconds and nanoseconds: 2,500 us becomes sleep(2, 500000).
     * Zero or negative values return at once, so a late frame is not delayed further.
     */
    private void sleepForUs(long timeoutUs) {
       if(timeoutUs>0)
       {
           try {
               Thread.sleep(timeoutUs /1000,(int)((timeoutUs%1000)*1000));
           } catch (InterruptedException e) {
               e.printStackTrace();
           }
       }
    }
    /**
     * Drains decoded video, waits each frame's time gap divided by speed minus the time already
     * spent, and draws it while playing. It sets PLAY_EOF at end of stream and, after a pause,
     * releases the current frame without drawing it and stops.
     */
    private void playOutput()
    {
        lastSourcePresentationTimeUs =0;
        long lastTimeoutUs=-1;
        while (true){
            MediaCodec.BufferInfo outputBufferInfo=new MediaCodec.BufferInfo();
            int outputBufferIndex=decoder.dequeueOutputBuffer(outputBufferInfo,-1);
            if(outputBufferIndex >= 0){
                videoTimeMap.put(outputBufferInfo.presentationTimeUs,currentSpeed);
                long delay=0;
                long currentTimeUs=System.nanoTime();
                // The first frame after start waits nothing and becomes the base for later gaps.
                if(lastTimeoutUs<0)
                {
                    lastSourcePresentationTimeUs =outputBufferInfo.presentationTimeUs;

                }
                else{
                    // Frames 33,333 us apart at speed 2 with 5,000 us already gone give 16,666 -
                    // 5,000 = 11,666 us of sleep.
                    long cost=(currentTimeUs-lastTimeoutUs)/1000;
                    long timoutDeltaUs =outputBufferInfo.presentationTimeUs- lastSourcePresentationTimeUs;
                    lastSourcePresentationTimeUs = outputBufferInfo.presentationTimeUs;
                    delay=(long)(timoutDeltaUs/currentSpeed -cost);
                }

                sleepForUs(delay);

                synchronized (playState){
                    if((outputBufferInfo.flags& MediaCodec.BUFFER_FLAG_END_OF_STREAM)==MediaCodec.BUFFER_FLAG_END_OF_STREAM){
                        playState.state|=PlayState.PLAY_EOF;
                        break;
                    }

                    // After a pause this frame is released without being drawn, and the loop ends.
                    boolean render=(playState.state& PlayState.PLAYING)==PlayState.PLAYING;
                    decoder.releaseOutputBuffer(outputBufferIndex,render);
                     lastTimeoutUs=System.nanoTime();
                    if(render)
                    {
                        if(onProgressUpdateListener!=null)
                            onProgressUpdateListener.onProgressUpdate(0,outputBufferInfo.presentationTimeUs/1000);
                    }
                    else

                        break;
                }
            }

        }


        synchronized (playState){
            playState.state|=PlayState.PLAY_OUTPUT_DONE;

            onPlayInputOrOutputDone();
        }


    }


    /**
     * The completion time passed to listeners is in microseconds (seekTime), while seek takes
     * milliseconds.
     */
    public interface  OnSeekCompleteListener{
        void onSeekComplete(long seekCompletedTime);
    }
    public interface  OnCompletionListener{
        void onCompletion();
    }
    /**
     * Stage 0 carries milliseconds during playback and a 0 to 100 value during export; stage 2
     * with value 0 marks a finished export.
     */
    public interface  OnProgressUpdateListener{
        void onProgressUpdate(int stage,long progress);
    }
    public void setOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener) {
        this.onSeekCompleteListener =onSeekCompleteListener;
    }
    public void setOnProgressUpdateListener(OnProgressUpdateListener onProgressUpdateListener) {
        this.onProgressUpdateListener = onProgressUpdateListener;
    }
    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }
    public OnCompletionListener getOnCompletionListener() {
        return onCompletionListener;
    }
    public OnProgressUpdateListener getOnProgressUpdateListener() {
        return onProgressUpdateListener;
    }
    public OnSeekCompleteListener getOnSeekCompleteListener() {
        return onSeekCompleteListener;
    }

    /**
     * Stops and releases whichever codecs and extractors exist, then posts MESSAGE_QUIT_LOOP to
     * every thread whose handler exists. A thread handles the quit only after its current message
     * returns.
     */
    public void unInit()
    {
        if(decoder!=null)
        {
            decoder.stop();
            decoder.release();
        }
        if(decoderAudio!=null)
        {
            decoderAudio.stop();
            decoderAudio.release();
        }
        if(mediaExtractor!=null)
            mediaExtractor.release();
        if(mediaExtractorAudio!=null)
            mediaExtractorAudio.release();
        for (int i = 0; i < handlers.length; i++) {
            if(handlers[i]!=null)
                handlers[i].sendEmptyMessage(MESSAGE_QUIT_LOOP);
        }
    }
    /**
     * The play loops read this once per buffer, so a change applies from the next frame or audio
     * chunk; they divide by it, so it must not be zero.
     */
    public void setCurrentSpeed(float currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public float getCurrentSpeed() {
        return currentSpeed;
    }

    /**
     * Set by exportVideo; exportAudioDecoderOutput declares a local float of the same name for the
     * speed, so there this field is reached as this.sampleRate.
     */
    private  int sampleRate;

    /**
     * Feeds every audio sample from the rewound extractor into the decoder and finishes with an
     * end-of-stream buffer; it ignores play state.
     */
    private void exportAudioDecoderInput(){

        Log.i(TAG, "::exportAudioDecoderInput:++");

        while (true){
            long sourcePresentationTimeUs=mediaExtractorAudio.getSampleTime();
            ByteBuffer[] inputBuffers =decoderAudio.getInputBuffers();
            int inputBufferIndex= decoderAudio.dequeueInputBuffer(-1);
            if (inputBufferIndex >= 0) {
                Log.i(TAG, String.format("::exportAudioDecoderInput: %d",sourcePresentationTimeUs));
                int sampleSize=mediaExtractorAudio.readSampleData(inputBuffers[inputBufferIndex], 0);
                if (sampleSize > 0) {
                    inputBuffers[inputBufferIndex].position(0);
                    decoderAudio.queueInputBuffer(inputBufferIndex, 0, sampleSize, sourcePresentationTimeUs, 0);
                    mediaExtractorAudio.advance();
                }
                else
                {
                    decoderAudio.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    break;
                }
            }
        }
        Log.i(TAG, "::exportAudioDecoderInput:--");
    }
    private void exportAudioDecoderOutput(ExportParams exportParams){
        Log.i(TAG, "::exportAudioDecoderOutput:++");
        // duration in microseconds of a 1024-sample frame
        float sampleRate2=1024*1000000f/sampleRate;

        // Room for 1024 16-bit samples per channel, which is 4096 bytes for stereo, so each
        // decoded chunk must fit in that.
        ByteBuffer outBuffer=ByteBuffer.allocateDirect(1024*2*channelCount);
        ReSampler reSampler=new ReSampler();
        AudioDataParam audioDataParamIn=new AudioDataParam();
        audioDataParamIn.sampleRate=sampleRate;
        AudioDataParam audioDataParamOut=new AudioDataParam();
        long lastSampleRate=-1;
        while (true){

            MediaCodec.BufferInfo bufferInfo=new MediaCodec.BufferInfo();
            int outputBufferIndex=decoderAudio.dequeueOutputBuffer(bufferInfo,-1);
            if(outputBufferIndex >= 0){
                ByteBuffer[] outputBuffers =decoderAudio.getOutputBuffers();
                byte[] chunk=new byte[bufferInfo.size];
                outputBuffers[outputBufferIndex].get(chunk);
                decoderAudio.releaseOutputBuffer(outputBufferIndex,false);
                Float rate=audioTimeMap.get(bufferInfo.presentationTimeUs);
                // Chunks with no recorded speed, and the end-of-stream buffer, count as speed 1.
                // This sends end of stream down the direct branch, which is the only branch that
                // ends the loop.
                float sampleRate=(rate!=null&&(bufferInfo.flags&MediaCodec.BUFFER_FLAG_END_OF_STREAM)==0)?rate:1;
                if (sampleRate!=1) {
                    // At 44,100 Hz and speed 0.5 this gives 88,200.
                    int sampleRateOut  = (int)(this.sampleRate / sampleRate);
                    if(lastSampleRate != sampleRateOut){
                        reSampler.close();
                        audioDataParamOut.sampleRate=sampleRateOut;
                        reSampler.init(audioDataParamIn,audioDataParamOut);
                        lastSampleRate=sampleRateOut;
                    }
                    ReSamplerFrameParam inFrameParam=new ReSamplerFrameParam();

                    outBuffer.position(0);
                    outBuffer.put(chunk);
                    inFrameParam.buffer=outBuffer;
                    inFrameParam.frameSize=bufferInfo.size;

                    reSampler.attachFrame(inFrameParam);
                    int count=0;
                    while (true){
                        reSampler.getFrame(inFrameParam);
                        Log.i(TAG, String.format("::exportAudioDecoderOutput: framsize=%d",inFrameParam.frameSize));

                        outBuffer.position(0);
                        outBuffer.get(chunk);
                        if(inFrameParam.frameSize>0)
                        {
                            int inputIndex= audioEncoder.dequeueInputBuffer(-1);
                            if (inputIndex >= 0) {
                                Log.i(TAG, String.format("::exportAudioDecoderOutput: %d",count));
                                ByteBuffer[] inputBuffers = audioEncoder.getInputBuffers();
                                inputBuffers[inputIndex].put(chunk);
                                inputBuffers[inputIndex].position(0);
                                // The pieces from one chunk are timed at the chunk's time plus
                                // count frame lengths; at 44,100 Hz a frame is 23,219.95 us, so
                                // the third piece is 46,439 us later. The decoded buffer's flags
                                // are copied to each piece.
                                audioEncoder.queueInputBuffer(inputIndex, 0, chunk.length, (long) (bufferInfo.presentationTimeUs +sampleRate2*count), bufferInfo.flags);
                                count++;
                            }
                        }
                        else
                            break;
                    }


                }else {
                    int inputIndex = audioEncoder.dequeueInputBuffer(-1);
                    if (inputIndex >= 0) {
                        if((bufferInfo.flags&MediaCodec.BUFFER_FLAG_END_OF_STREAM)==MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                        {
                            // An empty end-of-stream buffer lets exportAudioEncoderOutput finish,
                            // and the flush clears the audio decoder for later playback.
                            audioEncoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            decoderAudio.flush();
                            break;
                        }
                        ByteBuffer[] inputBuffers = audioEncoder.getInputBuffers();

                        inputBuffers[inputIndex].put(chunk);
                        inputBuffers[inputIndex].position(0);
                        audioEncoder.queueInputBuffer(inputIndex, 0, chunk.length, bufferInfo.presentationTimeUs, bufferInfo.flags);
                    }
                }

                if(exportParams.onProgressUpdateListener!=null)
                {
                    // Covers 50 to 100 for the audio phase: with duration 10,000 ms and a chunk at
                    // 5,000,000 us, 50 + 25 = 75.
                    exportParams.onProgressUpdateListener.onProgressUpdate(0,50+50*bufferInfo.presentationTimeUs/(duration*1000));
                }
            }
        }
        reSampler.close();
        Log.i(TAG, "::exportAudioDecoderOutput:--");
    }
    private void exportAudioEncoderInput(){

    }
    /**
     * Writes encoded audio to the muxer, timing each buffer by a running frame count instead of
     * the encoder's times. The output length therefore follows the number of frames that the
     * resampling produced. It then stops the muxer, which finishes the file.
     */
    private void exportAudioEncoderOutput(ExportParams exportParams){
        Log.i(TAG, "::exportAudioEncoderOutput:++");
        int LAMEMP3_SAMPLEFRAMENUM=1024;
        // Microseconds per 1024-sample frame: 23,219.955 at 44,100 Hz.
        float usPerFrame=LAMEMP3_SAMPLEFRAMENUM*1000000f/sampleRate;
        long sourceTimeUs=0;
        while (true){
            MediaCodec.BufferInfo bufferInfo=new MediaCodec.BufferInfo();
            int outputBufferIndex=audioEncoder.dequeueOutputBuffer(bufferInfo,-1);
            if(outputBufferIndex >= 0){
                Log.i(TAG, String.format("::exportAudioEncoderOutput: %d,%d",bufferInfo.presentationTimeUs,sourceTimeUs));

                if((bufferInfo.flags&MediaCodec.BUFFER_FLAG_END_OF_STREAM)==MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                    break;
                ByteBuffer[] outputBuffers =audioEncoder.getOutputBuffers();
                // Only buffers whose flags are 0 are written, so the codec-config buffer is
                // skipped; the muxer track was created from the source format.
                if(bufferInfo.flags==0)
                {
                    outputBuffers[outputBufferIndex].position(bufferInfo.offset);
                    MediaCodec.BufferInfo bufferInfo2 =new MediaCodec.BufferInfo();
                    bufferInfo2.flags=0;
                    bufferInfo2.offset=bufferInfo.offset;
                    bufferInfo2.presentationTimeUs=sourceTimeUs;
                    bufferInfo2.size=bufferInfo.size;
                    Log.i(TAG, String.format("::exportAudioEncoderOutput: size=%d",bufferInfo2.size));
                    mediaMuxer.writeSampleData(audioTrack,outputBuffers[outputBufferIndex],bufferInfo2);
                    // The compound assignment truncates to long at every step: 0, then 23,219,
                    // then 46,438 at 44,100 Hz.
                    sourceTimeUs+=usPerFrame;
                }

                audioEncoder.releaseOutputBuffer(outputBufferIndex,false);
            }



        }

        // Runs after the encoder reports end of stream; the muxer must be stopped before the file
        // is complete, and the stage 2 report is sent only after that.
        mediaMuxer.stop();
        mediaMuxer.release();
        audioEncoder.stop();
        audioEncoder.release();
        if(exportParams.onProgressUpdateListener!=null)
            exportParams.onProgressUpdateListener.onProgressUpdate(2,0);

        Log.i(TAG, "::exportAudioEncoderOutput:--");
    }
}
