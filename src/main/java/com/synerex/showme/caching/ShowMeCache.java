package com.synerex.showme.caching;

import com.synerex.showme.models.ShowMe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is a utility for storing conveniently the ShowMe lists
 * locally in a HashMap so that they can fastly retrieved without consuming time
 * to fetch it again
 */
public class ShowMeCache {
    private static ShowMeCache instance;

    /**
     * Maps a slug to its ShowMe list
     */
    private Map<String, List<ShowMe>> cache;

    private ShowMeCache(){
        cache = new HashMap<>();
    }
    /**
     * Created lazily on first call; every later call returns that same instance, so all callers
     * share one map.
     */
    public static ShowMeCache getInstance(){
        if(instance==null){
            instance = new ShowMeCache();
        }
        return instance;
    }

    /**
     * Stores temporarily the given value in a simple map called cache, if
     * no value has been stored previously for the slug
     *
     * @param slug the key of the list
     * @param value the ShowMe list to store
     */
    public void storeShowMeListLocally(String slug, List<ShowMe> value){
        // An existing slug keeps its first list; call clear to replace it. The list is stored as
        // given, so later changes to it show through the cache.
        if(!cache.containsKey(slug)){
            cache.put(slug, value);
        }
    }

    /**
     * Gets the ShowMe list of the given slug from the cache
     *
     * @return the cached ShowMe list, or null if none is stored
     */
    public List<ShowMe> getShowMeListFromCash(String slug){
        return cache.get(slug);
    }

    /**
     * Clears the cache of all data, invalidates all values whose keys
     * were locally stored
     */
    public void clear(){
        cache.clear();
    }
}
