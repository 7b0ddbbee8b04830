/*
 * Copies an IxdenexVideo's id, addresses, caption, counts, like flag and privacy flag into a new
 * Video, with a new User that holds only the owner's name and picture.
 */
package com.ixdenex.android.app.model.serializer;

import com.ixdenex.android.app.model.pojo.User;
import com.ixdenex.android.app.model.pojo.Video;
import com.ixdenex.android.model.IxdenexVideo;

/** An older feed's video as the comments screen takes it (its "video" extra). */
public class VideoSerializer {

    /**
     * source must not be null, because its getters are called without a check.
     */
    public Video serialize(IxdenexVideo source) {
        Video video = new Video();
        video.id = source.getId();
        video.video = source.getVideoUrl();
        video.image = source.getImageUrl();
        video.caption = source.getCaption();
        video.likes = source.getLikesCount();
        video.comments = source.getCommentsCount();
        video.liked = source.isLiked();
        video.privacy = source.isPrivacy();
        // Only username and image are set on the owner; the rest of this User keeps its defaults,
        // including its id.
        video.user = new User();
        video.user.username = source.getOwnerName();
        video.user.image = source.getOwnerImageUrl();
        return video;
    }
}
