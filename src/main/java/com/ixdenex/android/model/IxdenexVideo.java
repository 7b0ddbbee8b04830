/*
 * Serializable model of one video, filled in through setters by more than one producer. It holds
 * display data such as URLs, caption, counts and owner, plus the timings, file key and tags set
 * for an upload. resolveSize turns the stored AspectRatio into a pixel size against a base size,
 * and AspectRatio.valueOfCode maps short codes back to constants.
 */
package com.ixdenex.android.model;

import com.ixdenex.android.common.Size;

import java.io.Serializable;

public class IxdenexVideo implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable; changing it makes reading older serialized
	 * data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 6516858197156287760L;

	private static final Size SQUARE_SIZE = new Size(1, 1);
	/**
	 * Only each pair's ratio is used: resolveSize multiplies one base side by one component and
	 * divides by the other.
	 */
	private static final Size LANDSCAPE_SIZE = new Size(16, 9);
	private static final Size PORTRAIT_SIZE = new Size(9, 16);

	/**
	 * Each constant pairs a two-letter code, matched by valueOfCode, with a lowercase description.
	 */
	public enum AspectRatio {
		SQUARE("SQ", "square"),
		LANDSCAPE("LS", "landscape"),
		PORTRAIT("PT", "portrait");

		private AspectRatio(String code, String desc) {
			this.code = code;
			this.desc = desc;
		}

		private String code;
		private String desc;

		public String getCode() {
			return code;
		}

		/**
		 * Matching ignores case; a null or unknown code falls back to SQUARE, as Media.AspectRatio's does.
		 */
		public static AspectRatio valueOfCode(String code) {
			for (AspectRatio ratio : values()) {
				if (ratio.code.equalsIgnoreCase(code)) {
					return ratio;
				}
			}
			return SQUARE;
		}
	}

	private String id;

	private String imageUrl;
	private String videoUrl;
	private String caption;
	private AspectRatio aspectRatio;

	private String audioTitle;
	private String audioArtist;
	private String audioAlbum;
	private String audioId;

	private int likesCount;
	private int commentsCount;
	private int width;
	private int height;
	private boolean liked;
	private boolean privacy;

	private String ownerName;
	private String ownerImageUrl;

	private boolean isIdOnly = false;
	private boolean isFeatured = false;

	/**
	 * Landscape and square read only base.width, and portrait reads only base.height; with a null
	 * aspectRatio the result is 0 by 0.
	 */
	public Size resolveSize(Size base) {
		int w = 0;
		int h = 0;

		if (aspectRatio != null) {
			switch (aspectRatio) {
				case LANDSCAPE:
					w = base.width;
					// Multiplying before dividing keeps integer precision: a base width of 1080
					// gives 1080 * 9 / 16 = 607, with the fraction truncated.
					h = w * LANDSCAPE_SIZE.height / LANDSCAPE_SIZE.width;
					break;
				case SQUARE:
					// Square uses base.width for both sides, so a base of 1080 by 1920 gives 1080
					// by 1080.
					w = h = base.width;
					break;
				case PORTRAIT:
					// Portrait is anchored on height: a base height of 1920 gives a width of 1920
					// * 9 / 16 = 1080.
					h = base.height;
					w = h * PORTRAIT_SIZE.width / PORTRAIT_SIZE.height;
					break;
			}
		}

		return new Size(w, h);
	}

	public String getCaption() {
		return caption;
	}

	public int getCommentsCount() {
		return commentsCount;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getLikesCount() {
		return likesCount;
	}

	public String getOwnerImageUrl() {
		return ownerImageUrl;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public boolean isFeatured() {
		return isFeatured;
	}

	public boolean isLiked() {
		return liked;
	}

	public boolean isPrivacy() {
		return privacy;
	}

	// What an upload sets before the video is posted (network.upload.UploadService).
	private long startTime;
	private long duration;
	private long musicStartTime;
	private long musicDuration;
	private String fileKey;
	private String tags;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public AspectRatio getAspectRatio() {
		return aspectRatio;
	}

	public void setAspectRatio(AspectRatio aspectRatio) {
		this.aspectRatio = aspectRatio;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * Writes the same privacy field that isPrivacy reads.
	 */
	public void setPrivate(boolean privacy) {
		this.privacy = privacy;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * The music setters write the audio fields: audioId here and audioTitle in setMusicTitle.
	 */
	public void setMusicId(String musicId) {
		this.audioId = musicId;
	}

	public void setMusicTitle(String musicTitle) {
		this.audioTitle = musicTitle;
	}

	public void setMusicStartTime(long musicStartTime) {
		this.musicStartTime = musicStartTime;
	}

	public void setMusicDuration(long musicDuration) {
		this.musicDuration = musicDuration;
	}

	public String getFileKey() {
		return fileKey;
	}

	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	// What a listing of the backend's videos sets (core.data.mapper.VideoMapper).
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	/** Only the id is known (a link to the video): the rest is loaded by it. */
	public boolean isIdOnly() {
		return isIdOnly;
	}

	public void setIdOnly(boolean idOnly) {
		this.isIdOnly = idOnly;
	}

	public void setLikesCount(int likesCount) {
		this.likesCount = likesCount;
	}

	public void setCommentsCount(int commentsCount) {
		this.commentsCount = commentsCount;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setOwnerImageUrl(String ownerImageUrl) {
		this.ownerImageUrl = ownerImageUrl;
	}
}
