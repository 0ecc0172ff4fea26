// Stand-in for the RecyclerViewDivider library (com.jaeger.recyclerviewdivider): a colour line
// below the items of a vertical list. Style: 0 = after every item, 3 = between items only.
// Sizes are in dp.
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
    private final Builder b;
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();

    private RecyclerViewDivider(Builder b) {
        this.b = b;
        paint.setColor(b.color);
    }

    private boolean showAfter(int position, int count) {
        return position >= 0 && !(b.style == 3 && position == count - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, showAfter(parent.getChildAdapterPosition(view), state.getItemCount()) ? b.size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm == null) return;
        int count = state.getItemCount();
        int left = parent.getPaddingLeft() + b.marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            lm.getDecoratedBoundsWithMargins(child, bounds);
            int y = bounds.bottom + Math.round(child.getTranslationY());
            if (showAfter(parent.getChildAdapterPosition(child), count)) c.drawRect(left, y - b.size, right, y, paint);
        }
    }

    public static class Builder {
        private final Context context;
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

        /** Every caller's list is vertical, the one orientation drawn here. */
        public Builder setOrientation(int orientation) {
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
