package zrc.widget;

import android.content.Context;

/** Stand-in for zrc's SimpleHeader: the pull-to-refresh state row at the top of a ZrcListView. */
public class SimpleHeader extends SimpleFooter {
    public SimpleHeader(Context context) {
        super(context);
        setText(ZrcListView.PULL);
    }
}
