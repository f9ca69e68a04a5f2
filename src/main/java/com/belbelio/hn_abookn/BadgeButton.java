/*
 * Draws a red rounded badge holding badgeText on top of the normal button rendering. setBadgeText,
 * showBadge and hideBadge change that state and invalidate so onDraw repaints, and both
 * constructors share the same paint setup.
 */
package com.belbelio.hn_abookn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

// A Button with a red count badge drawn in its top right corner while shown.
public class BadgeButton extends Button {

    private String badgeText = "";
    private boolean badgeShown = false;
    private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BadgeButton(Context context) {
        super(context);
        initPaint();
    }

    public BadgeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        circle.setColor(Color.RED);
        label.setColor(Color.WHITE);
        label.setFakeBoldText(true);
        label.setTextAlign(Paint.Align.CENTER);
        label.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setBadgeText(String text) {
        // A null text is stored as empty, and onDraw treats empty text like a hidden badge.
        badgeText = text == null ? "" : text;
        invalidate();
    }

    public void showBadge() {
        badgeShown = true;
        invalidate();
    }

    public void hideBadge() {
        badgeShown = false;
        invalidate();
    }

    // Sets the button's picture (a drawable resource) as its background.
    public void setBackgroundshin(int drawableRes) {
        setBackgroundResource(drawableRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!badgeShown || badgeText.length() == 0)
            return;
        // The badge is a pill of half-height r and half-width w. With a 22 px text size r is 19.8,
        // so text 8 px wide gives w = max(19.8, 4 + 9.9) = 19.8, a circle, while text 40 px wide
        // gives w = 29.9 and a wider pill.
        float r = label.getTextSize() * 0.9f;
        float w = Math.max(r, label.measureText(badgeText) / 2 + r / 2);
        float cx = getWidth() - w - 2, cy = r + 2;
        canvas.drawRoundRect(cx - w, cy - r, cx + w, cy + r, r, r, circle);
        // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
        // vertically on cy.
        canvas.drawText(badgeText, cx, cy - (label.ascent() + label.descent()) / 2, label);
    }
}
