// A stand-in for ConvenientBanner of the ConvenientBanner library (com.bigkoo:convenientbanner),
// which no registry serves. The app only places it in a layout (DeviceDetailsActivity's picture
// strip, kept hidden) and binds it, so the stand-in is a plain container view.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ConvenientBanner extends RelativeLayout {

    public ConvenientBanner(Context context) {
        super(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
