// Stand-in for the colour picker library (not served): builds a dialog around a ColorPickerView.
// "ok" hands the picked colour to its ColorPickerClickListener; the other button gets its own
// listener.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Wraps one ColorPickerView in an AlertDialog; the positive button reads the view's selected
 * colour when pressed.
 */
public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final ColorPickerView picker;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        picker = new ColorPickerView(context);
        builder.setView(picker);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        picker.setSelectedColor(color);
        return this;
    }

    /**
     * The circle is the only wheel this stand-in draws.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        // The wheel type is ignored here, unlike the library, where it chooses how the wheel is
        // drawn.
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        picker.setDensity(density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        picker.setOnColorSelectedListener(listener);
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = picker.getSelectedColor();
                listener.onClick(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        return builder.create();
    }
}
