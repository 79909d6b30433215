/*
 * Stand-in for boxing's grid spacing (com.bilibili.boxing_impl, not served by any registry): the
 * given space in pixels around each item of a RecyclerView.
 */
package com.bilibili.boxing_impl.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
