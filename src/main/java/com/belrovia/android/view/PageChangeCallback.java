/*
 * Extends ViewPager.OnPageChangeListener and adds no methods of its own.
 */
package com.belrovia.android.view;

import android.support.v4.view.ViewPager;

public abstract interface PageChangeCallback extends ViewPager.OnPageChangeListener {

}
