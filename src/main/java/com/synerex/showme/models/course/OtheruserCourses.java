/*
 * Wraps one CoursesData as data, so its course list is reached through getData().getCreated().
 */
package com.synerex.showme.models.course;

public class OtheruserCourses {
	CoursesData data;

	public OtheruserCourses(CoursesData data) {
		this.data = data;
	}

	public CoursesData getData() {
		return data;
	}

	public void setData(CoursesData data) {
		this.data = data;
	}

}
