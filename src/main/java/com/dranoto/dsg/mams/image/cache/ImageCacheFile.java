/*
 * Stores fixed-size bitmaps in one file treated as a ring of maxSize equal slots, each holding
 * idBytesSize bytes of zero-padded id followed by raw pixel bytes, and keeps an in-memory map from
 * id to slot. The constructor posts a scan of any existing file to a per-instance looper thread,
 * and push posts its writes to that same named thread. getSync reads on the caller's thread, while
 * getAsync reads on a second looper thread and delivers the result on a third. Every file read,
 * file write and map update holds the indexMap lock, and each operation closes its file handle in
 * a finally block.
 */
package com.dranoto.dsg.mams.image.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.dranoto.dsg.mmap.api.os.util.LooperThread;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

public class ImageCacheFile {

    private static final String TAG = "com.dranoto.dsg.image.cache.ImageCacheFile";

    private static final String IMAGE_CACHE_FILE_THREAD = "com.dranoto.dsg.image.cache.file.thread";
    private static final String IMAGE_CACHE_FILE_READ_THREAD = "com.dranoto.dsg.image.cache.file.read.thread";
    private static final String IMAGE_CACHE_ON_RESULT = "com.dranoto.dsg.image.cache.on.result";

    /**
     * Sets the byte length of each slot's id area and the prefix that marks a slot as written;
     * loadCache stops at the first slot whose id lacks the prefix.
     */
    public static class IdInfo {
        // use at most 256 bytes.  .. for longer id, only the last portion of the id will be used
        public int idBytesSize = 256;
        public String idPrefix = "cache.id:";
    }

    /**
     * Fixes the width, height and pixel format that every stored bitmap is converted to. config
     * and pixelBytesSize must change together through setConfig, because pixelBytesSize sizes
     * every slot.
     */
    public static class BitmapInfo {
        public int width;
        public int height;
        private Bitmap.Config config = Bitmap.Config.ARGB_8888;

        private int pixelBytesSize = 4;

        /**
         * Bytes per pixel in the raw copy made by copyPixelsToBuffer; any format not listed falls
         * back to 4.
         */
        private void setPixelBytesSizeFor(Bitmap.Config config) {
            switch (config) {
                case ALPHA_8:
                    pixelBytesSize = 1;
                    break;
                case RGB_565:
                case ARGB_4444:
                    pixelBytesSize = 2;
                    break;
                case ARGB_8888:
                default:
                    pixelBytesSize = 4;
                    break;
            }
        }

        /**
         * The 1L widens the product to long before multiplying, so 30000 x 20000 x 4 =
         * 2,400,000,000 does not overflow int.
         */
        public long getBitmapSize() {
            return 1L * width * height * pixelBytesSize;
        }

        public Bitmap.Config getConfig() {
            return config;
        }

        public void setConfig(Bitmap.Config config) {
            this.config = config;
            setPixelBytesSizeFor(config);
        }
    }

    private int maxSize;
    private String cacheFile;

    private BitmapInfo bitmapInfo;
    private IdInfo idInfo;

    /**
     * Maps each prefixed id to its slot and doubles as the lock for all file access. Each slot
     * number is held by at most one entry, because push removes the slot's old owner before adding
     * the new one.
     */
    private Map<String, Integer> indexMap = new HashMap<>();

    /**
     * Slot the next push writes to, kept in 0..maxSize-1.
     */
    private int lastWriteIndex;

    /**
     * Opened lazily and closed after each scan or read; the read-write handle is opened fresh for
     * each push.
     */
    private RandomAccessFile randomAccessFileReadOnly;
    private RandomAccessFile randomAccessFileReadWrite;

    public ImageCacheFile(String cacheFile, int maxSize, BitmapInfo bitmapInfo, IdInfo idInfo) {
        this.cacheFile = cacheFile;
        this.maxSize = maxSize;
        this.bitmapInfo = bitmapInfo;
        this.idInfo = idInfo;

        load();
    }

    /**
     * Keeps only the last idBytesSize/2 minus prefix-length characters and prepends the prefix.
     * With the defaults that is 256/2 - 9 = 119, so a 200-character id keeps its last 119
     * characters, and ids sharing that tail give the same key.
     */
    private String createId(final String _id) {
        final int idLength = idInfo.idBytesSize / 2 - idInfo .idPrefix.length();
        String id;
        if (_id.length() > idLength) {
            id = _id.substring(_id.length() - idLength);
        }
        else {
            id = _id;
        }

        return idInfo.idPrefix + id ;

    }

    /**
     * The constructor returns before the index is built, so lookups made before this task runs
     * find nothing.
     */
    private void load() {
        LooperThread.post(IMAGE_CACHE_FILE_THREAD + hashCode(), new Runnable() {
            @Override
            public void run() {
                loadCache();
            }
        });
    }

