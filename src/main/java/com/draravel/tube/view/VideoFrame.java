/*
 * Gates touch handling on interceptTouchEvent. While it is true, the frame takes each touch from
 * its children and feeds it to a GestureDetector, which reports upward flings and double taps to
 * actionListener. While it is false, touches go on to the children as usual.
 */
package com.draravel.tube.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import unnamed.PlayerActionListener;

/**
 * The player panel. While it intercepts touches (the small panel) a tap clicks it, a swipe up is
 * its primary action and a double tap its secondary action.
 */
public class VideoFrame extends FrameLayout {

	private boolean interceptTouchEvent = true;
	private PlayerActionListener actionListener;
	private final GestureDetector gestureDetector;

	public VideoFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// For example, velocityY -2000 with velocityX 300 is an upward, mostly vertical
				// fling and triggers the primary action; downward or mostly sideways flings are
				// not handled.
				return actionListener != null && velocityY < 0 && Math.abs(velocityY) > Math.abs(velocityX)
						&& actionListener.onPrimaryAction();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return actionListener != null && actionListener.onSecondaryAction();
			}
		});
	}

	public void setInterceptTouchEvent(boolean interceptTouchEvent) {
		this.interceptTouchEvent = interceptTouchEvent;
	}

	public void setActionListener(PlayerActionListener actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return interceptTouchEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = interceptTouchEvent && gestureDetector.onTouchEvent(event);
		// The detector sees each event first, then super.onTouchEvent always runs as well, so a
		// tap still reaches the click listener set on the frame.
		return super.onTouchEvent(event) || handled;
	}
}
