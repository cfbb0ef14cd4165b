/*
 * Children keep their own backgrounds here, unlike the library class, which restyles the buttons
 * as joined segments after inflation.
 */
package com.makeramen.segmented;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/** Stand-in for makeramen's SegmentedRadioGroup: a plain RadioGroup. */
public class SegmentedRadioGroup extends RadioGroup {
    public SegmentedRadioGroup(Context context) {
        super(context);
    }

    public SegmentedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
