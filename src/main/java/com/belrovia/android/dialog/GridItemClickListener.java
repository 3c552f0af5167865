/*
 * Callback that receives the position of the tapped grid item.
 */
package com.belrovia.android.dialog;

public interface GridItemClickListener {
    public void onItemSelected(int index);
}
