// Stand-in for the RecyclerViewDivider library (com.jaeger.recyclerviewdivider): a colour line
// after list items. Style: 0 = after every item, 1 = before the first and between items,
// 2 = before the first and after every item, 3 = between items only. Sizes are in dp.
package com.jaeger.recyclerviewdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Builder b;
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();

    private RecyclerViewDivider(Builder b) {
        this.b = b;
        paint.setColor(b.color);
    }

    private boolean showAfter(int position, int count) {
        return position >= 0 && !((b.style == 1 || b.style == 3) && position == count - 1);
    }

    private boolean showBefore(int position) {
        return position == 0 && (b.style == 1 || b.style == 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int before = showBefore(pos) ? b.size : 0;
        int after = showAfter(pos, count) ? b.size : 0;
        if (b.orientation == VERTICAL) outRect.set(0, before, 0, after);
        else outRect.set(before, 0, after, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm == null) return;
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            lm.getDecoratedBoundsWithMargins(child, bounds);
            if (b.orientation == VERTICAL) {
                int left = parent.getPaddingLeft() + b.marginLeft;
                int right = parent.getWidth() - parent.getPaddingRight();
                int y = bounds.bottom + Math.round(child.getTranslationY());
                if (showAfter(pos, count)) c.drawRect(left, y - b.size, right, y, paint);
                y = bounds.top + Math.round(child.getTranslationY());
                if (showBefore(pos)) c.drawRect(left, y, right, y + b.size, paint);
            } else {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                int x = bounds.right + Math.round(child.getTranslationX());
                if (showAfter(pos, count)) c.drawRect(x - b.size, top, x, bottom, paint);
                x = bounds.left + Math.round(child.getTranslationX());
                if (showBefore(pos)) c.drawRect(x, top, x + b.size, bottom, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int orientation = VERTICAL;
        private int style;
        private int color = 0xFFD1D1D1;
        private int size = 1;
        private int marginLeft;

        public Builder(Context context) {
            this.context = context;
        }

        private int dp(float v) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                    context.getResources().getDisplayMetrics());
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setColorRes(int colorRes) {
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setSize(float size) {
            this.size = dp(size);
            return this;
        }

        public Builder setMarginLeft(float margin) {
            marginLeft = dp(margin);
            return this;
        }

        public RecyclerViewDivider build() {
            return new RecyclerViewDivider(this);
        }
    }
}
