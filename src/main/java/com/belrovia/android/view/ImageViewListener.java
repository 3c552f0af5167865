/*
 * Empty interface that declares no methods, so implementing it adds nothing.
 */
package com.belrovia.android.view;

public interface ImageViewListener {
}
