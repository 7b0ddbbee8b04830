/*
 * Process-wide cache of bitmaps keyed by string id, filled through put only while enabled. clear
 * and clearFromDir post their work to a LooperThread named ImageBitmapHolder, so recycling happens
 * later on that thread. All three methods lock the map itself, so removal and insertion never
 * interleave.
 */
package com.dranoto.dsg.mmapcodec.booster;

import android.graphics.Bitmap;

import com.dranoto.dsg.mmap.api.os.util.LooperThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageBitmapHolder {
	private static final ImageBitmapHolder INSTANCE = new ImageBitmapHolder();
	private Map<String,Bitmap> images = new HashMap<String,Bitmap>();
	private boolean enable=false;

	private ImageBitmapHolder() {
	}
	
	public static ImageBitmapHolder getInstance(){
		return INSTANCE;
	}
	
	public void clear(){
		Runnable r = new Runnable(){
			@Override
			public void run() {
				synchronized(ImageBitmapHolder.this.images){
					for (Bitmap bitmap : images.values()) {
						bitmap.recycle();
					}
					images.clear();
				}
			}
		};
		
		LooperThread.post("ImageBitmapHolder", r);
	}
	
	public void clearFromDir(final String dir){
		Runnable r = new Runnable(){
			@Override
			public void run() {
				synchronized(ImageBitmapHolder.this.images){
					List<String> key = new ArrayList<String>();
					// Matching is by substring, so dir img/a matches key x/img/a/1.png. Keys are
					// collected first and removed afterwards, because removing while iterating
					// keySet would throw ConcurrentModificationException.
					for (String keyTemp : ImageBitmapHolder.this.images.keySet()) {
						if(keyTemp.contains(dir)){
							ImageBitmapHolder.this.images.get(keyTemp).recycle();							
							key.add(keyTemp);
						}
					}
					
					for (String keyTemp : key) {
						ImageBitmapHolder.this.images.remove(keyTemp);
					}
				}
			}
		};
		
		LooperThread.post("ImageBitmapHolder", r);
	}
	
	public boolean isEnable() {
		return enable;
	}
	
	public void put(String sitesId,Bitmap bitmap){
		synchronized(this.images){
			if(this.enable) {
				this.images.put(sitesId, bitmap);
			}
		}
	}
	
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
