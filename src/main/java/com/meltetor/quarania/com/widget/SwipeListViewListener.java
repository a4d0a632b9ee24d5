/*
 * Declares the callbacks that a swipeable list uses to report row swipes, clicks, dismissals,
 * choice-mode changes and reaching either end of the list to one listener.
 */
package com.meltetor.quarania.com.widget;

public interface SwipeListViewListener {
	void onOpened(int position, boolean toLeft);

	void onClosed(int position, boolean fromLeft);

	void onListChanged();

	void onMove(int position, float x);

	void onStartOpen(int position, int action, boolean right);

	void onStartClose(int position, boolean right);

	void onClickFrontView(int position);

	void onClickBackView(int position);

	void onDismiss(int[] reverseSortedPositions);

	/**
	 * This is the only callback that returns a value, so the implementer supplies an int for each
	 * position instead of just observing an event.
	 */
	int onChangeSwipeMode(int position);
	
	void onChoiceStarted();

	void onChoiceEnded();

	void onFirstListItem();

	void onLastListItem();

	void onChoiceChanged(int position, boolean selected);

}
