package com.draravel.tube.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import unnamed.TileGestureListener;

/**
 * RecyclerView that runs touch events through a gesture detector before
 * intercepting them.
 */
public class TileRecyclerView extends RecyclerView {

	private GestureDetector gestureDetector;

	public TileRecyclerView(Context context) {
		this(context, null);
	}

	public TileRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TileRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Every event the view is asked to intercept passes through this detector.
		gestureDetector = new GestureDetector(context, new TileGestureListener(
				this));
	}

	/**
	 * Events consumed by the gesture detector are not intercepted.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// When the detector consumes an event, the list never intercepts it and the super call is
		// skipped, so children still get it.
		return !gestureDetector.onTouchEvent(e)
				&& super.onInterceptTouchEvent(e);
	}

}
