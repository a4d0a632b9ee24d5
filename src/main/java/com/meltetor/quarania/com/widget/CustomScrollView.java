/*
 * Watches one touch gesture at a time. On down it records the start Y and whether the view is
 * scrolled to the top. On up, if the view is still at the top and the finger moved downward, it
 * sets the shared isMoved flag and calls the listener. The touch is always passed on, so normal
 * scrolling is unaffected.
 */
package com.meltetor.quarania.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 在顶部下拉后松手时通知ListenerPullScrollView（首页用来重新定位）。
 * isMoved表示这次下拉是否超过了阈值。
 */
public class CustomScrollView extends ScrollView {
	// 下拉超过该距离(dp)才算真正移动
	private static final int PULL_DISTANCE = 80;

	/**
	 * This is static, so all instances share it, and it keeps the last result until the next
	 * downward pull at the top.
	 */
	public static boolean isMoved = false;
	private ListenerPullScrollView listener;
	private float startY;
	private boolean atTop;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollview(ListenerPullScrollView listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			atTop = getScrollY() == 0;
			break;
		case MotionEvent.ACTION_UP:
			float pull = ev.getY() - startY;
			if (atTop && getScrollY() == 0 && pull > 0 && listener != null) {
				// The threshold scales with screen density. At density 2.0 it is 160 px, so a 100
				// px pull sets isMoved false but still calls the listener.
				isMoved = pull > PULL_DISTANCE * getResources().getDisplayMetrics().density;
				listener.reStartLoaction();
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface ListenerPullScrollView {
		void reStartLoaction();
	}
}
