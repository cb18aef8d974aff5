package com.renteren.desktop;

import com.renteren.Interfaces.AdsManager;

/**
 * Stand-in for the platform's ad network, which does not exist here. It reports a connection,
 * prints each call and runs the continuation at once, as if the ad had been watched and closed.
 */
public class DesktopAdsManager implements AdsManager {
    @Override
    public void showInterstitialAd(Runnable then) {
        System.out.println("Ads: interstitial");
        then.run();
    }

    @Override
    public void showRewardedVideoAd(Runnable then) {
        System.out.println("Ads: rewarded video");
        then.run();
    }

    @Override
    public void showBannerAd() {
        System.out.println("Ads: show banner");
    }

    @Override
    public void hideBannerAd() {
        System.out.println("Ads: hide banner");
    }

    @Override
    public void showBannerXLAd() {
        System.out.println("Ads: show XL banner");
    }

    @Override
    public void hideBannerXLAd() {
        System.out.println("Ads: hide XL banner");
    }

    @Override
    public boolean CheckInternetConnection() {
        return true;
    }
}
