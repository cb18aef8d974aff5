/*
 * Lets a UI element be told which numbered theme to apply.
 */
package com.renteren.UI;

public interface ThemedUI {
    public abstract void enableTheme(int theme);
}
