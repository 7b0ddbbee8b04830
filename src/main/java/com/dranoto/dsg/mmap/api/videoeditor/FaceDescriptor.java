/*
 * Plain mutable holder for a face's X and Y position and its scale.
 */
package com.dranoto.dsg.mmap.api.videoeditor;

public class FaceDescriptor {
	
    private static final String TAG = FaceDescriptor.class.getName();
	
	public float facePositionX;
	public float facePositionY;
	public float faceScale;

}
