/*
 * Callback that receives the position of the tapped list row.
 */
package com.belrovia.android.dialog;

public interface ListItemClickListener {
    public void onItemSelected(int index);
}
