/*
 * Lays out the group's buttons in rows that wrap, like words in a line of text. onMeasure walks
 * the visible children, adds each one's width plus margins and starts a new row when the next
 * child would pass the width left after padding. onLayout repeats the same walk to place each
 * child. The two methods must wrap at the same points, or children end up outside the space
 * onMeasure reserved, so a change to one wrap rule needs the same change in the other. Gone
 * children take no space in either pass.
 */
package com.galtevia.moniter.im.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * A RadioGroup that places its buttons (the amounts to choose from) side by side and starts a
 * new row when a button no longer fits; one button can be checked.
 */
public class MyRadioGroup extends RadioGroup {

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width there is no limit to wrap at, so every child stays in one row
        // and the width becomes the sum of all child widths.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int rowWidth = 0;
        int rowHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the whole spec with no used width, so a single button
            // is never squeezed to fit what is left of its row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            // The rowWidth > 0 test keeps a child wider than the whole width from opening an empty
            // row first; it takes a row of its own. Example: maxWidth 300 and children 120 wide:
            // 120, then 240, then 360 > 300, so the third child starts row two.
            if (bounded && rowWidth > 0 && rowWidth + childWidth > maxWidth) {
                height += rowHeight;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            // The widest row so far sets the content width, so wrapped rows never report more
            // width than they use.
            width = Math.max(width, rowWidth);
        }
        // Adds the last row, which the loop never closes; with no visible children height stays 0
        // and only padding is measured.
        height += rowHeight;
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right limit comes from the laid-out width, so the row breaks here follow the
        // measured width when onMeasure had a bounded spec.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            // Mirrors the wrap test in onMeasure, with x starting at the left padding instead of
            // 0.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            // Margins lie inside the slot that childWidth reserves, so the child is placed offset
            // by its left and top margins.
            int left = x + params.leftMargin;
            int top = y + params.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }
}
