package com.synerex.showme.apiServices;

import com.synerex.showme.constants.Constants;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Makes the Retrofit clients of the REST API. Each client is made on first use against
 * Constants.BASE_URL as it stands then, and the same client is returned afterwards.
 */
public class RestClient {
    private static ApiInterface client;
    private static ApiInterface clientGoogleLogin;

    public static synchronized ApiInterface getClient() {
        if (client == null) {
            client = create();
        }
        return client;
    }

    /**
     * The client for the Google sign-in requests; a client of its own on the same API.
     */
    public static synchronized ApiInterface getClientGoogleLogin() {
        if (clientGoogleLogin == null) {
            clientGoogleLogin = create();
        }
        return clientGoogleLogin;
    }

    private static ApiInterface create() {
        // The plain Gson: most models carry no @Expose annotation.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiInterface.class);
    }
}
