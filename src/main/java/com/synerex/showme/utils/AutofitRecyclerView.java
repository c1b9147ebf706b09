package com.synerex.showme.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView laid out as a grid. When the layout gives android:columnWidth, the number of
 * columns is the width divided by it (at least one); otherwise the grid has one column.
 */
public class AutofitRecyclerView extends RecyclerView {
    private GridLayoutManager manager;
    private int columnWidth = -1;

    public AutofitRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.columnWidth});
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }
        manager = new GridLayoutManager(context, 1);
        setLayoutManager(manager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Only the grid made here is fitted; a layout manager set by a caller keeps its columns.
        if (columnWidth > 0 && getLayoutManager() == manager) {
            manager.setSpanCount(Math.max(1, getMeasuredWidth() / columnWidth));
        }
    }

    /**
     * The grid layout manager in use (the one made here unless a caller set its own).
     */
    public GridLayoutManager getManager() {
        return (GridLayoutManager) getLayoutManager();
    }
}
