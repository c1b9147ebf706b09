/*
 * Lets Retrofit send and receive bodies as plain Strings, logging each conversion under the tag
 * Tag.
 */
package com.synerex.showme.apiServices;

import android.util.Log;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import retrofit.Converter;

/**
 * Class used to convert plain string bodies for retrofit requests and responses
 */

public final class ToStringConverter implements Converter<String> {
    /**
     * Reads the whole response body into memory as one String.
     */
    @Override
    public String fromBody(ResponseBody body) throws IOException {
        Log.d("Tag","fromBody");
        return body.string();
    }

    /**
     * Sends the value as text/plain; OkHttp encodes it as UTF-8 when the media type names no
     * charset.
     */
    @Override
    public RequestBody toBody(String value) {
        Log.d("Tag","toBody");
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
