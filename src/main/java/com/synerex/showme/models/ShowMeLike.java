package com.synerex.showme.models;

/**
 * Reply to a like or unlike. The app only checks that a body came back and reads no key of it.
 */
public class ShowMeLike {
}
