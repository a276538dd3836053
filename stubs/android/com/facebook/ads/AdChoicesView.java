// Stand-in for Facebook Audience Network's AdChoicesView (not served by any registry): a small
// label that marks a house ad as an ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setText("Ad");
    }
}
