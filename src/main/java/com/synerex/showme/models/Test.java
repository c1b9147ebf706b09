package com.synerex.showme.models;

/**
 * Reply of ApiInterface.get(). No code reads a key of it.
 */
public class Test {
}
