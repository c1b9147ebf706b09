/*
 * Wraps one SearchCourseListData in a data field, set through the constructor or setData and read
 * back with getData.
 */
package com.synerex.showme.models.course;

import com.synerex.showme.models.search.SearchCourseListData;

public class CourseResult {
    private SearchCourseListData data;

    public CourseResult(SearchCourseListData data, boolean nextPage) {
        this.data = data;
    }

    public SearchCourseListData getData() {
        return this.data;
    }

    public void setData(SearchCourseListData data) {
        this.data = data;
    }

}
