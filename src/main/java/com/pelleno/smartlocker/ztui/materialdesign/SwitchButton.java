/*
 * Plain Switch subclass with only the constructor that XML inflation uses, so it is created from
 * layouts.
 */
package com.pelleno.smartlocker.ztui.materialdesign;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchButton extends Switch {
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
