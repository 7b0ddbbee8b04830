/*
 * Loads a set of images into raw pixel cache files and then renders time-based frames from them
 * into one fixed 512×512 bitmap. The expected call order is setSourcePaths, then loadSources, then
 * init, then getFrame repeatedly, then close. loadSources decodes each path on its own thread and
 * records a SourceBitmapInfo per cached file. init turns those files back into bitmaps in
 * `sources`. getFrame lets every seqment whose interval covers the frame time draw onto the shared
 * canvas, then copies the pixels into the shared direct buffer.
 */
package com.dranoto.dsg.text.custom;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.dranoto.dsg.mmap.api.os.util.LockRunnable;
import com.dranoto.dsg.mmap.api.os.util.ThreadFactory;
import com.dranoto.dsg.text.CustomTextRenderer;
import com.dranoto.dsg.text.TextRendererFrameParam;
import com.dranoto.dsg.text.custom.seqment.Interval;
import com.dranoto.dsg.text.custom.seqment.Seqment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultiMediaCustomTextRenderer implements CustomTextRenderer {

    private static final boolean SAVE_FRAMES		= false;
    private static final boolean PRINT_GUIDE		= false;
    private static final String TAG = "com.dranoto.dsg.mmap.text.custom.MultiMediaCustomTextRenderer";

    /**
     * Every frame is WIDTH×HEIGHT = 512×512 in ARGB_8888, which is 1,048,576 bytes. The requested
     * width and height that getFrame logs do not change this.
     */
    private static final int WIDTH 	= 512;
    private static final int HEIGHT	= WIDTH;

    /**
     * PAINT is used only by the PRINT_GUIDE drawing in getFrame.
     */
    private static final Paint PAINT = new Paint();
    static {
        PAINT.setColor(Color.GREEN);
        PAINT.setStrokeWidth(5);
        PAINT.setTextSize(48);
    }

    /**
     * These three fields are one render target that init creates and every getFrame call reuses.
     * The buffer handed back in each frame param is this same object, so the next getFrame call
     * overwrites its contents.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    private ByteBuffer buffer;

    private List<Seqment> seqments									= new ArrayList<Seqment>();
    /**
     * Bitmaps rebuilt by init from sourceCache, in the same order. Seqments and animations look
     * them up by index.
     */
    private List<Bitmap> sources									= new ArrayList<Bitmap>();
    private List<String> sourcePaths								= new ArrayList<String>();
    /**
     * Filled by loadSources and read by init. clearSources empties it and deletes the files it
     * points to.
     */
    private List<SourceBitmapInfo> sourceCache = new ArrayList<SourceBitmapInfo>();

    //- output aspect ratio
    private float outputAspectRatio									= (float)(16f/9f);


    @Override
    public void init(Map<String, Object> properties) {

        Log.i(TAG, String.format("::init: %s", ""));

        // The bitmap, canvas and buffer are created here, so getFrame needs init to have run
        // first. The buffer is sized to exactly one frame of bitmap pixels.
        bitmap			= Bitmap.createBitmap(WIDTH, HEIGHT, Config.ARGB_8888);
        canvas 			= new Canvas(bitmap);
        buffer 			= ByteBuffer.allocateDirect(bitmap.getByteCount());

        //- load from memory cache
        long startTimeInMs = System.currentTimeMillis();

        // Each cache file is mapped for `size` bytes and copied into a new bitmap with the
        // recorded width and height, which must match what loadSource wrote. A file that fails to
        // open is only printed and is not added, so later sources move to lower indices.
        for(SourceBitmapInfo sourceBitmapInfo : sourceCache){
            Bitmap b = Bitmap.createBitmap(sourceBitmapInfo.width, sourceBitmapInfo.height, Config.ARGB_8888);
            try {
                RandomAccessFile raf = new RandomAccessFile(sourceBitmapInfo.cachePath, "rw");
                FileChannel fc = raf.getChannel();
                // READ_WRITE mapping needs the "rw" mode used to open the file.
                MappedByteBuffer byteBuffer = fc.map(FileChannel.MapMode.READ_WRITE, 0, sourceBitmapInfo.size);
                b.copyPixelsFromBuffer(byteBuffer);
                raf.close();
                sources.add(b);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        Log.i(TAG, String.format("::init: TimeTaken=%d", System.currentTimeMillis() - startTimeInMs));
    }

    @Override
    public TextRendererFrameParam getFrame(TextRendererFrameParam frameParam) {

        long timeInMs = System.currentTimeMillis();

        Log.i(TAG, String.format("::getFrame: %d %d %f %d",
                frameParam.reguestWidth, frameParam.reguestHeight, frameParam.requestTimeFactor, frameParam.time));

        // The frame time is what every seqment interval is tested against. Animations receive it
        // as timeInMs.
        final int begin = frameParam.time;

        // The whole canvas is cleared to white first, so nothing from the previous frame shows
        // through.
        canvas.drawColor(Color.WHITE);

        // Seqments draw in list order, so a later one paints over an earlier one where they
        // overlap. Any seqment whose interval does not contain the time is skipped.
        for(Seqment seqment : seqments) {

            final Interval interval = seqment.getInterval();

            if(interval.contains(begin)) {
                seqment.onDraw(sources, begin, canvas, outputAspectRatio);
            }
        }

        if(PRINT_GUIDE) {

            // With the default ratio 16/9: height = (int)(512 / 1.777…) = 288 and yMargin = (512 −
            // 288) / 2 = 112. The lines therefore mark y = 112 and y = 400.
            final int height 	= (int)(WIDTH/outputAspectRatio);
            final int yMargin		= (HEIGHT - height)/2;

            canvas.drawText("START_HERE", WIDTH/2, yMargin, PAINT);
            canvas.drawText("END_HERE", WIDTH/2, yMargin + height, PAINT);

            canvas.drawLine(0, yMargin, WIDTH, yMargin, PAINT);
            canvas.drawLine(0, yMargin + height, WIDTH, yMargin + height, PAINT);

            canvas.drawRect(0, 0, WIDTH, yMargin, PAINT);
            canvas.drawRect(0, yMargin + height, WIDTH, HEIGHT - yMargin, PAINT);
        }

        // The output size is always the fixed 512×512 bitmap, not the requested size.
        frameParam.bufferSize	= bitmap.getByteCount();
        frameParam.buffer 		= buffer;
        frameParam.bufferWidth 	= WIDTH;
        frameParam.bufferHeight = HEIGHT;

        // The time is advanced by 10, so a caller that passes the same param back gets frames 10
        // time units apart.
        frameParam.time 		+= 10;

        // copyPixelsToBuffer writes from the buffer's current position and advances it. Without
        // this reset, the second frame would start at the end of a full-sized buffer.
        frameParam.buffer.position(0);
        bitmap.copyPixelsToBuffer(frameParam.buffer);

        Log.i(TAG, String.format("::getFrame: %d", System.currentTimeMillis() - timeInMs));

        return frameParam;
    }

    @Override
    public void close() {

        bitmap.recycle();
        // clear only resets the buffer's position and limit. clearSources then releases the source
        // bitmaps and their cache files.
        buffer.clear();
        clearSources();
    }

    public float getOutputAspectRatio() {
        return outputAspectRatio;
    }

    /**
     * The live list is returned, so a caller's changes affect the next getFrame.
     */
    public List<Seqment> getSeqments() {
        return seqments;
    }

    public List<String> getSourcePaths() {
        return sourcePaths;
    }

    /**
     * Decodes one image, writes its raw pixels to cacheFolder/fileName and returns their record,
     * or null when it cannot be read. The decoded bitmap is then recycled, so the pixels live only on disk until init
     * reads them back.
     */
    private SourceBitmapInfo loadSource(String cacheFolder, String path, String fileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // A bounds-only pass: the decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;

        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        Log.i(TAG, String.format("::width=%d height=%d", options.outWidth, options.outHeight));

        int sample = 1;

        // halve until the next halving would fit inside the render buffer
        while(true) {
            // Example: a 2048×1536 image. With sample 1, 2048/2 = 1024 > 512, so sample becomes 2.
            // With sample 2, 2048/4 = 512 and 1536/4 = 384 are both within the limits, so the loop
            // stops. The image is decoded at 1024×768.
            if(options.outWidth / (sample * 2) > WIDTH || options.outHeight / (sample * 2) > HEIGHT) {
                sample *= 2;
                Log.i(TAG, String.format("::sampleSize=%d ", sample));
            } else
                break;
        }

        options.inSampleSize 		= sample;
        options.inJustDecodeBounds = false;

        // This is the real decode, at the chosen power-of-two sample size.
        bitmap = BitmapFactory.decodeFile(path, options);

        if(bitmap == null) {
            Log.e(TAG, String.format("::loadSource: cannot decode %s", path));
            return null;
        }

        try {

            File file = new File(cacheFolder, fileName);
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            FileChannel fc = raf.getChannel();
            // Mapping READ_WRITE beyond the file's end grows the file to the bitmap's byte count,
            // so a new, empty file can hold all the pixels.
            MappedByteBuffer byteBuffer = fc.map(FileChannel.MapMode.READ_WRITE, 0, bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(byteBuffer);
            raf.close();

            SourceBitmapInfo info = new SourceBitmapInfo();
            info.cachePath = file.getAbsolutePath();
            info.width = bitmap.getWidth();
            info.height = bitmap.getHeight();
            // init reads back exactly `size` bytes, so width, height and size must describe the
            // pixels written above.
            info.size = bitmap.getByteCount();

            bitmap.recycle();

            return info;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Must run after setSourcePaths and before init, because init only rebuilds what this method
     * puts into sourceCache. The cache folder is created if it is missing. The return value of
     * mkdirs is not checked.
     */
    public void loadSources(final String cacheFolder) {

        new File(cacheFolder).mkdirs();

        List<LockRunnable<SourceBitmapInfo>> list = new ArrayList<LockRunnable<SourceBitmapInfo>>();

        for(String path : sourcePaths) {

            // The index suffix keeps names distinct within one call even when several paths share
            // the same millisecond.
            final String fileName = "" + System.currentTimeMillis() + "_" + list.size();

            LockRunnable<SourceBitmapInfo> runnable = new LockRunnable<SourceBitmapInfo>() {

                @Override
                protected SourceBitmapInfo execute() {

                    SourceBitmapInfo info = loadSource(cacheFolder, path, fileName);

                    // Each loader posts to a thread named after its own file and quits that thread
                    // once it has its result.
                    ThreadFactory.quit("LOAD_SOURCE_" + fileName);

                    return info;
                }
            };

            list.add(runnable);

            ThreadFactory.post("LOAD_SOURCE_" + fileName, runnable);
        }

        // Added in sourcePaths order, whatever order the loaders finish in, as seqments look
        // sources up by index.
        for(LockRunnable<SourceBitmapInfo> lockRunnable : list) {
            SourceBitmapInfo info = lockRunnable.get();
            if(info != null) {
                sourceCache.add(info);
            }
        }
    }

    /**
     * Recycles every decoded source bitmap and deletes every cache file, so a new loadSources and
     * init cycle is needed before the sources can be drawn again.
     */
    public void clearSources() {
        for(Bitmap b : sources) {
            b.recycle();
        }

        sources.clear();

        for(SourceBitmapInfo sourceBitmapInfo : sourceCache){
            File f = new File(sourceBitmapInfo.cachePath);
            f.delete();
        }

        sourceCache.clear();
    }

    public void setOutputAspectRatio(float outputAspectRatio) {
        this.outputAspectRatio = outputAspectRatio;
    }

    public void setSeqments(List<Seqment> seqments) {
        this.seqments = seqments;
    }

    public void setSourcePaths(List<String> sourcePaths) {
        this.sourcePaths = sourcePaths;
    }

    /**
     * One record per cache file: its absolute path, the pixel dimensions, and the byte count
     * written.
     */
    private class SourceBitmapInfo{
        private String cachePath;
        private int width;
        private int height;
        private int size;
    }
}
