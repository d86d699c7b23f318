// Stand-in for the Cast Companion Library's MiniController widget (cast devices; not served here): an empty bar.
package com.google.sample.castcompanionlibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MiniController extends RelativeLayout {
    public MiniController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
