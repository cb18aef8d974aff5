/*
 * Callbacks that report finished levels and diamond spending.
 */
package com.renteren.Interfaces;

public interface Logger {
    public void logLevelFinish(String levelName);

    public void logDiamondSpending(int count);
}
