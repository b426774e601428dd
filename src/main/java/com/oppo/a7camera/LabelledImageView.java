package com.oppo.a7camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A button that shows by its image alone, with its word (the content description) written over the image in
 * white, on one line, narrowed to fit the button's width.
 */
public class LabelledImageView extends ImageView {

    /**
     * One Paint serves every draw, so onDraw must reset any setting it changes.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A missing content description is drawn as the word "null".
        String word = String.valueOf(getContentDescription());
        // Reset first: measureText counts the current scale, so the last draw's narrowing would
        // shrink the measure.
        paint.setTextScaleX(1);
        // Only ever narrows: a 120 px word on a 100 px button gets 85/120, about 0.71.
        paint.setTextScaleX(Math.min(1, getWidth() * 0.85f / paint.measureText(word)));
        // ascent is negative, so this baseline puts the middle of the text at the middle of the
        // button.
        canvas.drawText(word, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2, paint);
    }
}
