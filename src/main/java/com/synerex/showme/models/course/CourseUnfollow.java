/*
 * Carries a single boolean as data, fixed at construction with no setter.
 */
package com.synerex.showme.models.course;

public class CourseUnfollow {
	boolean data;

	public CourseUnfollow(boolean data) {
		this.data = data;
	}

	public boolean getData() {
		return data;
	}
}
