// Stand-in for Facebook Audience Network's MediaView (not served by any registry): shows the
// house ad's image, a solid colour.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MediaView extends ImageView {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        setImageDrawable(new ColorDrawable(nativeAd.getAdIcon().color));
    }

    // A solid colour does not play, so autoplay changes nothing.
    public void setAutoplay(boolean autoplay) {
    }
}
