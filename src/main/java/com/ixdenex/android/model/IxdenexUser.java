package com.ixdenex.android.model;

import java.io.Serializable;

/**
 * The signed-in user as the older screens keep it: a plain bean filled from the API user by
 * UserModelConverter, cached by UserAuth and passed between screens as a Serializable extra.
 */
public class IxdenexUser implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String username;
	private String name;
	private String dateJoined;
	private String email;
	private String caption;
	private int followersCount;
	private int followingCount;
	private int lomotifsCount;
	private String imageUrl;
	private boolean following;
	private String locale;
	private boolean verified;
	private boolean staff;
	private boolean createdByIxdenex;
	private boolean claimed;
	/** Only the username is known: the user is looked up by it. */
	private boolean identifyByUsername;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setIdentifyByUsername(boolean identifyByUsername) {
		this.identifyByUsername = identifyByUsername;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDateJoined() {
		return dateJoined;
	}

	public void setDateJoined(String dateJoined) {
		this.dateJoined = dateJoined;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getFollowersCount() {
		return followersCount;
	}

	public void setFollowersCount(int followersCount) {
		this.followersCount = followersCount;
	}

	public int getFollowingCount() {
		return followingCount;
	}

	public void setFollowingCount(int followingCount) {
		this.followingCount = followingCount;
	}

	public int getLomotifsCount() {
		return lomotifsCount;
	}

	public void setLomotifsCount(int lomotifsCount) {
		this.lomotifsCount = lomotifsCount;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public boolean isFollowing() {
		return following;
	}

	public void setFollowing(boolean following) {
		this.following = following;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public boolean isStaff() {
		return staff;
	}

	public void setStaff(boolean staff) {
		this.staff = staff;
	}

	public boolean isCreatedByIxdenex() {
		return createdByIxdenex;
	}

	public void setCreatedByIxdenex(boolean createdByIxdenex) {
		this.createdByIxdenex = createdByIxdenex;
	}

	public boolean isClaimed() {
		return claimed;
	}

	public void setClaimed(boolean claimed) {
		this.claimed = claimed;
	}
}
