package zrc.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.widget.TextView;

/** Stand-in for zrc's SimpleFooter: a text row with a circle shown while busy. */
public class SimpleFooter extends TextView {
    private int circleColor = 0xff33bbee;

    public SimpleFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setCompoundDrawablePadding(pad);
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    /** Shows text, with the circle when busy. */
    void show(CharSequence text, boolean busy) {
        ShapeDrawable circle = null;
        if (busy) {
            circle = new ShapeDrawable(new OvalShape());
            circle.getPaint().setColor(circleColor);
            int size = (int) getTextSize();
            circle.setBounds(0, 0, size, size);
        }
        setCompoundDrawables(circle, null, null, null);
        setText(text);
    }
}
