package com.renteren.desktop;

import com.renteren.Interfaces.URLOpener;

/**
 * Stand-in for the platform's browser and store page, which do not exist here. It prints each URL
 * it is asked to open; its links are placeholder addresses.
 */
public class DesktopURLOpener implements URLOpener {
    @Override
    public void openUrl(String url) {
        System.out.println("Open URL: " + url);
    }

    @Override
    public String getAppLink() {
        return "https://example.com/app";
    }

    @Override
    public String getCompLink() {
        return "https://example.com/company";
    }
}
