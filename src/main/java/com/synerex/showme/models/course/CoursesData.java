/*
 * Holds a list of Course objects in the created field; the list reference is stored and returned
 * without copying.
 */
package com.synerex.showme.models.course;

import java.util.List;

public class CoursesData {
	List<Course> created;

	public CoursesData(List<Course> created) {
		this.created = created;
	}

	public List<Course> getCreated() {
		return created;
	}

	public void setCreated(List<Course> created) {
		this.created = created;
	}

}
