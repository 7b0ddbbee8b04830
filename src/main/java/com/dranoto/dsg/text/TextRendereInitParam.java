/*
 * Carries initialisation settings for a text render as public fields. The fields can be filled by
 * reflection from an argument array whose layout is given by the comment above the array
 * constructor. The static invoke dispatches on the command in slot 1 and builds an instance only
 * for "create".
 */
package com.dranoto.dsg.text;

import java.nio.ByteBuffer;

public class TextRendereInitParam {

	public static final int EFFECT_TYPE_SINGLE_BUFFER = 1;
	public static final int EFFECT_TYPE_TYPE_WRITER = 2;// 逐字显示模式

	public ByteBuffer buffer;
	public int bufferHeight;
	public int bufferSize;
	public int bufferWidth;
	public int effectType;
	public float nextNewFrameTimeFactor;
	public int reguestHeight;// 请求buffer高度
	public int reguestWidth;// 请求buffer宽度
	public Object renderParam;// 渲染参数
	public float requestTimeFactor;

	public TextRendereInitParam() {
		super();
	}

	// params: [target, command, fieldName, value, fieldName, value, ...]
	public TextRendereInitParam(Object[] params) {
		super();
		// The index is bumped once inside the call, to read the name and then the value, and once
		// by the loop, to reach the next name. For example, [t, "create", "bufferWidth", 640] sets
		// bufferWidth to 640. Unknown names and mismatched value types are printed and skipped. A
		// trailing name with no value reads past the array end, and that exception is not caught.
		for (int i = 2; i < params.length; i++) {
			try {
				getClass().getField((String) params[i++]).set(this, params[i]);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	private static TextRendereInitParam create(Object[] params) {
		return new TextRendereInitParam(params);
	}

	/**
	 * Any command other than "create" returns null.
	 */
	public static Object invoke(Object[] params) {
		if (params[1].equals("create")) {
			return create(params);
		}
		return null;
	}

}
