package com.pelleno.smartlocker.ztui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the ad network's native-ad card: it stays empty. */
public class CardViewNativeAD extends FrameLayout {
    public CardViewNativeAD(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void destroy() {
        removeAllViews();
    }
}
