/*
 * Lays the text out as a centred, wrapped block and draws it after the image itself, using one
 * white text paint that the constructor sets up.
 */
package com.norvelin.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

// An icon button that writes its contentDescription over its image, as the icons are plain placeholder shapes
public class LabeledImageView extends AppCompatImageView {

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public LabeledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inset is a sixteenth of the width on each side, so a 160-pixel-wide view gets an
        // inset of 10 and wraps lines at 140.
        int inset = getWidth() / 16;
        StaticLayout label = new StaticLayout(getContentDescription(), paint, getWidth() - 2 * inset,
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        canvas.save();
        // Centres the laid-out block vertically; save and restore keep this shift from reaching
        // later drawing on the same canvas.
        canvas.translate(inset, (getHeight() - label.getHeight()) / 2f);
        label.draw(canvas);
        canvas.restore();
    }
}
