/*
 * A list whose rows slide a front view aside to show a back view, with all gesture handling done
 * in dispatchTouchEvent. Down records the row and, optionally, schedules a long-press open. A move
 * past the touch slop that is more horizontal than vertical starts a swipe, cancels the children's
 * touch and drags the front within range. Up snaps the row open or closed at the halfway point, or
 * treats a short tap as a front or back click. openedPosition is the single shared open row:
 * openAnimate, closeAnimate and dismiss keep it, and layoutChildren reapplies it to recycled rows.
 */
package com.meltetor.quarania.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.meltetor.quarania.com.BaseSwipeListViewListener;
import com.meltetor.quarania.com.R;

/**
 * 可侧滑的ListView。每行有上层R.id.front和下层R.id.back：水平拖动上层露出下层，
 * 点击上层回调onClickFrontView。同一时间只有一行是打开的。
 */
public class SwipeListView extends ListView {
	/**
	 * NONE bypasses all swipe handling. In the shown code only RIGHT changes direction, so BOTH
	 * and LEFT both open to the left.
	 */
	public static final int SWIPE_MODE_NONE = 0;
	public static final int SWIPE_MODE_BOTH = 1;
	public static final int SWIPE_MODE_RIGHT = 2;
	public static final int SWIPE_MODE_LEFT = 3;
	public static final int SWIPE_ACTION_REVEAL = 0;
	public static final int SWIPE_ACTION_DISMISS = 1;

	/**
	 * A default listener is set, so the callbacks have a target before setSwipeListViewListener is
	 * called.
	 */
	private SwipeListViewListener swipeListViewListener = new BaseSwipeListViewListener();
	private int swipeMode = SWIPE_MODE_BOTH;
	private int swipeActionLeft = SWIPE_ACTION_REVEAL;
	private float offsetLeft = 0;
	/**
	 * At 0, moves are applied at once with no animation.
	 */
	private long animationTime = 0;
	private boolean swipeOpenOnLongPress = true;

	private int touchSlop;
	private float downX;
	private float downY;
	private int downPosition = INVALID_POSITION;
	private View frontView;
	private boolean swiping = false;
	/** 当前打开的行，没有时为INVALID_POSITION */
	private int openedPosition = INVALID_POSITION;

	/**
	 * Runs after the long-press timeout unless a swipe start, up or cancel removes it first.
	 */
	private Runnable longPressOpen = new Runnable() {
		@Override
		public void run() {
			if (!swiping && downPosition != INVALID_POSITION) {
				openAnimate(downPosition);
				// 长按打开后，本次触摸的抬起不再当作点击
				frontView = null;
			}
		}
	};

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeListViewListener(SwipeListViewListener swipeListViewListener) {
		this.swipeListViewListener = swipeListViewListener;
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void setSwipeActionLeft(int swipeActionLeft) {
		this.swipeActionLeft = swipeActionLeft;
	}

	/**
	 * 打开时上层留在屏幕上的宽度
	 */
	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
		this.swipeOpenOnLongPress = swipeOpenOnLongPress;
	}

	/** 打开后上层的位移：向左为负 */
	private float openX() {
		float x = getWidth() - offsetLeft;
		return swipeMode == SWIPE_MODE_RIGHT ? x : -x;
	}

	private View getFrontView(int position) {
		// getChildAt returns null for a position outside the visible children, so off-screen rows
		// give null.
		View child = getChildAt(position - getFirstVisiblePosition());
		return child == null ? null : child.findViewById(R.id.front);
	}

	private void moveTo(int position, float x) {
		View front = getFrontView(position);
		// Off-screen rows are skipped here. layoutChildren sets their offset when they come back
		// into view.
		if (front != null && animationTime > 0) {
			front.animate().translationX(x).setDuration(animationTime);
		} else if (front != null) {
			front.setTranslationX(x);
		}
	}

	public void openAnimate(int position) {
		// Closing another open row first keeps at most one row open.
		if (openedPosition != INVALID_POSITION && openedPosition != position) {
			closeAnimate(openedPosition);
		}
		// In dismiss mode, opening hands the row to onDismiss instead of leaving it open.
		if (swipeActionLeft == SWIPE_ACTION_DISMISS) {
			dismiss(position);
			return;
		}
		openedPosition = position;
		moveTo(position, openX());
		// The second argument is true in every mode except RIGHT.
		swipeListViewListener.onOpened(position, swipeMode != SWIPE_MODE_RIGHT);
	}

