// Stand-in for Facebook Audience Network's NativeAd (not served by any registry). Nothing is
// fetched: loadAd fills the ad with a plain house ad for this app (its title, body and
// call-to-action text, and a solid-colour image picked from the placement id and the ad's number)
// and reports it loaded on the main looper. A click on the registered view reports onAdClicked.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.EnumSet;

public class NativeAd implements Ad {

    public enum MediaCacheFlag {
        ICON, IMAGE;

        public static final EnumSet<MediaCacheFlag> ALL = EnumSet.allOf(MediaCacheFlag.class);
    }

    public static class Image {
        final int color;

        Image(int color) {
            this.color = color;
        }
    }

    private final Context context;
    private final String placementId;
    private final int number;
    private AdListener listener;
    private boolean loaded;
    private String title;
    private Image icon;

    public NativeAd(Context context, String placementId) {
        this(context, placementId, 1);
    }

    NativeAd(Context context, String placementId, int number) {
        this.context = context;
        this.placementId = placementId;
        this.number = number;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setMediaViewAutoplay(boolean autoplay) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fill();
                if (listener != null) {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    void fill() {
        title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        float hue = Math.abs((placementId.hashCode() + number * 47) % 360);
        icon = new Image(Color.HSVToColor(new float[] {hue, 0.6f, 0.9f}));
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdTitle() {
        return title + " #" + number;
    }

    public String getAdBody() {
        return "Browse, play and save music videos with " + title + ".";
    }

    public String getAdCallToAction() {
        return "Open " + title;
    }

    public String getAdSocialContext() {
        return "House ad";
    }

    public Image getAdIcon() {
        return icon;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(image.color));
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        });
    }
}
