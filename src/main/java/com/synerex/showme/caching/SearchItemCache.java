package com.synerex.showme.caching;

import java.util.HashMap;
import java.util.Map;

public class SearchItemCache {
    private static SearchItemCache instance;
    private Map<String,String> cache;

    private SearchItemCache(){
        cache = new HashMap<>();
    }
    /**
     * Created on first call; every later call returns that same instance.
     */
    public static SearchItemCache getInstance(){
        if(instance==null){
            instance = new SearchItemCache();
        }
        return instance;
    }

    /**
     * First write wins: a later store for the same slug is ignored until clear or clearByKey
     * removes it.
     */
    public void storeSearchItemLocally(String slug, String value){
        if(!cache.containsKey(slug)){
            cache.put(slug, value);
        }
    }

    public String getSearchItemFromCash(String slug){
        return cache.get(slug);
    }

    public void clear(){
        cache.clear();
    }
    /**
     * Deletes the cached value associated with
     * the given slug if it is present
     *
     * @param slug the key to delete from cache
     */
    public void clearByKey(String slug) {
        cache.remove(slug);
    }
}
