package com.renteren.desktop;

import com.renteren.Interfaces.Share;

/**
 * Stand-in for the platform's share sheet, which does not exist here. It prints that sharing was
 * asked.
 */
public class DesktopShare implements Share {
    @Override
    public void share() {
        System.out.println("Share asked");
    }
}
