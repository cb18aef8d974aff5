/*
 * Callbacks that open a URL and supply the app and company links.
 */
package com.renteren.Interfaces;

public interface URLOpener {
    void openUrl(String url);

    String getAppLink();

    String getCompLink();
}
