/*
 * A mutable ObjectBox entity holding one notification: its text, tag, message, verb and timestamp;
 * read, seen, challenge, verified and following flags; the notification object's name and URL; and
 * the actor's name and image. Every field is set and read through plain accessors with no checks,
 * so values are stored exactly as given, including null for the strings. Boolean fields named isX
 * are read through isX() and written through setX(). The id is normally filled in by the store
 * when the object is saved.
 */
package com.ixdenex.android.db.domain.pojo;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public final class DBNotification {
    @Id
    private long id;


    private String text;

    private String tag;
    private boolean isSeen;
    private boolean isRead;

    /**
     * This is a separate String key, independent of the numeric id above.
     */
    private String notificationId;
    private String message;
    private boolean isChallenge;
    private String notificationObject;
    private String notificationObjectName;
    private String notificationObjectUrl;
    /**
     * Kept as a String, so any ordering or parsing of it happens outside this class.
     */
    private String timestamp;
    private String verb;

    private boolean isVerified;
    private boolean isFollowing;
    private String actorImageUrl;
    private String actorName;


    /**
     * Returns the store-assigned key, which stays 0 until setId is called.
     */
    public final long getId() {
        return id;
    }

    public final boolean isChallenge() {
        return isChallenge;
    }

    public final boolean isFollowing() {
        return isFollowing;
    }

    public final boolean isRead() {
        return isRead;
    }

    public final boolean isSeen() {
        return isSeen;
    }

    public final boolean isVerified() {
        return isVerified;
    }

    public final void setActorImageUrl(String actorImageUrl) {
        this.actorImageUrl = actorImageUrl;
    }

    public final void setActorName(String actorName) {
        this.actorName = actorName;
    }

    public final void setChallenge(boolean isChallenge) {
        this.isChallenge = isChallenge;
    }

    public final void setFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setNotificationObject(String notificationObject) {
        this.notificationObject = notificationObject;
    }

    public final void setNotificationObjectName(String notificationObjectName) {
        this.notificationObjectName = notificationObjectName;
    }

    public final void setNotificationObjectUrl(String notificationObjectUrl) {
        this.notificationObjectUrl = notificationObjectUrl;
    }

    public final void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public final void setSeen(boolean isSeen) {
        this.isSeen = isSeen;
    }

    public final void setVerified(boolean isVerified) {
        this.isVerified = isVerified;
    }

    public final String getActorImageUrl() {
        return this.actorImageUrl;
    }

    public final String getActorName() {
        return this.actorName;
    }

    public final String getNotificationId() {
        return this.notificationId;
    }

    public final String getNotificationObject() {
        return this.notificationObject;
    }

    public final String getNotificationObjectName() {
        return this.notificationObjectName;
    }

    public final String getNotificationObjectUrl() {
        return this.notificationObjectUrl;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getTimestamp() {
        return this.timestamp;
    }

    public final void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public final String getVerb() {
        return this.verb;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public final void setVerb(String verb) {
        this.verb = verb;
    }


}
