// Stand-in for Google Analytics' Tracker (an analytics service, not served): the app only holds one.
package com.google.android.gms.analytics;

public class Tracker {
}
