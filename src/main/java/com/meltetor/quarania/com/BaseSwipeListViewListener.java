/*
 * Implements every SwipeListViewListener callback as a no-op, so a listener can extend it and
 * override only the events it cares about. The one callback with a result, onChangeSwipeMode,
 * returns -1 for every row.
 */
package com.meltetor.quarania.com;

import com.meltetor.quarania.com.widget.SwipeListViewListener;

/**
 * SwipeListView监听的空实现，子类只重写需要的回调
 */
public class BaseSwipeListViewListener implements SwipeListViewListener {

	@Override
	public void onOpened(int position, boolean toLeft) {
	}

	@Override
	public void onClosed(int position, boolean fromLeft) {
	}

	@Override
	public void onListChanged() {
	}

	@Override
	public void onMove(int position, float x) {
	}

	@Override
	public void onStartOpen(int position, int action, boolean right) {
	}

	@Override
	public void onStartClose(int position, boolean right) {
	}

	@Override
	public void onClickFrontView(int position) {
	}

	@Override
	public void onClickBackView(int position) {
	}

	@Override
	public void onDismiss(int[] reverseSortedPositions) {
	}

	/**
	 * -1: 使用列表自身的滑动模式
	 */
	@Override
	public int onChangeSwipeMode(int position) {
		return -1;
	}

	@Override
	public void onChoiceStarted() {
	}

	@Override
	public void onChoiceEnded() {
	}

	@Override
	public void onFirstListItem() {
	}

	@Override
	public void onLastListItem() {
	}

	@Override
	public void onChoiceChanged(int position, boolean selected) {
	}
}
