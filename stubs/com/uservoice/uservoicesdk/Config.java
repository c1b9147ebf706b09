// Stand-in for UserVoice's Config (com.uservoice.uservoicesdk, a feedback service; not served): the
// feedback site the app names.
package com.uservoice.uservoicesdk;

public class Config {
    private final String site;

    public Config(String site) {
        this.site = site;
    }

    String getSite() {
        return site;
    }
}
