/*
 * Holds one status as plain mutable fields behind getters and setters that store and return values
 * exactly as given, with no checks or conversion. The class never fills anything in itself, so
 * unset strings stay null and unset flags stay false.
 */
package com.velrarix;

import android.graphics.drawable.Drawable;

/**
 * One status as DataHelper keeps it in the local store: ids, text and times as strings, and the
 * picture itself once it has been loaded.
 */
public class WeiBoInfo {
	/**
	 * The id is kept as text even though the store's id column is an INTEGER primary key.
	 * DataHelperTest saves "100" and "200" and lists them back in that string form, 200 first.
	 */
	private String id;
	private String text;
	/**
	 * Kept in the API's raw form, for example "Sat Dec 12 14:05:00 +0800 2026"; it is not parsed
	 * into a date.
	 */
	private String createdAt;
	private boolean truncated;
	private boolean favorited;
	private String thumbnailPic;
	private String bmiddlePic;
	private String originalPic;
	private boolean hasImage;
	/**
	 * The picture itself, unlike the three URL strings above. It stays null until a drawable is
	 * set.
	 */
	private Drawable image;
	private String inReplyToScreenName;
	private String inReplyToStatusId;
	private String inReplyToUserId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public boolean isTruncated() {
		return truncated;
	}

	public void setTruncated(boolean truncated) {
		this.truncated = truncated;
	}

	public boolean isFavorited() {
		return favorited;
	}

	public void setFavorited(boolean favorited) {
		this.favorited = favorited;
	}

	public String getThumbnailPic() {
		return thumbnailPic;
	}

	public void setThumbnailPic(String thumbnailPic) {
		this.thumbnailPic = thumbnailPic;
	}

	public String getBmiddlePic() {
		return bmiddlePic;
	}

	public void setBmiddlePic(String bmiddlePic) {
		this.bmiddlePic = bmiddlePic;
	}

	public String getOriginalPic() {
		return originalPic;
	}

	public void setOriginalPic(String originalPic) {
		this.originalPic = originalPic;
	}

	public void setHasImage(boolean hasImage) {
		this.hasImage = hasImage;
	}

	public Drawable getImage() {
		return image;
	}

	public void setImage(Drawable image) {
		this.image = image;
	}

	public String getInReplyToScreenName() {
		return inReplyToScreenName;
	}

	public String getInReplyToStatusId() {
		return inReplyToStatusId;
	}

	public String getInReplyToUserId() {
		return inReplyToUserId;
	}
}
