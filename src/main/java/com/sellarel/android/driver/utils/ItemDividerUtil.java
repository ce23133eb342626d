/*
 * RecyclerView decoration that paints dividers in onDraw, beneath the items, from each attached
 * child's bottom edge. It adds no item offsets, so each divider occupies space the layout does not
 * reserve for it.
 */
package com.sellarel.android.driver.utils;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the divider drawable under every item but the last, inset by the left and right padding.
 */
public class ItemDividerUtil extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int paddingLeft;
    private final int paddingRight;

    public ItemDividerUtil(Drawable divider, int paddingLeft, int paddingRight) {
        this.divider = divider;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no drawable, nothing is drawn.
        if (divider == null) return;
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - paddingRight;
        // Stops one short of the child count, so the last attached child gets no divider. That is
        // the last visible view, not necessarily the adapter's last item.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // Adding the bottom margin places the divider below the margin rather than inside it.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}
