package com.synerex.showme.managers;

/**
 * Set-up of a manager whose work runs asynchronously (NetworkServiceManager's requests).
 */
public class AsyncInitializer implements Initializer {
}
