package com.synerex.showme.caching;

import com.synerex.showme.models.user.User;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is a utility for storing conveniently the logged in user
 * locally in a HashMap so that it can fastly retrieved without consuming time
 * to fetch it again
 */
public class UserCache {
    private static UserCache instance;

    /**
     * Maps a key to its user
     */
    private Map<String, User> cache;

    private UserCache(){
        cache = new HashMap<>();
    }

    public static UserCache getInstance(){
        if(instance==null){
            instance = new UserCache();
        }
        return instance;
    }

    /**
     * Stores the given user under the key; a later store with the same key replaces it.
     *
     * @param key the key of the user
     * @param user the user to store
     */
    public void storeUserLocally(String key, User user){
        cache.put(key, user);
    }

    /**
     * Gets the user stored under the key
     *
     * @return the cached user, or null if none is stored
     */
    public User getUserFromCash(String key){
        return cache.get(key);
    }

    /**
     * Clears the cache of all data
     */
    public void clear(){
        cache.clear();
    }
}
