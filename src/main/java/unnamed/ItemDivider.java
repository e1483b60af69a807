/*
 * Reserves a strip of the given height below each qualifying row and paints it in onDraw.
 * getItemOffsets and onDraw both ask hasLine, so the space left and the line drawn always match.
 * Whether a row qualifies depends on its position against the data count and on the two switches.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * A line of one colour below each row of a list, indented from the left and right edges.
 */
public class ItemDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    /**
     * In pixels, the same unit used for the offset and for the drawn rectangle.
     */
    private final int height;
    private final int paddingLeft;
    private final int paddingRight;
    /**
     * Both switches start on, so every row gets a line until a setter turns one off.
     */
    private boolean drawLastItem = true;
    private boolean drawHeaderFooter = true;

    public ItemDivider(int color, int height, int paddingLeft, int paddingRight) {
        paint.setColor(color);
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    /**
     * Whether the last data row gets a line below it.
     */
    public void setDrawLastItem(boolean drawLastItem) {
        this.drawLastItem = drawLastItem;
    }

    /**
     * Whether the footer row ("more" / "no more") gets a line.
     */
    public void setDrawHeaderFooter(boolean drawHeaderFooter) {
        this.drawHeaderFooter = drawHeaderFooter;
    }

    private boolean hasLine(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // A view that is being removed or not yet bound has no position; with no adapter there is
        // nothing to measure. Either way the row gets no line.
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return false;
        }
        // With a RecyclerArrayAdapter only data rows are counted, so anything at or after the
        // count is treated as a footer row.
        int count = adapter instanceof RecyclerArrayAdapter
                ? ((RecyclerArrayAdapter<?>) adapter).getCount() : adapter.getItemCount();
        // With 10 data rows, positions 0–8 always get a line, 9 only if drawLastItem, and 10 (the
        // footer) only if drawHeaderFooter.
        if (position >= count) {
            return drawHeaderFooter;
        }
        return position < count - 1 || drawLastItem;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so rows are pushed apart by exactly the line's height
        // where a line is drawn.
        outRect.set(0, 0, 0, hasLine(parent, view) ? height : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The line spans the list's inner width, minus the left and right indents.
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - paddingRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasLine(parent, child)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line starts below the bottom margin and follows translationY, so it stays
                // under its row while items animate.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                canvas.drawRect(left, top, right, top + height, paint);
            }
        }
    }
}
