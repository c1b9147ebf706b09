// Stand-in for UserVoice (com.uservoice.uservoicesdk, a feedback service; not served): init keeps
// the config and launchUserVoice only logs that the feedback screen is not available.
package com.uservoice.uservoicesdk;

import android.content.Context;
import android.util.Log;

public final class UserVoice {
    private static Config config;

    private UserVoice() {
    }

    public static void init(Config config, Context context) {
        UserVoice.config = config;
    }

    public static void launchUserVoice(Context context) {
        Log.i("UserVoice", "Feedback (" + (config != null ? config.getSite() : "no site")
                + ") is not available in this build");
    }
}
