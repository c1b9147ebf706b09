package com.synerex.showme.models.slides;

/**
 * One topic of a slides deck ("topics"). No code reads a key of it.
 */
public class TopicsData {
}
