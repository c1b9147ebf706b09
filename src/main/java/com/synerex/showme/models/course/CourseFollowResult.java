/*
 * Wraps one CourseFollow as data; fixed at construction, with no setter.
 */
package com.synerex.showme.models.course;

public class CourseFollowResult {
	CourseFollow data;

	public CourseFollowResult(CourseFollow data) {
		this.data = data;
	}

	public CourseFollow getData() {
		return data;
	}
}
