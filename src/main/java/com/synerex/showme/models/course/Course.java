/*
 * Holds one course record as a flat, mutable bean: course fields such as status, timestamps,
 * counts, price and topics sit beside a copy of the creator's profile (names, avatar, location,
 * keywords and the like). Every field is filled once by the single positional constructor and can
 * later be replaced through its own setter. No method validates, parses or derives anything, so
 * each value comes back exactly as it was stored. Timestamps and the creator's date of birth stay
 * strings, and the three ids use three different types.
 */
package com.synerex.showme.models.course;

import java.util.List;

public class Course{
	private String course_status;
	private String created_time;
	private String creatorAbout;
	private String creatorAvatar;
	private String creatorDob;
	private String creatorFName;
	/**
	 * Boxed Long, so unlike the primitive owner_id it can hold null when no creator id was
	 * supplied; unboxing it into a long would then throw NullPointerException.
	 */
	private Long creatorId;
	private String creatorKeywords;
	private String creatorLName;
	private String creatorLocation;
	private String creatorUserName;
	private String description;
	private int followers_count;
	/**
	 * The course's own id is kept as a String, unlike the numeric owner_id and creatorId.
	 */
	private String id;
	private boolean is_featured;
	private int likes;
	private String modified_time;
	private String name;
	private long owner_id;
	/**
	 * Whole-number price; price_label is a separate string, and nothing in this class keeps the
	 * two in agreement.
	 */
	private int price;
	private String price_label;
	private String privacy;
	private double score;
	private int showmes_count;
	private String thumb;
	private String topic_banner;
	/**
	 * topic_name and topic_slug hold the very list references passed in, with no copy, so a later
	 * change to the caller's list shows up here; either may also be null.
	 */
	private List<String> topic_name;
	private List<String> topic_slug;
	private String type;

	/**
	 * Takes all 29 values positionally in field order; many parameters are Strings, so swapping
	 * two of them, say creatorFName and creatorLName, still compiles and silently stores each in
	 * the other's field.
	 */
	public Course(String course_status,
                  String created_time, String creatorAbout,
                  String creatorAvatar, String creatorDob,
                  String creatorFName, Long creatorId,
                  String creatorKeywords, String creatorLName,
                  String creatorLocation, String creatorUserName, String description,
                  int followers_count, String id, boolean is_featured, int likes,
                  String modified_time, String name, long owner_id, int price,
                  String price_label, String privacy, double score, int showmes_count,
                  String thumb, String topic_banner, List<String> topic_name,
                  List<String> topic_slug, String type) {
		this.course_status = course_status;
		this.created_time = created_time;
		this.creatorAbout = creatorAbout;
		this.creatorAvatar = creatorAvatar;
		this.creatorDob = creatorDob;
		this.creatorFName = creatorFName;
		this.creatorId = creatorId;
		this.creatorKeywords = creatorKeywords;
		this.creatorLName = creatorLName;
		this.creatorLocation = creatorLocation;
		this.creatorUserName = creatorUserName;
		this.description = description;
		this.followers_count = followers_count;
		this.id = id;
		this.is_featured = is_featured;
		this.likes = likes;
		this.modified_time = modified_time;
		this.name = name;
		this.owner_id = owner_id;
		this.price = price;
		this.price_label = price_label;
		this.privacy = privacy;
		this.score = score;
		this.showmes_count = showmes_count;
		this.thumb = thumb;
		this.topic_banner = topic_banner;
		this.topic_name = topic_name;
		this.topic_slug = topic_slug;
		this.type = type;
	}

	public String getCourse_status() {
		return course_status;
	}

	public void setCourse_status(String course_status) {
		this.course_status = course_status;
	}

	public String getCreated_time() {
		return created_time;
	}

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}

	public String getCreatorAbout() {
		return creatorAbout;
	}

	public void setCreatorAbout(String creatorAbout) {
		this.creatorAbout = creatorAbout;
	}

	public String getCreatorAvatar() {
		return creatorAvatar;
	}

	public void setCreatorAvatar(String creatorAvatar) {
		this.creatorAvatar = creatorAvatar;
	}

	public String getCreatorDob() {
		return creatorDob;
	}

	public void setCreatorDob(String creatorDob) {
		this.creatorDob = creatorDob;
	}

	public String getCreatorFName() {
		return creatorFName;
	}

	public void setCreatorFName(String creatorFName) {
		this.creatorFName = creatorFName;
	}

	public Long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(Long creatorId) {
		this.creatorId = creatorId;
	}

	public String getCreatorKeywords() {
		return creatorKeywords;
	}

	public void setCreatorKeywords(String creatorKeywords) {
		this.creatorKeywords = creatorKeywords;
	}

	public String getCreatorLName() {
		return creatorLName;
	}

	public void setCreatorLName(String creatorLName) {
		this.creatorLName = creatorLName;
	}

	public String getCreatorLocation() {
		return creatorLocation;
	}

	public void setCreatorLocation(String creatorLocation) {
		this.creatorLocation = creatorLocation;
	}

	public String getCreatorUserName() {
		return creatorUserName;
	}

	public void setCreatorUserName(String creatorUserName) {
		this.creatorUserName = creatorUserName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getFollowers_count() {
		return followers_count;
	}

	public void setFollowers_count(int followers_count) {
		this.followers_count = followers_count;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Named is_featured() rather than following the get prefix the other accessors use, so callers
	 * must use this exact name; the setter keeps the setIs_featured form.
	 */
	public boolean is_featured() {
		return is_featured;
	}

	public void setIs_featured(boolean is_featured) {
		this.is_featured = is_featured;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public String getModified_time() {
		return modified_time;
	}

	public void setModified_time(String modified_time) {
		this.modified_time = modified_time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Primitive long, so an owner id that was never set reads as 0 rather than null.
	 */
	public long getOwner_id() {
		return owner_id;
	}

	public void setOwner_id(long owner_id) {
		this.owner_id = owner_id;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getPrice_label() {
		return price_label;
	}

	public void setPrice_label(String price_label) {
		this.price_label = price_label;
	}

	public String getPrivacy() {
		return privacy;
	}

	public void setPrivacy(String privacy) {
		this.privacy = privacy;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public int getShowmes_count() {
		return showmes_count;
	}

	public void setShowmes_count(int showmes_count) {
		this.showmes_count = showmes_count;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTopic_banner() {
		return topic_banner;
	}

	public void setTopic_banner(String topic_banner) {
		this.topic_banner = topic_banner;
	}

	/**
	 * Returns the stored list itself, so a caller adding or removing topics changes this Course's
	 * state too.
	 */
	public List<String> getTopic_name() {
		return topic_name;
	}

	/**
	 * Replaces the reference only; the previous list is neither cleared nor copied.
	 */
	public void setTopic_name(List<String> topic_name) {
		this.topic_name = topic_name;
	}

	public List<String> getTopic_slug() {
		return topic_slug;
	}

	public void setTopic_slug(List<String> topic_slug) {
		this.topic_slug = topic_slug;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
