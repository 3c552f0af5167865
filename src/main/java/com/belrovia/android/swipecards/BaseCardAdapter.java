/*
 * Abstract BaseAdapter subclass that declares no members; CardAdapter builds on it.
 */
package com.belrovia.android.swipecards;

import android.widget.BaseAdapter;

public abstract class BaseCardAdapter extends BaseAdapter {

}
