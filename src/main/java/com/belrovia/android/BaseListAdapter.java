/*
 * Base list adapter holding the application, context, inflater and item list for subclasses. Count
 * and items come straight from the list, and each row's id is its position.
 */
package com.belrovia.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseListAdapter extends BaseAdapter {

    protected BaseApplication application;

    protected Context context;

    protected LayoutInflater inflater;

    protected List items = new ArrayList();

    public BaseListAdapter(BaseApplication app, Context context, List items) {
        this.application = app;
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // A null list keeps the empty ArrayList, so getCount returns 0 instead of failing.
        if (items != null)
            this.items = items;
    }

    public final BaseApplication getApp() {
        return application;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns no view here; subclasses such as SecretCardAdapter override this to build their
        // rows.
        return null;
    }
}
