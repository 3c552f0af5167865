/*
 * Shows a grid in a dialog and reports which cell the user taps. The constructor inflates the grid
 * layout and registers the dialog as the grid's click listener. The caller then supplies an
 * adapter and a GridItemClickListener. A tap passes the position to that listener and closes the
 * dialog.
 */
package com.belrovia.android.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.bolaa.ichehi.R;
import com.belrovia.android.GenericDialog;
import com.belrovia.android.view.GridViewEx;

public final class GridDialog extends GenericDialog implements AdapterView.OnItemClickListener {

    private GridViewEx gridView;
    private BaseAdapter adapter;
    private GridItemClickListener itemClickListener;

    public GridDialog(Context context) {
        super(context);

        setContent(R.layout.include_dialog_simplegrid);

        gridView = (GridViewEx) this.findViewById(R.id.dialog_simplegrid_grid);
        gridView.setOnItemClickListener(this);
    }

    /**
     * A null adapter is stored but not handed to the grid, so the grid keeps whatever adapter it
     * already had.
     */
    public final void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;

        if (this.adapter != null) {
            gridView.setAdapter(this.adapter);
        }
    }

    public final void setItemClickListener(GridItemClickListener itemselected) {
        this.itemClickListener = itemselected;
    }

    /**
     * With no listener set, a tap does nothing and the dialog stays open.
     */
    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemSelected(index);
            this.dismiss();
        }
    }
}
