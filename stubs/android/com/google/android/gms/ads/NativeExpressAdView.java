// Stand-in for AdMob's NativeExpressAdView (not served by any registry). Nothing is fetched:
// loadAd fills the view with a plain house ad for this app (title, body and call-to-action text on
// a solid colour, sized to the AdSize in dp) and reports it loaded on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NativeExpressAdView extends LinearLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;

    public NativeExpressAdView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fill();
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    private void fill() {
        removeAllViews();
        String title = getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()).toString();
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams(Math.round(adSize.getWidth() * density), Math.round(adSize.height * density)));
        setBackgroundColor(Color.HSVToColor(new float[] {Math.abs(adUnitId.hashCode() % 360), 0.6f, 0.9f}));
        String[] lines = {title, "Browse, play and save music videos with " + title + ".", "Open " + title};
        for (String line : lines) {
            TextView text = new TextView(getContext());
            text.setText(line);
            addView(text);
        }
    }
}
