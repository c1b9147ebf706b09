package com.synerex.showme.models.google;

/**
 * Reply to registerDevice. No code reads a key of it.
 */
public class RegisterDevice {
}
