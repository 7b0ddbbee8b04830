/*
 * Carries one frame request and its rendered result as public fields. TextRenderer fills buffer,
 * size and dimensions in getFrame. The layout matches the init parameter type, plus a time field,
 * and it can likewise be filled by reflection through invoke("create").
 */
package com.dranoto.dsg.text;

import java.nio.ByteBuffer;

public class TextRendererFrameParam {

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
	public int time;

	public TextRendererFrameParam() {
		super();
	}

	// params: [target, command, fieldName, value, fieldName, value, ...]
	public TextRendererFrameParam(Object[] params) {
		super();
		for (int i = 2; i < params.length; i++) {
			try {
				// Reads a name then its value on each pass, stepping through pairs from index 2.
				// Bad names or value types are printed and skipped. An odd trailing name reads
				// past the end of the array.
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

	private static TextRendererFrameParam create(Object[] params) {
		return new TextRendererFrameParam(params);
	}

	/**
	 * Only "create" builds an instance. Every other command yields null.
	 */
	public static Object invoke(Object[] params) {
		if (params[1].equals("create")) {
			return create(params);
		}
		return null;
	}

}
