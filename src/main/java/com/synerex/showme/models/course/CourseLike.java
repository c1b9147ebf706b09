/*
 * Wraps an untyped ArrayList as data, handed back through getData as a List.
 */
package com.synerex.showme.models.course;

import java.util.ArrayList;
import java.util.List;

public class CourseLike {
	ArrayList data;

	public CourseLike(ArrayList data) {
		this.data = data;
	}

	public List getData() {
		return data;
	}
}
