// Stand-in for the colour picker library (not served): a colour wheel the user taps. The angle
// gives the hue and the distance from the centre the saturation, each in `density` steps.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws density + 1 rings of dots (one white centre dot, then density hues per ring at full
 * brightness); a tap snaps to the nearest ring and hue, keeps that colour, outlines its dot in
 * black and tells the listener.
 */
public class ColorPickerView extends View {
    public enum WHEEL_TYPE {CIRCLE}

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private int selectedHue = -1;
    private int selectedRing = -1;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = resolveSize((int) (280 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    private int colorOf(int hue, int ring) {
        return Color.HSVToColor(new float[]{360f * hue / density, (float) ring / density, 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getWidth() / 2f * 0.9f;
        float dot = radius / density / 2f;
        for (int ring = 0; ring <= density; ring++) {
            for (int hue = 0; hue < (ring == 0 ? 1 : density); hue++) {
                double angle = Math.toRadians(360.0 * hue / density);
                float x = getWidth() / 2f + (float) (Math.cos(angle) * radius * ring / density);
                float y = getHeight() / 2f + (float) (Math.sin(angle) * radius * ring / density);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colorOf(hue, ring));
                canvas.drawCircle(x, y, dot, paint);
                if (ring == selectedRing && (ring == 0 || hue == selectedHue)) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dot / 3);
                    paint.setColor(Color.BLACK);
                    canvas.drawCircle(x, y, dot, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        float radius = getWidth() / 2f * 0.9f;
        selectedRing = Math.round(Math.min(1f, (float) Math.hypot(dx, dy) / radius) * density);
        double degrees = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        selectedHue = (int) Math.round(degrees / 360 * density) % density;
        selectedColor = colorOf(selectedHue, selectedRing);
        if (listener != null) {
            listener.onColorSelected(selectedColor);
        }
        invalidate();
        return true;
    }
}
