/*
 * Gives every RecyclerView item the same spacing on its left, right and bottom, and adds top
 * spacing only to the item at adapter position 0.
 */
package com.health.phone.base.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

//分割线
public class BaseRecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration{
    private int spacing;//分割线宽度

    //分割线4个方向都是一样的间距
    public BaseRecyclerViewSpacesItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        //第一个position的数值是0
        if (parent.getChildAdapterPosition(view) == 0) {
            // Only the first item gets a top gap, so each gap between two items comes from the
            // upper item's bottom offset alone and is not doubled.
            outRect.top = spacing;
        }
    }
}
