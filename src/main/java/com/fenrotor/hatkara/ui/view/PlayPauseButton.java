/*
 * A view that paints a white play or pause icon itself. setPlayed records the state, and
 * animateStateChange invalidates the view so onDraw repaints with the new shape. It also pops the
 * view from 80% back to full scale over 150 ms.
 */
package com.fenrotor.hatkara.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Play/pause button drawn on the canvas: a triangle while paused, two bars while playing.
 */
public class PlayPauseButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private boolean played;

    public PlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Only stores the state; animateStateChange shows it.
     */
    public void setPlayed(boolean played) {
        this.played = played;
    }

    public void animateStateChange() {
        invalidate();
        setScaleX(0.8f);
        setScaleY(0.8f);
        animate().scaleX(1f).scaleY(1f).setDuration(150).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The icon fills the middle half of the view, whatever its size.
        float size = Math.min(getWidth(), getHeight()) / 2f;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;

        if (played) {
            // Each bar is a third of the icon wide and sits at one edge, leaving a third between
            // them. For example, a 200×100 view gives size 50, left 75, top 25, and bars about
            // 16.7 px wide.
            float barWidth = size / 3f;
            canvas.drawRect(left, top, left + barWidth, top + size, paint);
            canvas.drawRect(left + size - barWidth, top, left + size, top + size, paint);
        } else {
            // The shared Path is reset on each draw so that the previous frame's points don't
            // accumulate.
            path.reset();
            path.moveTo(left, top);
            path.lineTo(left + size, top + size / 2f);
            path.lineTo(left, top + size);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
