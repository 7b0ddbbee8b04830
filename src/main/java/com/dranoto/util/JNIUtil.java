/*
 * Converts between boxed objects and primitives, and forwards generic calls by reflection. The
 * getXValue methods unbox an Object argument, and the javaObject overloads box primitives. invoke
 * passes a whole argument array to a static invoke(Object[]) method on a class chosen by the
 * array's first element, and javaClass turns short names into the classes that can fill that slot.
 */
package com.dranoto.util;

import com.dranoto.dsg.mmap.api.mediareader.StreamInfo;
import com.dranoto.dsg.mmapcodec.Codec;
import com.dranoto.dsg.mmapcodec.CodecFrameParams;
import com.dranoto.dsg.mmapcodec.CodecInitParams;
import com.dranoto.dsg.mmapcodec.CustomImageDecoder;
import com.dranoto.dsg.mmaputils.Timer;
import com.dranoto.dsg.text.TextRendereInitParam;
import com.dranoto.dsg.text.TextRenderer;
import com.dranoto.dsg.text.TextRendererFrameParam;
import com.dranoto.dsg.videothumb.ThumbGeneretor;

import java.lang.reflect.InvocationTargetException;

/*
 * Provide the ability to called android java method using a common interface
 * using invoke method.
 */
public class JNIUtil {
	static {
		// If the library fails to load, the error is swallowed, so the class still initializes,
		// but setLogPriorityLevel would then fail when it reaches its native method.
		try {
			System.loadLibrary("mmap_jni");
		} catch (UnsatisfiedLinkError e) {
		}
	}
	/**
	 * Levels run from ERROR at 0 to GENERAL at 4, with WARNING 1, STATS 2 and INFO 3 between.
	 */
	public static final int DRANOTO_MSG_ERROR = 0;
	public static final int DRANOTO_MSG_GENERAL = 4;
	public static final int DRANOTO_MSG_INFO = 3;
	public static final int DRANOTO_MSG_STATS = 2;
	//Log level
	public static final int DRANOTO_MSG_WARNING = 1;
	private static final String TAG = JNIUtil.class.getCanonicalName();
	
	/**
	 * The argument must be a Float, or the cast throws.
	 */
	public static float getFloatValue(Object param)
	{
		return ((Float)param).floatValue();
	}
	
	/**
	 * Null gives 0, an enum gives its ordinal (its third constant gives 2), and a Boolean gives 1
	 * or 0. Any other argument must be an Integer, or the cast throws.
	 */
	public static int getIntValue(Object param)
	{
		if(param == null )
		{
			return 0;
		}
		
		if(param instanceof Enum<?>)
		{
			return ((Enum<?>)param).ordinal();
		}
		
		if(param instanceof Boolean){
			return ((Boolean)param).booleanValue() ? 1 : 0;
		}
		
		return ((Integer)param).intValue();
	}

	public static long getLongValue(Object param)
	{
		return ((Long)param).longValue();
	}

	public static Object invoke(Object[] params) {
		// A null array or one with fewer than two elements skips dispatch and returns null.
		if(params != null && params.length >= 2)
		{
			// The first element may be the target Class itself or an instance, whose runtime class
			// is then used.
			Class<?> clazz = params[0] instanceof Class ? (Class<?>)params[0] : params[0].getClass() ;
			try {
				// The lookup passes a null receiver, so the target method must be static. It
				// receives the full array with the first element still included, and on any caught
				// failure the stack trace is printed and null is returned.
				return clazz.getMethod("invoke", new Class[]{Object[].class}).invoke(null, new Object[]{params});
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	public static Class<?> javaClass(String className)
	{
		if(className.equals("CodecInitParams"))
		{
			return CodecInitParams.class;
		}
		if(className.equals("Codec"))
		{
			return Codec.class;
		}
		if(className.equals("CodecFrameParams"))
		{
			return CodecFrameParams.class;
		}
		if(className.equals("ThumbGeneretor"))
		{
			return ThumbGeneretor.class;
		}
		if(className.equals("StreamInfo"))
		{
			return StreamInfo.class;
		}
		if(className.equals("Timer"))
		{
			return Timer.class;
		}
		if(className.equals("TextRenderer"))
		{
			return TextRenderer.class;
		}
		if(className.equals("TextRendereInitParam"))
		{
			return TextRendereInitParam.class;
		}
		if(className.equals("TextRendererFrameParam"))
		{
			return TextRendererFrameParam.class;
		}
		// The name "TwoJPEG" maps to CustomImageDecoder, and any unlisted name returns null.
		if(className.equals("TwoJPEG"))
		{
			return CustomImageDecoder.class;
		}
		
		return null;
	}
	
	public static Object javaObject(double param) {
		return Double.valueOf(param);
	}

	public static Object javaObject(float param)
	{
		return Float.valueOf(param);
	}
	
	public static Object javaObject(int param)
	{
		return Integer.valueOf(param);
	}
	
	private static native void nativeSetLogPriorityLevel(int iLevel);

	public static Object javaObject(long param)
	{
		return Long.valueOf(param);
	}
	
	public static void setLogPriorityLevel(int iLevel)
	{
		nativeSetLogPriorityLevel(iLevel);
	}
}
