/*
 * Pairs one SearchCourseListData with a nextPage flag; data is fixed at construction, while
 * nextPage can later be changed through setNextPage.
 */
package com.synerex.showme.models.course;

import com.synerex.showme.models.search.SearchCourseListData;

public class SearchCourse {
	private SearchCourseListData data;
	private boolean nextPage;

	public SearchCourse(SearchCourseListData data, boolean nextPage) {
		this.data = data;
		this.nextPage = nextPage;
	}

	public SearchCourseListData getData() {
		return data;
	}

	public boolean isNextPage() {
		return nextPage;
	}

	public void setNextPage(boolean nextPage) {
		this.nextPage = nextPage;
	}
}
