package com.synerex.showme.models.edmodo;

/**
 * The "result" part of the Edmodo login reply; the app reads only the reply's message, no key of this.
 */
public class EdmodoLoginResult {
}
