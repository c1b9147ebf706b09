package com.synerex.showme.caching;

import com.synerex.showme.models.SubTopic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is a utility for storing conveniently the sub topics of one topic
 * locally in a HashMap so that they can fastly retrieved without consuming time
 * to fetch it again
 */
public class TopicListCache {
    private static TopicListCache instance;

    /**
     * Maps an entered topic to its sub topics
     */
    private Map<String, List<SubTopic>> cache;
    /**
     * Maps an entered topic to a slug; kept apart from cache and emptied only by clearCacheSlug.
     */
    private Map<String, String> cacheSlug;

    private TopicListCache(){
        cache = new HashMap<>();
        cacheSlug = new HashMap<>();
    }
    public static TopicListCache getInstance(){
        if(instance==null){
            instance = new TopicListCache();
        }
        return instance;
    }

    /**
     * Stores temporarily the given value in a simple map called cache
     *
     * @param parent entered topic whose sub topics are requested
     * @param value the sub topics of the entered topic
     */
    public void storeTopicListLocally(String parent, List<SubTopic> value){
        // Unlike the other caches this overwrites: the latest list stored for a parent replaces
        // any earlier one.
        cache.put(parent, value);
    }

    public void storeCacheSlugLocally(String parent, String slug){
        cacheSlug.put(parent, slug);
    }

    /**
     * Gets the sub topics of the entered topic from the cache
     *
     * @param parent entered topic whose sub topics are requested
     * @return the sub topics of the entered topic
     */
    public List<SubTopic> getTopicListFromCash(String parent){
        return cache.get(parent);
    }

    public String getCacheSlugFromCash(String parent){
        return cacheSlug.get(parent);
    }

    /**
     * Clears all cached sub topic lists
     */
    public void clear(){
        // Leaves cacheSlug untouched, so slugs outlive the sub topic lists unless clearCacheSlug
        // is also called.
        cache.clear();
    }

    public void clearCacheSlug(){
        cacheSlug.clear();
    }
}
