// Stands in for RWidgetHelper's com.ruffian.library.widget.RView: a plain View (the look comes from the layout's drawables).
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RView extends View {

    public RView(Context context) {
        super(context);
    }

    public RView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
