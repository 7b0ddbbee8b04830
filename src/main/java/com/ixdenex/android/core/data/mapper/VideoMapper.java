/*
 * Copies the backend's video records into the IxdenexVideo model of the older screens. It takes
 * either the full IxdenexInfo or the slimmer featured-feed entry. The feed entry carries only the
 * id, media, caption, ratio and owner, so its likes, comments, liked state, privacy and music stay
 * at whatever a new IxdenexVideo holds. Both methods turn the aspect ratio code into the model's
 * enum through valueOfCode.
 */
package com.ixdenex.android.core.data.mapper;

import com.ixdenex.android.core.data.model.IxdenexFeedInfo;
import com.ixdenex.android.core.data.model.IxdenexInfo;
import com.ixdenex.android.model.IxdenexVideo;

/** A video as the backend lists it, as the older screens hold it. */
public class VideoMapper {
    public IxdenexVideo map(IxdenexInfo info) {
        IxdenexVideo video = new IxdenexVideo();
        video.setId(info.id);
        video.setVideoUrl(info.video);
        video.setImageUrl(info.image);
        video.setCaption(info.caption);
        video.setAspectRatio(IxdenexVideo.AspectRatio.valueOfCode(info.aspectRatio));
        video.setLikesCount(info.likes);
        video.setCommentsCount(info.comments);
        video.setLiked(info.liked);
        video.setPrivate(info.privacy);
        // Without a user, the owner name and image are left unset.
        if (info.user != null) {
            video.setOwnerName(info.user.username);
            video.setOwnerImageUrl(info.user.image);
        }
        // Music is set only when both data and its audio are present.
        if (info.data != null && info.data.audio != null) {
            video.setMusicId(info.data.audio.id);
            video.setMusicTitle(info.data.audio.title);
        }
        return video;
    }

    /** A featured feed's entry. */
    public IxdenexVideo map(IxdenexFeedInfo info) {
        IxdenexVideo video = new IxdenexVideo();
        video.setId(info.id);
        video.setVideoUrl(info.video);
        // The feed's thumbnail becomes the image URL.
        video.setImageUrl(info.thumbnail);
        video.setCaption(info.caption);
        video.setAspectRatio(IxdenexVideo.AspectRatio.valueOfCode(info.aspectRatio));
        video.setOwnerName(info.username);
        video.setOwnerImageUrl(info.profile);
        return video;
    }
}
