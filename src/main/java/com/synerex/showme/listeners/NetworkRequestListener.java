package com.synerex.showme.listeners;

/**
 *  call when server response received
 */
public interface NetworkRequestListener<T> {
    /**
     * data is the parsed response body, delivered on success.
     */
    void onResponseReceive(T data);
    void onError(String errorCode);
}
