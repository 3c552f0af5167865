/*
 * Callback with a single no-argument method invoked on a click.
 */
package com.belrovia.android;

public interface ClickCallback {
    void onClick();
}
