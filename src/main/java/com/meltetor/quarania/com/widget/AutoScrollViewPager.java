/*
 * Advances pages on a timer: startAutoScroll posts a delayed message, and each handled message
 * moves one page and posts the next, so the chain runs until stopAutoScroll clears the flag and
 * pending messages. interval and slideBorderMode are read on every tick, so changes while running
 * take effect from the next step.
 */
package com.meltetor.quarania.com.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动翻页的ViewPager：startAutoScroll后每隔interval毫秒翻到下一页
 */
public class AutoScrollViewPager extends ViewPager {
	/** 到最后一页时停住 */
	public static final int SLIDE_BORDER_MODE_NONE = 0;
	/** 到最后一页时回到第一页 */
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;

	private static final int SCROLL_WHAT = 0;
	/**
	 * Delay between page moves in milliseconds.
	 */
	private long interval = 1500;
	private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
	private boolean isAutoScroll = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The flag check drops a message already queued when scrolling stopped.
			if (msg.what == SCROLL_WHAT && isAutoScroll) {
				scrollOnce();
				sendEmptyMessageDelayed(SCROLL_WHAT, interval);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		// Removing first keeps a repeated start from running two chains at double speed.
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, interval);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeMessages(SCROLL_WHAT);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		// No adapter or a single page does nothing, but the timer keeps ticking.
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		// With 3 pages at index 2, next is 3: cycle mode jumps to 0 without animation, none mode
		// stays put.
		if (next < adapter.getCount()) {
			setCurrentItem(next, true);
		} else if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
			setCurrentItem(0, false);
		}
	}
}
