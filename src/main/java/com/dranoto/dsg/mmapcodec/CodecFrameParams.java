/*
 * Holds one frame's input data and the codec's results, built or updated from Object arrays of
 * field-name and value pairs. invoke picks create or setValues from params[1]. Both paths walk the
 * array from index 2 and set public fields by reflection, turning Integer ordinals into the enum
 * fields and a nonzero Integer into true for boolean fields.
 */
package com.dranoto.dsg.mmapcodec;

import com.dranoto.dsg.mmapcodec.CodecConstants.EMvBufferDataType;
import com.dranoto.dsg.mmapcodec.CodecConstants.EMvCodecSeekMode;
import com.dranoto.dsg.mmapcodec.CodecConstants.EMvCodecStatus;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

public class CodecFrameParams {
	public ByteBuffer mInBufferData      = null;
	public int        mInBufferSize      = 0;
	public long       mInTimeStamp       = 0;
	public int        mBufferAllocation  = 0;
	public EMvCodecSeekMode mSeekMode           = EMvCodecSeekMode.MV_CSM_NONE;
	public EMvCodecStatus   mDecodeStatus       = EMvCodecStatus.MV_CS_UNKNOWN;
	// Output fields
	public long    mOutTimeStamp      = 0;
	public EMvBufferDataType mBufferDataType    = EMvBufferDataType.MV_BDT_NONE;
	public ByteBuffer mOutBufferData     = null;
	public int        mOutBufferSize     = 0;
	public int        mOutTextureId      = -1;
	public int        mOutBufferWidth    = 0;
	public int        mOutBufferHeight   = 0;
	public int        mOutMediaWidth     = 0;
	public int        mOutMediaHeight    = 0;
	public int        mOutRotateAngle    = 0;
	public int        mOutFrameCount     = 0;
    public int        mLastFrame   		 = 0;
	public int        mBufferInUse_pInBufferData    = 0;
	public int        mBufferInUse_pOutBufferData   = 0;

	private static CodecFrameParams create(Object[] params) {
	    return new CodecFrameParams(params);
	}

	public CodecFrameParams(){}

	public CodecFrameParams(Object[] params) {
	    int lsize = params.length;
	    // Each pass reads a name, then the inner i++ moves to its value and the loop's own
	    // increment moves to the next name. So {x, "create", "mInTimeStamp", 40L, "mOutTextureId",
	    // 3} sets two fields.
	    for (int i = 2; i < lsize; i++) {
	    	try {
	    		final String my_field_name = (String) params[i];
	    		final Field my_field = this.getClass().getField(my_field_name);
	    		i++;
	    		// Enum values are looked up by ordinal, so an out-of-range index or a non-Integer
	    		// value throws past the catches below. Other types are set as given.
	    		my_field.set(this, (my_field.getType().equals(boolean.class)) ? 
	    				(((Integer) params[i]).intValue()!=0) : 
	    					(my_field.getType().equals(EMvCodecSeekMode.class)) ? 
	    						EMvCodecSeekMode.values()[((Integer) params[i]).intValue()] : 
		    					(my_field.getType().equals(EMvCodecStatus.class)) ? 
		    					EMvCodecStatus.values()[((Integer) params[i]).intValue()] : 
		    					(my_field.getType().equals(EMvBufferDataType.class)) ? 
		    					EMvBufferDataType.values()[((Integer) params[i]).intValue()] : 
		    					params[i]);
			} catch (NoSuchFieldException e) {
				// An unknown name is printed before i moves past it, so the next pass reads its
				// value as a field name. A value of the wrong type is printed, and the pair after
				// it follows.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
	    }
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
	 * Applies the constructor's pairing rules to an existing object, and fields that are not named
	 * keep their values.
	 */
	private void setObjectValues(Object[] params) {
		int lsize = params.length;
	    for (int i = 2; i < lsize; i++) {
	    	try {
				final String my_field_name = (String) params[i];
	    		final Field my_field = this.getClass().getField(my_field_name);
	    		i++;
	    		my_field.set(this, (my_field.getType().equals(boolean.class)) ?
	    				(((Integer) params[i]).intValue()!=0) :
	    					(my_field.getType().equals(EMvCodecSeekMode.class)) ?
	    						EMvCodecSeekMode.values()[((Integer) params[i]).intValue()] :
		    					(my_field.getType().equals(EMvCodecStatus.class)) ?
		    					EMvCodecStatus.values()[((Integer) params[i]).intValue()] :
		    					(my_field.getType().equals(EMvBufferDataType.class)) ?
		    					EMvBufferDataType.values()[((Integer) params[i]).intValue()] :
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
		// params[0] must be the CodecFrameParams to update, and the result is always null.
		CodecFrameParams lHostObject = (CodecFrameParams) params[0];
		lHostObject.setObjectValues(params);
		return null;
	}
}
