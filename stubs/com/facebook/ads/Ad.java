/* Stand-in for Facebook Audience Network (not served here): an ad service, so no ads are fetched. */
package com.facebook.ads;

public interface Ad {
    void loadAd();

    boolean isAdInvalidated();
}
