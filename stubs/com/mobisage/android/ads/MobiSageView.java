// Stand-in for the ad network's banner view; see README.md. It fetches nothing and shows a plain
// grey box of the chosen size in place of an ad.
package com.mobisage.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class MobiSageView extends View {
    private AdOfSize size = AdOfSize.Size_320X48;

    public MobiSageView(Context context, String publisherId) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setViewSize(AdOfSize size) {
        this.size = size;
        requestLayout();
    }

    public void setInterval(int millis) {
    }

    public void startRequest() {
    }

    /** The box keeps the chosen size whatever layout parameters it is given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(size.width * density), Math.round(size.height * density));
    }
}
