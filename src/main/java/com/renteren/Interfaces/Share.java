/*
 * A single callback that triggers a platform share action.
 */
package com.renteren.Interfaces;

public interface Share {
    public void share();
}
