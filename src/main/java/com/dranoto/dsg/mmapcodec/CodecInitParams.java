/*
 * Carries codec setup values such as sizes, bit rate, frame rate and the source file. An instance
 * is built or updated from Object arrays of name and value pairs that start at index 2. invoke
 * selects create or setValues from params[1], and both paths set public fields by reflection,
 * converting Integer ordinals only for the status, media type and codec type enums.
 */
package com.dranoto.dsg.mmapcodec;

import java.lang.reflect.Field;

public class CodecInitParams implements CodecConstants {
	private static final String TAG = CodecInitParams.class.getName();
	public int     mWidth = 0;
	public int     mHeight = 0;
	public int     mReqdWidth = 0;
	public int     mReqdHeight = 0;
	public int     mBitRate = 0;
	public int     mFrameRate = 0;
	public int     mRotateAngle = 0;
	public int     mIFrameInterval = 0;
	public int     mITotalFrames = 0;
	public int 	   mMakeUsable = 0;
	public long    mStartSeek = 0;
	public long    mSourceId  = -1;
	public String  mFileName = null;
	public EMvCodecStatus   mCodecStatus = EMvCodecStatus.MV_CS_UNKNOWN;
	public EMvMediaType     mMediaType   = EMvMediaType.MV_MEDIA_TYPE_UNKNOWN;
	public EMvMediaCodecType mCodecType  = EMvMediaCodecType.MV_MEDIA_CODEC_UNKNOWN;
	public EMvBufferDataType mBufferType = EMvBufferDataType.MV_BDT_NONE;

	public CodecInitParams(){}
	public CodecInitParams(Object[] params) {
		int lsize = params.length;
		for (int i = 2; i < lsize; i++) {
			try {
				final String my_field_name = (String) params[i];
				final Field my_field = this.getClass().getField(my_field_name);
				i++;
				// mBufferType and all primitive and String fields take params[i] as given. So {x,
				// "create", "mWidth", 1280, "mMediaType", 1} sets mWidth to 1280 and mMediaType to
				// the second EMvMediaType constant.
				my_field.set(this, (my_field.getType().equals(EMvCodecStatus.class)) ? 
						EMvCodecStatus.values()[((Integer) params[i]).intValue()] : 
							(my_field.getType().equals(EMvMediaType.class)) ? 
							EMvMediaType.values()[((Integer) params[i]).intValue()] : 
								(my_field.getType().equals(EMvMediaCodecType.class)) ? 
								EMvMediaCodecType.values()[((Integer) params[i]).intValue()] : 
								params[i]);
			} catch (NoSuchFieldException e) {
				// An unknown name leaves i unmoved, so its value is read as the next field name.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	private static CodecInitParams create(Object[] params) {
		return new CodecInitParams(params);
	}

	public static Object invoke(Object[] params) {
		if (params[1].equals("create")) {
			return create(params);
		} else  if (params[1].equals("setValues")) {
			return setValues(params);
		}
		return null;
	}

	/**
	 * Uses the same pair handling as the constructor on an existing instance, and unnamed fields
	 * are left as they were.
	 */
	private void setObjectValues(Object[] params) {
		int lsize = params.length;
		for (int i = 2; i < lsize; i++) {
			try {
				final String my_field_name = (String) params[i];
				final Field my_field = this.getClass().getField(my_field_name);
				i++;
				my_field.set(this, (my_field.getType().equals(EMvCodecStatus.class)) ?
						EMvCodecStatus.values()[((Integer) params[i]).intValue()] :
							(my_field.getType().equals(EMvMediaType.class)) ?
							EMvMediaType.values()[((Integer) params[i]).intValue()] :
								(my_field.getType().equals(EMvMediaCodecType.class)) ? 
								EMvMediaCodecType.values()[((Integer) params[i]).intValue()] : 
								params[i]);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	private static Object setValues(Object[] params) {
		// params[0] must hold the instance to update, and null is always returned.
		CodecInitParams lHostObject = (CodecInitParams) params[0];
		lHostObject.setObjectValues(params);
		return null;
	}
}