    /**
     * Indexes slots in order until one lacks the prefix, which marks the end of the written slots.
     * With no file on disk the index stays empty and writing starts at slot 0. An exception ends
     * the scan and keeps whatever was indexed so far.
     */
    private void loadCache() {
        synchronized (indexMap) {
            try {
                if (new File(cacheFile).exists()) {
                    RandomAccessFile rf = getRandomAccessFileReadOnly();
                    // Stride between slots is the id area plus the pixel area: 256 + 100 x 100 x 4
                    // = 40,256 bytes, so slot 3 starts at byte 120,768.
                    long idAndBitmapSize = idInfo.idBytesSize + bitmapInfo.getBitmapSize() ;
                    for (int i1 = 0 ; i1 < maxSize ; i1++) {
                        MappedByteBuffer mappedByteBuffer = rf.getChannel().map(FileChannel.MapMode.READ_ONLY, 1L * i1 * idAndBitmapSize, idInfo.idBytesSize);
                        byte[] idByte = new byte[idInfo.idBytesSize];
                        mappedByteBuffer.get(idByte);
                        // trim strips the zero bytes that push pads the id with, giving back the
                        // key that createId produced.
                        String id = new String(idByte).trim();

                        if (!id.startsWith(idInfo.idPrefix)) {
                            break;
                        }

                        // A later slot with the same id replaces the earlier mapping.
                        indexMap.put(id, i1);

                        // Next write goes to the slot after the last indexed one, in ring order.
                        lastWriteIndex = (i1 + 1) % maxSize;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cloaseRandomAccessFileReadOnly();
            }
        }

    }


    /**
     * The next getRandomAccessFileReadOnly call reopens the handle. The field is cleared even when
     * close fails, so a failed handle is not handed out again.
     */
    public void cloaseRandomAccessFileReadOnly() {
        if (randomAccessFileReadOnly != null) {
            try {
                randomAccessFileReadOnly.close();
                randomAccessFileReadOnly = null;
            } catch (IOException e) {
                randomAccessFileReadOnly = null;
                // ignor
            }
        }
    }

    public void cloaseRandomAccessFileReadWrite() {
        if (randomAccessFileReadWrite != null) {
            try {
                randomAccessFileReadWrite.close();
                randomAccessFileReadWrite = null;
            } catch (IOException e) {
                randomAccessFileReadWrite = null;
                // ignor
            }
        }
    }

    /**
     * Returns true when the id is indexed at call time, and schedules the read on the per-instance
     * read thread. The bitmap then reaches the listener through a separate result thread. For an
     * unknown id it returns false at once and never calls the listener.
     */
    public boolean getAsync(String _id, final ImageCache.OnResultListener onResultListener) {
        synchronized (indexMap) {

            final String id = createId(_id);
            final Integer index = indexMap.get(id);
            if (index != null) {
                LooperThread.post(IMAGE_CACHE_FILE_READ_THREAD + hashCode(), new Runnable() {
                    @Override
                    public void run() {
                        synchronized (indexMap) {
                            try {
                                // A push may have reused this slot since the lookup. If the id no
                                // longer maps to the same slot, nothing is read and the listener
                                // is never called.
                                if (!index.equals(indexMap.get(id))) {
                                    return;
                                }
                                final Bitmap bitmap = Bitmap.createBitmap(bitmapInfo.width, bitmapInfo.height, bitmapInfo.config);
                                long bitmapSize = bitmapInfo.getBitmapSize();
                                long idAndBitmapSize = idInfo.idBytesSize + bitmapSize;
                                // Maps only the pixel area of the slot, starting at index x stride
                                // + idBytesSize.
                                MappedByteBuffer mappedByteBuffer = getRandomAccessFileReadOnly().getChannel().map(FileChannel.MapMode.READ_ONLY, 1L * index * idAndBitmapSize + idInfo.idBytesSize, bitmapSize);
                                ((Buffer) mappedByteBuffer).position(0);
                                bitmap.copyPixelsFromBuffer(mappedByteBuffer);

                                if (onResultListener != null) {
                                    LooperThread.post(IMAGE_CACHE_ON_RESULT + hashCode(), new Runnable() {
                                        @Override
                                        public void run() {
                                            if (onResultListener != null) {
                                                onResultListener.onResultReady(bitmap);
                                            }
                                        }
                                    });
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                cloaseRandomAccessFileReadOnly();
                            }
                        }
                    }
                });

                return true;
            }

            return false;
        }
    }

    public String getId() {
        return new File(cacheFile).getName();
    }

    public RandomAccessFile getRandomAccessFileReadOnly() throws FileNotFoundException {
        if (randomAccessFileReadOnly == null) {
            randomAccessFileReadOnly = new RandomAccessFile(cacheFile, "r");
        }
        return randomAccessFileReadOnly;
    }

    /**
     * Opens a new handle on every call and replaces the field; push closes it in its finally
     * block.
     */
    public RandomAccessFile getRandomAccessFileReadWrite() throws FileNotFoundException {
        randomAccessFileReadWrite = new RandomAccessFile(cacheFile, "rw");

        return randomAccessFileReadWrite;
    }

    /**
     * Blocks while a scan, read or write holds the index lock. Returns null for an unknown id or
     * when the read fails.
     */
    public Bitmap getSync(String _id) {
        synchronized (indexMap) {
            String id = createId(_id);
            final Integer index = indexMap.get(id);

            if (index != null) {
                final Bitmap bitmap = Bitmap.createBitmap(bitmapInfo.width, bitmapInfo.height, bitmapInfo.config);
                try {
                    long bitmapSize = bitmapInfo.getBitmapSize();
                    long idAndBitmapSize = idInfo.idBytesSize + bitmapSize ;
                    MappedByteBuffer mappedByteBuffer = getRandomAccessFileReadOnly().getChannel().map(FileChannel.MapMode.READ_ONLY, 1L * index * idAndBitmapSize + idInfo.idBytesSize, bitmapSize);
                    ((Buffer) mappedByteBuffer).position(0);
                    bitmap.copyPixelsFromBuffer(mappedByteBuffer);

                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    cloaseRandomAccessFileReadOnly();
                }

                return bitmap;
            }

            return null;
        }
    }

    /**
     * Runs later on the file thread: it fits the bitmap to the configured size and format, writes
     * it with its id into slot lastWriteIndex, evicting whatever that slot held, then advances the
     * ring. A bitmap that is null or recycled by the time the task runs is dropped silently.
     */
    public void push(final String id, final Bitmap bitmap) {

        LooperThread.post(IMAGE_CACHE_FILE_THREAD + hashCode(), new Runnable() {
            @Override
            public void run() {
                if (bitmap == null) {
                    return;
                }

                if (bitmap.isRecycled()) {
                    return;
                }

                Bitmap bm = bitmap;

                int currentBitmapWidth = bm.getWidth();
                int currentBitmapHeight = bm.getHeight();

                // Any difference in width, height or config triggers a redraw. The push is dropped
                // when the configured size is not positive, since createBitmap rejects such sizes.
                if (currentBitmapWidth != bitmapInfo.width || currentBitmapHeight != bitmapInfo.height || bm.getConfig() != bitmapInfo.config) {
                    if (bitmapInfo.width <= 0 || bitmapInfo.height <= 0) {
                        return;
                    }

                    bm = Bitmap.createBitmap(bitmapInfo.width, bitmapInfo.height, bitmapInfo.config);
                    Canvas canvas = new Canvas(bm);
                    // Crop mode scales the source to cover the whole target and centres it,
                    // cutting off the overflow. A 200 x 100 source into 100 x 100 scales by 1.0
                    // and shifts left by 50.
                    canvas.drawBitmap(bitmap, ImageCacheUtil.createMatrixForResizeRotateCropOrLetterBox(true, 0, bitmapInfo.width, bitmapInfo.height, currentBitmapWidth, currentBitmapHeight), null);
                }


                synchronized (indexMap) {
                    try {
                        long bitmapSize = bitmapInfo.getBitmapSize();
                        long idAndBitmapSize = bitmapSize + idInfo.idBytesSize;
                        // Maps the whole slot read-write; mapping past the current end grows the
                        // file, which is how the ring fills from an empty file.
                        MappedByteBuffer mappedByteBuffer = getRandomAccessFileReadWrite().getChannel().map(FileChannel.MapMode.READ_WRITE, 1L * lastWriteIndex * idAndBitmapSize, idAndBitmapSize);
                        ((Buffer) mappedByteBuffer).position(0);

                        String theId = createId(id);

                        // The zero-filled array leaves zero padding after short ids, which trim
                        // removes on load. Encoded ids longer than idBytesSize bytes are cut off.
                        byte[] b0 = new byte[idInfo.idBytesSize];
                        byte[] b1 = theId.getBytes();
                        System.arraycopy(b1, 0, b0, 0, Math.min(b1.length, b0.length));
                        mappedByteBuffer.put(b0);

                        ((Buffer) mappedByteBuffer).position(idInfo.idBytesSize);
                        // The pixels fill exactly bitmapSize bytes after the id area, because bm
                        // now has the configured size and format.
                        bm.copyPixelsToBuffer(mappedByteBuffer);

                        while (true) {
                            try {
                                // drop the id that was stored in the slot being overwritten
                                indexMap.values().remove(lastWriteIndex);
                                break;
                            } catch (Exception e) {
                                Log.w(TAG, Log.getStackTraceString(e));
                            }
                        }

                        // If theId was already stored in another slot, this moves it here and
                        // leaves that slot without an index entry until it is overwritten.
                        indexMap.put(theId, lastWriteIndex);

                        // Wraps to 0 after the last slot, so with maxSize 3 writes cycle through
                        // slots 0, 1, 2, 0.
                        lastWriteIndex++;
                        if (lastWriteIndex >= maxSize) {
                            lastWriteIndex = 0;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        cloaseRandomAccessFileReadWrite();
                    }
                }
            }
        });
    }


}
