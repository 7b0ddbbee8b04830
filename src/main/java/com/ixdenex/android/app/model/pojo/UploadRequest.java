/*
 * Generic upload description: a URL with extra URLs, a typed payload, the uploader's token and
 * username, a content type, and clip ids with a count.
 */
package com.ixdenex.android.app.model.pojo;

import java.util.List;

public class UploadRequest<T> {
	public Long id;
	
	public String url;
	
	public T data;
	
	public String uploaderToken;
	public String uploaderUsername;
	public String contentType;
	
	public String[] extraUrls;
	
	public List<String> clipIds;
	public int clipCount;
}
