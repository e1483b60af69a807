/*
 * Draws the image clipped to the largest circle centred in the view, so a view that is not square
 * shows a circle rather than an oval.
 */
package com.galtevia.moniter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that shows its picture (an avatar) cut to a circle.
 */
public class XCRoundImageView extends AppCompatImageView {

    private final Path circle = new Path();

    public XCRoundImageView(Context context) {
        super(context);
    }

    public XCRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw so a size change takes effect; for a 100×60 view the
        // circle is centred at (50, 30) with radius 30.
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The save/restore pair keeps the clip from reaching anything drawn on this canvas
        // afterwards.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
