package com.synerex.showme.managers;

/**
 * The way a manager is set up; BaseManager.getInitializer gives it.
 */
public interface Initializer {
}
