/*
 * Tracks raw touch movement to grow a header's content height while the list sits at its top,
 * moving between normal, ready and refreshing states; releasing in ready holds the header open and
 * calls onRefresh once until stopRefresh collapses it. The footer is attached on the first
 * setAdapter and stays hidden until setPullLoadEnable(true); a footer click or an idle scroll
 * ending on the last row calls onLoadMore once until stopLoadMore. mHeaderState and mPullLoading
 * keep each callback from firing again while its work is pending.
 */
package com.meltetor.quarania.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltetor.quarania.com.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 头部下拉超过头部高度后松手调用onRefresh；开启加载更多时，点击底部或滚动到底部调用onLoadMore。
 * 头部占第0行，所以数据从第1行开始。
 */
public class CreatListView extends ListView implements AbsListView.OnScrollListener {
	// 下拉时手指移动距离与头部拉开距离之比
	private static final float OFFSET_RADIO = 1.8f;
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	private ListViewListener mListViewListener;
	/**
	 * -1 means no drag in progress; reset on release so the next move starts fresh.
	 */
	private float mLastY = -1;

	// 头部
	private View mHeaderContent;
	private TextView mHeaderHintView;
	private TextView mHeaderTimeView;
	private ProgressBar mHeaderProgressBar;
	/**
	 * Release threshold and the height held while refreshing: 60dp in pixels, 180 px at density 3.
	 */
	private int mHeaderHeight;
	private int mHeaderState = STATE_NORMAL;

	// 底部
	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHintView;
	private ProgressBar mFooterProgressBar;
	/**
	 * Set on the first setAdapter so later calls do not add the footer twice.
	 */
	private boolean mIsFooterReady = false;
	private boolean mEnablePullLoad = false;
	/**
	 * True from startLoadMore until stopLoadMore or setPullLoadEnable, blocking further load
	 * calls.
	 */
	private boolean mPullLoading = false;

	public CreatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.listview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHintView = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTimeView = (TextView) header.findViewById(R.id.xlistview_header_time);
		mHeaderProgressBar = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		// Header starts collapsed; only its content's layout height changes, the header row stays
		// in the list.
		setVisibleHeight(0);
		// Not selectable, so taps on the header row are ignored.
		addHeaderView(header, null, false);

		mFooterView = inflater.inflate(R.layout.listview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Load more stays off until the owner enables it.
		setPullLoadEnable(false);
		// The list is its own scroll listener, so a caller's setOnScrollListener would replace it
		// and stop scroll-triggered loading.
		setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，放在最后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(ListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 开启或关闭加载更多，关闭时不显示底部
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Any pending load is marked finished, so re-enabling allows a new load at once.
		mPullLoading = false;
		if (enable) {
			mFooterContent.setVisibility(View.VISIBLE);
			mFooterProgressBar.setVisibility(View.GONE);
			mFooterHintView.setText(R.string.xlistview_footer_hint_normal);
		} else {
			mFooterContent.setVisibility(View.GONE);
		}
	}

	/** 底部的提示文字 */
	public void setFoolTexeView(String text) {
		mFooterHintView.setText(text);
	}

	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
	}

	/** 刷新完成，收起头部 */
	public void stopRefresh() {
		// Only acts while refreshing, so a call without a refresh changes nothing.
		if (mHeaderState == STATE_REFRESHING) {
			setHeaderState(STATE_NORMAL);
			setVisibleHeight(0);
		}
	}

	/** 加载更多完成 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgressBar.setVisibility(View.GONE);
			mFooterHintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	private void startLoadMore() {
		// Disabled or already loading returns early, so scroll and click cannot both call
		// onLoadMore before stopLoadMore.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterProgressBar.setVisibility(View.VISIBLE);
		// Footer reuses the header's loading text.
		mFooterHintView.setText(R.string.xlistview_header_hint_loading);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private int getVisibleHeight() {
		// Reads the layout-params height that setVisibleHeight writes, not the measured height.
		return mHeaderContent.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		lp.height = height;
		mHeaderContent.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		mHeaderState = state;
		mHeaderProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		if (state == STATE_READY) {
			mHeaderHintView.setText(R.string.xlistview_header_hint_ready);
		} else if (state == STATE_REFRESHING) {
			mHeaderHintView.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderHintView.setText(R.string.xlistview_header_hint_normal);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no recorded down starts measuring here, so its first delta is 0.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// 在顶部往下拉，或头部已拉开时，改变头部高度
			if (mHeaderState != STATE_REFRESHING && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				// Finger movement is divided by 1.8: a 90 px drag adds 50 px; pushing back up
				// never goes below 0.
				int height = Math.max(0, getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				setVisibleHeight(height);
				// Past mHeaderHeight the hint switches to ready; dropping back below returns to
				// normal.
				setHeaderState(height > mHeaderHeight ? STATE_READY : STATE_NORMAL);
				// Keeps the list pinned at the top while the header grows.
				setSelection(0);
			}
			break;
		// Up, cancel and any other action end the drag.
		default:
			mLastY = -1;
			// Released past the threshold: hold the header at full height and notify once; the
			// refreshing state blocks further drags until stopRefresh.
			if (mHeaderState == STATE_READY) {
				setHeaderState(STATE_REFRESHING);
				setVisibleHeight(mHeaderHeight);
				if (mListViewListener != null) {
					mListViewListener.onRefresh();
				}
			} else if (mHeaderState == STATE_NORMAL) {
				setVisibleHeight(0);
			}
			break;
		}
		// Always passed on so normal list scrolling still works.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滚动时已经到底部
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface ListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
