package com.synerex.showme.models.search;

import com.synerex.showme.models.course.Course;

import java.util.List;

/**
 * A page of courses: "items", and "next_page" as raw text.
 */
public class SearchCourseListData {

    private List<Course> items;
    private String next_page;

    public List<Course> getItems() {
        return items;
    }

    public String getNext_page() {
        return next_page;
    }
}
