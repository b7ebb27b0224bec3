/*
 * RecyclerView decoration that spaces a grid evenly: each item gets left and right offsets based
 * on its column, and a top offset unless it is in the first row.
 */
package grid;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int position = recyclerView.getChildAdapterPosition(view);
        int column = position % this.spanCount;
        // The left and right shares are chosen so that every gap between neighbours equals spacing
        // and the outer edges get none. With spacing 30 and 3 columns, the columns get 0/20, 10/10
        // and 20/0. spanCount must be non-zero because it is a divisor.
        rect.left = (this.spacing * column) / this.spanCount;
        rect.right = this.spacing - (((column + 1) * this.spacing) / this.spanCount);
        if (position >= this.spanCount) {
            rect.top = this.spacing;
        }
    }
}
