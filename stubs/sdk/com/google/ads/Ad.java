// Plain stand-in for the Google AdMob SDK (com.google.ads.Ad): no ad network is reached.
package com.google.ads;

/**
 * Common type of the banner and the interstitial, so a listener can tell which one called it
 * back by reference.
 */
public interface Ad {
}
