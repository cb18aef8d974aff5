package com.renteren.desktop;

import com.renteren.Interfaces.Logger;

/**
 * Stand-in for the platform's analytics service, which does not exist here. It prints each event
 * with its value.
 */
public class DesktopLogger implements Logger {
    @Override
    public void logLevelFinish(String levelName) {
        System.out.println("Log: level finish " + levelName);
    }

    @Override
    public void logDiamondSpending(int count) {
        System.out.println("Log: diamond spending " + count);
    }
}
