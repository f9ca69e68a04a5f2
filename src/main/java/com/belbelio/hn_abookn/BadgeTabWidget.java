/*
 * Keeps one count per tab index and, after the tabs themselves are drawn, paints a badge for each
 * tab whose count is above zero. setBadge only records the count and invalidates, so the badge
 * appears on the next frame.
 */
package com.belbelio.hn_abookn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TabWidget;

// A TabWidget that draws a red count badge in the top right corner of a tab (see BadgeTabManager).
public class BadgeTabWidget extends TabWidget {

    private final SparseIntArray counts = new SparseIntArray();
    private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BadgeTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle.setColor(Color.RED);
        label.setColor(Color.WHITE);
        label.setFakeBoldText(true);
        label.setTextAlign(Paint.Align.CENTER);
        label.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    // A count of 0 or less removes the badge.
    void setBadge(int tab, int count) {
        counts.put(tab, count);
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (int i = 0; i < getTabCount(); i++) {
            // SparseIntArray returns 0 for a tab that was never set, so such tabs are skipped just
            // like removed badges.
            int count = counts.get(i);
            if (count <= 0)
                continue;
            View tab = getChildTabViewAt(i);
            String text = Integer.toString(count);
            float r = label.getTextSize() * 0.9f;
            float w = Math.max(r, label.measureText(text) / 2 + r / 2);
            // Tab bounds are in this widget's coordinates, so the badge sits 2 px in from the
            // tab's right edge and 2 px below its top; the sizing is the same as in BadgeButton.
            float cx = tab.getRight() - w - 2, cy = tab.getTop() + r + 2;
            canvas.drawRoundRect(cx - w, cy - r, cx + w, cy + r, r, r, circle);
            canvas.drawText(text, cx, cy - (label.ascent() + label.descent()) / 2, label);
        }
    }
}
