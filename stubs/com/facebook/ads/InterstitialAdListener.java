/* Stand-in for Facebook Audience Network (not served here): an ad service, so no ads are fetched. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
