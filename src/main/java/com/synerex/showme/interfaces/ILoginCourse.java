/*
 * Two no-argument callbacks: one for a completed course login and one for its failure.
 */
package com.synerex.showme.interfaces;

public interface ILoginCourse {
    void onLoginCourse();
    void onFailureCourse();
}
