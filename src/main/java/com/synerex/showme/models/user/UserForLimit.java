/*
 * Holds a premium flag and a UserUsage value, the same pair of types User carries, and passes both
 * back unchanged.
 */
package com.synerex.showme.models.user;

public class UserForLimit {

    /**
     * A primitive, so it cannot be null; the accessors are isPremium() and setPremium().
     */
    private boolean isPremium;
    private UserUsage usage;

    public UserForLimit(boolean isPremium, UserUsage usage) {
        this.isPremium = isPremium;
        this.usage = usage;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public UserUsage getUsage() {
        return usage;
    }

    public void setUsage(UserUsage usage) {
        this.usage = usage;
    }
}
