/*
 * Callbacks through which the game shows interstitial, rewarded and banner ads and checks for a
 * connection.
 */
package com.renteren.Interfaces;

public interface AdsManager {
    public void showInterstitialAd(Runnable then);

    public void showRewardedVideoAd(Runnable then);

    public void showBannerAd();

    public void hideBannerAd();

    public void showBannerXLAd();

    public void hideBannerXLAd();

    public boolean CheckInternetConnection();
}