	public void closeAnimate(int position) {
		moveTo(position, 0);
		// The open marker is cleared only if it belongs to this row, but onClosed is reported
		// either way.
		if (openedPosition == position) {
			openedPosition = INVALID_POSITION;
		}
		swipeListViewListener.onClosed(position, swipeMode != SWIPE_MODE_RIGHT);
	}

	/**
	 * 把该行移出：上层复位后交给onDismiss，由调用者删除数据
	 */
	public void dismiss(int position) {
		View front = getFrontView(position);
		if (front != null) {
			// The offset is reset so the view is not left shifted when it is reused for another
			// row.
			front.setTranslationX(0);
		}
		openedPosition = INVALID_POSITION;
		swipeListViewListener.onDismiss(new int[] { position });
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// 行被复用时按位置恢复上层的位移
		for (int i = 0; i < getChildCount(); i++) {
			View front = getChildAt(i).findViewById(R.id.front);
			if (front != null) {
				// Only the row at openedPosition gets the open offset. For example, with first
				// visible 5 and opened 7, child 2 is shifted and all other children are set to 0.
				front.setTranslationX(getFirstVisiblePosition() + i == openedPosition ? openX() : 0);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (swipeMode == SWIPE_MODE_NONE) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			// This returns INVALID_POSITION when the touch is not over any row.
			downPosition = pointToPosition((int) downX, (int) downY);
			frontView = downPosition == INVALID_POSITION ? null : getFrontView(downPosition);
			if (frontView == null) {
				downPosition = INVALID_POSITION;
			} else if (swipeOpenOnLongPress) {
				postDelayed(longPressOpen, ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (frontView == null) {
				break;
			}
			float dx = ev.getX() - downX;
			// Worked example with a slop of 16: dx 20 and dy 10 starts a swipe, but dx 20 and dy
			// 30 does not, leaving vertical scrolling to the list.
			if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				removeCallbacks(longPressOpen);
				if (openedPosition != INVALID_POSITION && openedPosition != downPosition) {
					closeAnimate(openedPosition);
				}
				swipeListViewListener.onStartOpen(downPosition, swipeActionLeft, dx > 0);
				// 子View和列表本身放弃这次触摸
				MotionEvent cancel = MotionEvent.obtain(ev);
				// Sending a cancel copy to super stops the list's own press and scroll handling.
				// The true returned below keeps later moves away from super.
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				// A row that is already open is dragged from its open offset. For example, open
				// -880 plus dx 300 gives -580.
				float start = openedPosition == downPosition ? openX() : 0;
				float x = start + dx;
				float open = openX();
				// 只在关闭和打开位置之间移动
				x = open < 0 ? Math.max(open, Math.min(0, x)) : Math.min(open, Math.max(0, x));
				frontView.setTranslationX(x);
				swipeListViewListener.onMove(downPosition, x);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPressOpen);
			if (swiping) {
				swiping = false;
				// 超过一半就打开，否则关闭
				if (Math.abs(frontView.getTranslationX()) > Math.abs(openX()) / 2) {
					openAnimate(downPosition);
				} else {
					closeAnimate(downPosition);
				}
				frontView = null;
				return true;
			}
			// A tap counts only on a real up, within the slop in both axes, and only while
			// frontView is set. A long-press open clears frontView, so no tap is reported after
			// it.
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && frontView != null
					&& Math.abs(ev.getX() - downX) <= touchSlop
					&& Math.abs(ev.getY() - downY) <= touchSlop) {
				// The left edge includes the translation, so onFront tests the visible front. On
				// an open row, a tap on the exposed part of the back reports onClickBackView.
				float left = frontView.getLeft() + frontView.getTranslationX();
				boolean onFront = ev.getX() >= left && ev.getX() < left + frontView.getWidth();
				// Tapping the front of an open row closes it without a front-click callback.
				if (openedPosition == downPosition && onFront) {
					closeAnimate(downPosition);
				} else if (onFront) {
					if (openedPosition != INVALID_POSITION) {
						closeAnimate(openedPosition);
					}
					swipeListViewListener.onClickFrontView(downPosition);
				} else {
					swipeListViewListener.onClickBackView(downPosition);
				}
			}
			frontView = null;
			break;
		default:
			break;
		}
		// Anything not consumed by a swipe reaches the normal list handling.
		return super.dispatchTouchEvent(ev);
	}
}
