package com.dorvadex.android.livehome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.zallalio.android.livehome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: a vertical picker. The current item sits in the middle row, its neighbours above and
 * below. Dragging or flinging moves through the items; when the finger lifts the wheel settles
 * on the row nearest the middle. The adapter's count is read each time it is needed, so items
 * added to the adapter's list after setViewAdapter show up, and setCurrentItem is kept while the
 * list is still empty.
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	// 回弹到整行的时间
	private static final int JUSTIFY_DURATION = 300;

	private WheelViewAdapter viewAdapter;

	private int currentItem = 0;

	private int visibleItems = DEFAULT_VISIBLE_ITEMS;

	private int itemHeight = 0;

	// Pixels the rows are moved down from their rest place (negative: moved up).
	private int scrollingOffset = 0;

	private boolean scrollingPerformed = false;

	private boolean justifying = false;

	private int lastScrollY;

	// The rows drawn around the current item; also the parent the adapter inflates into.
	private final LinearLayout itemsLayout;

	private int firstShownItem;

	private final Drawable background;

	private final Drawable centerDrawable;

	private final Scroller scroller;

	private final GestureDetector gestureDetector;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, R.drawable.wheel_val);
	}

	protected WheelView(Context context, AttributeSet attrs, int centerDrawableId) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		background = context.getResources().getDrawable(R.drawable.wheel_bg);
		centerDrawable = context.getResources().getDrawable(centerDrawableId);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollY = 0;
				justifying = false;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postOnAnimation(animation);
				return true;
			}
		});
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		itemsLayout.removeAllViews();
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves the wheel to the item at once. An index outside the adapter's items is ignored, but
	 * while the adapter is still empty any index from 0 up is kept for the items to come.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (index < 0 || (count > 0 && index >= count)) {
			return;
		}
		scroller.forceFinished(true);
		scrollingOffset = 0;
		setItem(index);
		invalidate();
	}

	private void setItem(int index) {
		int old = currentItem;
		if (old != index) {
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/**
	 * Fills itemsLayout with the rows that can be seen around the current item and measures them
	 * to the given width. The height of one row comes from the first row.
	 */
	private void buildItems(int width) {
		int count = getItemsCount();
		int half = visibleItems / 2 + 1;
		int first = Math.max(0, currentItem - half);
		int last = Math.min(count - 1, currentItem + half);
		firstShownItem = first;
		int kept = itemsLayout.getChildCount();
		List<View> rows = new ArrayList<View>();
		for (int i = first; i <= last; i++) {
			View cached = i - first < kept ? itemsLayout.getChildAt(i - first) : null;
			View row = viewAdapter.getItem(i, cached, itemsLayout);
			if (row != null) {
				rows.add(row);
			}
		}
		itemsLayout.removeAllViews();
		for (View row : rows) {
			itemsLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
		if (itemsLayout.getChildCount() > 0) {
			itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
		}
	}

	private int getItemHeight() {
		if (itemHeight == 0 && getItemsCount() > 0) {
			buildItems(getWidth());
		}
		if (itemHeight == 0 && visibleItems > 0) {
			return Math.max(1, getHeight() / visibleItems);
		}
		return Math.max(1, itemHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (getItemsCount() > 0) {
			buildItems(width);
		}
		int height = itemHeight * visibleItems;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		background.setBounds(0, 0, getWidth(), getHeight());
		background.draw(canvas);
		if (getItemsCount() > 0) {
			buildItems(getWidth());
			int h = getItemHeight();
			int center = getHeight() / 2;
			int top = center - h / 2 - (currentItem - firstShownItem) * h + scrollingOffset;
			canvas.save();
			canvas.clipRect(0, 0, getWidth(), getHeight());
			canvas.translate(0, top);
			itemsLayout.draw(canvas);
			canvas.restore();
			centerDrawable.setBounds(0, center - h / 2, getWidth(), center + h / 2);
			centerDrawable.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			scroller.forceFinished(true);
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		if (!gestureDetector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	/**
	 * Moves the rows by delta pixels (down when positive). Each whole row passed changes the
	 * current item; the wheel stops at the first and the last item.
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int h = getItemHeight();
		scrollingOffset += delta;
		int steps = scrollingOffset / h;
		int pos = currentItem - steps;
		int rest = scrollingOffset - steps * h;
		if (pos < 0 || (pos == 0 && rest > 0)) {
			pos = 0;
			rest = 0;
			scroller.forceFinished(true);
		} else if (pos > count - 1 || (pos == count - 1 && rest < 0)) {
			pos = count - 1;
			rest = 0;
			scroller.forceFinished(true);
		}
		scrollingOffset = rest;
		setItem(pos);
		invalidate();
	}

	private void startScrolling() {
		if (!scrollingPerformed) {
			scrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	// 停在离中间最近的一行
	private void justify() {
		int h = getItemHeight();
		int offset = scrollingOffset;
		if (Math.abs(offset) > h / 2) {
			offset += offset < 0 ? h : -h;
		}
		if (offset != 0) {
			justifying = true;
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, -offset, JUSTIFY_DURATION);
			postOnAnimation(animation);
		} else {
			finishScrolling();
		}
	}

	private void finishScrolling() {
		justifying = false;
		if (scrollingPerformed) {
			scrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	private final Runnable animation = new Runnable() {
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				doScroll(y - lastScrollY);
				lastScrollY = y;
			}
			if (!scroller.isFinished()) {
				postOnAnimation(this);
			} else if (!justifying) {
				justify();
			} else {
				finishScrolling();
			}
		}
	};
}
