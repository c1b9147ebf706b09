// Stand-in for the Drive Android API's DataBufferAdapter (com.google.android.gms.drive.widget; not
// served): a list adapter over Drive listing results. The Drive Android API that would fill it is
// not here, so it holds no items.
package com.google.android.gms.drive.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataBufferAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> items = new ArrayList<>();

    public DataBufferAdapter(Context context, int resource) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
