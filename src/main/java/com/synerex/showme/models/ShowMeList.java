package com.synerex.showme.models;

/**
 * Reply of getShowMeList (a topic's ShowMes). No code reads a key of it.
 */
public class ShowMeList {
}
