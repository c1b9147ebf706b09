// Stand-in for UserVoice (com.uservoice.uservoicesdk, a feedback service; not served): init keeps
// the config and launchUserVoice opens the configured feedback site (https://<site>) with
// ACTION_VIEW, as the app opens its other web pages.
package com.uservoice.uservoicesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class UserVoice {
    private static Config config;

    private UserVoice() {
    }

    public static void init(Config config, Context context) {
        UserVoice.config = config;
    }

    public static void launchUserVoice(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + config.getSite())));
    }
}
