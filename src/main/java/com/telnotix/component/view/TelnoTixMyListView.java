package com.telnotix.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

// A ListView inside a ScrollView: measured at the full height of all its rows.
public class TelnoTixMyListView extends ListView {
    public TelnoTixMyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a measure spec hold the mode, so the largest size that fits is
        // MAX_VALUE >> 2; AT_MOST lets the list take the height of all its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
