/*
 * Shows a list in a dialog and reports which row the user taps. The constructor inflates the list
 * layout and makes the dialog the list's click listener. The caller then supplies an adapter and a
 * ListItemClickListener. A tap passes the position to that listener and closes the dialog.
 */
package com.belrovia.android.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bolaa.ichehi.R;
import com.belrovia.android.GenericDialog;

public final class ListDialog extends GenericDialog implements AdapterView.OnItemClickListener {

    private ListView listView;
    private BaseAdapter adapter;
    private ListItemClickListener itemClickListener;

    public ListDialog(Context context) {
        super(context);

        setContent(R.layout.include_dialog_simplelist);

        listView = (ListView) this.findViewById(R.id.dialog_simplelist_list);
        listView.setOnItemClickListener(this);
    }

    /**
     * A null adapter is stored but not handed to the list, so the list keeps whatever adapter it
     * already had.
     */
    public final void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;

        if (this.adapter != null) {
            listView.setAdapter(this.adapter);
        }
    }

    public final void setItemClickListener(ListItemClickListener itemselected) {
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
