/*
 * A button look built from a CardView that wraps a Button label which is neither clickable nor
 * focusable. The constructor reads the TintButton attributes and styles the card with a 2 dp
 * radius, a white background, optional elevation and a selectable foreground. It then adds the
 * label across the card's full width. Clicks belong to the card, so listeners set on this view
 * receive taps on the label.
 */
package com.draravel.tube.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.draravel.tube.R;

import unnamed.AppUtils;

public class TintButton extends CardView {
    /**
     * Only child view; setText updates it.
     */
    private Button label;

    public TintButton(Context context) {
        this(context, null);
    }

    public TintButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TintButton);
        // Defaults are no padding, wrap-content height, 60 dp minimum
        // width, white text, all caps and elevation on.
        int padding = a.getDimensionPixelSize(R.styleable.TintButton_buttonPadding, 0);
        int height = a.getDimensionPixelOffset(R.styleable.TintButton_buttonHeight, 0);
        int minWidth = a.getDimensionPixelOffset(R.styleable.TintButton_buttonMinWidth, AppUtils.dpToPxInt(getResources(), 60));

        String text = a.getString(R.styleable.TintButton_buttonText);
        float textSize = a.getDimension(R.styleable.TintButton_buttonTextSize, getResources().getDimension(R.dimen.font_medium));
        int textColor = a.getColor(R.styleable.TintButton_buttonTextColor, Color.WHITE);
        boolean allcaps = a.getBoolean(R.styleable.TintButton_buttonAllCaps, true);
        boolean elevation = a.getBoolean(R.styleable.TintButton_buttonElevation, true);
        a.recycle();

        setRadius(AppUtils.dpToPx(getResources(), 2));
        setCardBackgroundColor(getResources().getColor(R.color.md_white_1000));
        // With elevation on, compat padding reserves room for the shadow; with it off, elevation
        // is zeroed and no such padding is added.
        if (!elevation) {
            setCardElevation(0);
        } else {
            setUseCompatPadding(true);
        }
        // The theme's selectableItemBackground is drawn as the foreground, so the press feedback
        // covers the label.
        setForeground(AppCompatResources.getDrawable(context, AppUtils.resolveThemeResourceId(context, R.attr.selectableItemBackground)));

        setClickable(true);
        setFocusable(false);
        setFocusableInTouchMode(false);

        label = new Button(context);
        label.setClickable(false);
        label.setFocusable(false);
        label.setFocusableInTouchMode(false);

        // Horizontal padding only; the vertical size comes from the height attribute or from wrap
        // content.
        label.setPadding(padding, 0, padding, 0);

        label.setTextColor(textColor);
        label.setGravity(Gravity.CENTER);
        // Pixel units are used because getDimension already converted the size to pixels.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        label.setText(text);
        // Below API 21 the label is forced bold; newer versions keep the Button's default
        // typeface.
        if (Build.VERSION.SDK_INT < 21) {
            label.setTypeface(Typeface.DEFAULT_BOLD);
        }

        label.setAllCaps(allcaps);
        // TextView's min width and View's minimum width are separate settings, so both get the
        // same value.
        label.setMinWidth(minWidth);
        label.setMinimumWidth(minWidth);
        label.setBackgroundColor(Color.TRANSPARENT);

        // A height attribute of 0 or one that is missing falls back to wrap content; any positive
        // pixel value becomes a fixed label height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        label.setLayoutParams(lp);

        this.addView(label);
    }

    public void setText(String text) {
        if (label != null) {
            label.setText(text);
        }
    }
}
