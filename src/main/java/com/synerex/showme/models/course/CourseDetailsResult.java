/*
 * Wraps one CourseDetails object in a single data field, set by the constructor and replaceable
 * through setData.
 */
package com.synerex.showme.models.course;

public class CourseDetailsResult {
    private CourseDetails data;

    public CourseDetailsResult(CourseDetails courseDetails) {
        this.data = courseDetails;
    }

    public CourseDetails getData() {
        return data;
    }

    public void setData(CourseDetails data) {
        this.data = data;
    }

}
