package com.synerex.showme.models.user;

/**
 * One topic of the tag autocomplete (searchTopics, SearchData). No code reads a key of it.
 */
public class SearchTopic {
}
