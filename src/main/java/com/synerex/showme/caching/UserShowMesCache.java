package com.synerex.showme.caching;

import com.synerex.showme.models.user.UserShowMe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is a utility for storing conveniently the user ShowMe lists
 * locally in a HashMap so that they can fastly retrieved without consuming time
 * to fetch it again
 */
public class UserShowMesCache {
    private static UserShowMesCache instance;

    /**
     * Maps a slug to its user ShowMe list
     */
    private Map<String, List<UserShowMe>> cache;

    private UserShowMesCache(){
        cache = new HashMap<>();
    }
    /**
     * Created on first call; every later call returns that same instance.
     */
    public static UserShowMesCache getInstance(){
        if(instance==null){
            instance = new UserShowMesCache();
        }
        return instance;
    }

    /**
     * Stores temporarily the given value in a simple map called cache, if
     * no value has been stored previously for the slug
     *
     * @param slug the key of the list
     * @param value the user ShowMe list to store
     */
    public void storeUserShowMeListLocally(String slug, List<UserShowMe> value){
        // Keeps the first list stored for a slug; a later store with that slug has no effect until
        // clear runs. A null value still counts as stored, and the getter then returns null.
        if(!cache.containsKey(slug)){
            cache.put(slug, value);
        }
    }

    /**
     * Gets the user ShowMe list of the given slug from the cache
     *
     * @return the cached user ShowMe list, or null if none is stored
     */
    public List<UserShowMe> getUserShowMeListFromCash(String slug){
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
