// Stand-in for Facebook Audience Network's interstitial ad (not served on Maven Central): only a field type here.
package com.facebook.ads;

/**
 * Empty in this stub, unlike the Audience Network class, which loads and shows ads.
 */
public class InterstitialAd {
}
