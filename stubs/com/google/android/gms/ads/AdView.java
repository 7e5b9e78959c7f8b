// Stand-in for Google Mobile Ads' banner view, which no registry reached here serves: a plain
// view that the layout inflates. It shows nothing and loads nothing over the network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
