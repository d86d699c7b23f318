// Stand-in for androidx leanback-tab (not served here): the carousel's pager, a plain androidx ViewPager.
package androidx.leanback.tab;

import android.content.Context;
import android.util.AttributeSet;
import androidx.viewpager.widget.ViewPager;

public class LeanbackViewPager extends ViewPager {
    public LeanbackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
