/*
 * Tests custom list and scroll views on one activity. The test class itself is the rank and tag
 * listener, the WheelAdapter with five items and a scroll listener. heard collects reported ids
 * and tags, and scrolls counts onScroll calls. show, touch and drag build layouts and feed
 * MotionEvents. settle runs the wheel's posted tasks one at a time until it stops. The last test
 * checks LetterSectionIndexer's section-to-position mapping against a real ListView, and against a
 * list that fails if read without end.
 */
package com.fenneLin.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenneLin.R;
import com.fenneLin.bookstore.RankItem;
import com.fenneLin.helper.LetterSectionIndexer;
import com.fenneLin.util.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListViewsTest implements OnRankSelectListener, OnTagSelectListener, WheelAdapter, AbsListView.OnScrollListener {
	/**
	 * JUnit builds a new test instance per test, so each test gets its own activity.
	 */
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	List<Object> heard = new ArrayList<Object>();
	int scrolls;

	public void onScroll(AbsListView view, int first, int visible, int total) { scrolls++; }
	public void onScrollStateChanged(AbsListView view, int state) {}

	public void onRankSelected(RankItem item) { heard.add(item.id); }
	public void onTagSelected(String text) { heard.add(text); }
	public int getItemsCount() { return 5; }
	public String getItem(int index) { return "第" + index + "章"; }

	/**
	 * Moves the main-looper clock 50 ms, so posted tasks and those delayed up to 50 ms run.
	 */
	static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); }

	void show(View v, int width, int height) {
		activity.setContentView(v, new ViewGroup.LayoutParams(width, height));
		idle();
	}

	/**
	 * Down time and event time are both t; x is fixed at 50.
	 */
	static void touch(View v, int action, long t, int y) {
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50, y, 0));
	}

	/**
	 * DOWN at y[0] then MOVE for each later y, stepMs apart, and UP at the last y one step later.
	 * drag(v, 10, 300, 250, 200) sends DOWN 300 at t, MOVE 250 at t+10, MOVE 200 at t+20 and UP
	 * 200 at t+30.
	 */
	static void drag(View v, long stepMs, int... y) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < y.length; i++)
			touch(v, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, t + i * stepMs, y[i]);
		touch(v, MotionEvent.ACTION_UP, t + y.length * stepMs, y[y.length - 1]);
	}

	static TextView name(ListView list, int row) {
		return (TextView) list.getChildAt(row).findViewById(R.id.rankitem_name);
	}

	@Test
	public void subRankSelectsAndOpensMore() {
		// Items with id -1 open the more popup and are never reported, so heard ends as [2, 4].
		// Clicking row 1 selects id 2, colours its name with colors[4] and row 0 with colors[2].
		SubRankLayout ranks = new SubRankLayout(activity, null);
		ranks.rankSelectListener = this;
		ranks.rankItems.addAll(Arrays.asList(new RankItem(1, "畅销"), new RankItem(2, "新书"), new RankItem(-1, "更多")));
		ranks.moreRankItems.addAll(Arrays.asList(new RankItem(3, "完结"), new RankItem(4, "免费"), new RankItem(5, "女生"), new RankItem(6, "更多")));
		show(ranks, -1, -1);
		ListView list = ranks.rankListView;
		list.performItemClick(list.getChildAt(1), 1, 1);
		idle();
		ThemeManager.ThemeColor[] c = ThemeManager.getInstance().colors;
		assertEquals(c[4].iValue, name(list, 1).getCurrentTextColor());
		assertEquals(c[2].iValue, name(list, 0).getCurrentTextColor());
		list.performItemClick(list.getChildAt(2), 2, 2);
		idle();
		ListView more = (ListView) ranks.morePopup.getContentView();
		// Index 2 of getCompoundDrawables is the right-hand drawable, set on popup row 3.
		assertNotNull(name(more, 3).getCompoundDrawables()[2]);
		// Picking popup row 1, id 4, closes the popup and sets selectedRankId to 4.
		more.performItemClick(more.getChildAt(1), 1, 1);
		assertFalse(ranks.morePopup.isShowing());
		assertEquals(Arrays.asList(2, 4), heard);
		assertEquals(4, ranks.selectedRankId);
	}

	@Test
	public void tagsFillRowsShortestFirst() {
		TagsLinearLayout tags = new TagsLinearLayout(activity, null);
		tags.tagSelectListener = this;
		show(tags, 120, -1);
		tags.setTags(Arrays.asList("科幻小说合集", "言情", "武侠小说", "历史"));
		idle();
		List<String> shown = new ArrayList<String>();
		for (int r = 0; r < tags.getChildCount(); r++) {
			LinearLayout row = (LinearLayout) tags.getChildAt(r);
			int used = 0;
			// Each child's text is read, then its measured width is added to the row total.
			for (int i = 0; i < row.getChildCount(); used += row.getChildAt(i++).getMeasuredWidth())
				shown.add(((TextView) row.getChildAt(i)).getText().toString());
			assertTrue(row.getChildCount() == 1 || used <= 120);
		}
		assertEquals(Arrays.asList("历史", "言情", "武侠小说", "科幻小说合集"), shown);
		assertTrue(tags.getChildCount() > 1);
		((LinearLayout) tags.getChildAt(0)).getChildAt(1).performClick();
		assertEquals(Arrays.asList("言情"), heard);
	}

	static void settle(WheelView wheel) {
		// Each round moves the clock 20 ms and runs one task, up to 500 rounds. It must end with
		// the wheel stopped and its offset 0, that is, aligned to an item.
		for (int i = 0; i < 500 && wheel.scrolling; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertFalse(wheel.scrolling);
		assertEquals(0, wheel.scrollingOffset);
	}

	@Test
	public void wheelSettlesOnItems() {
		WheelView wheel = new WheelView(activity, null);
		wheel.adapter = this;
		show(wheel, -1, -1);
		int h = wheel.getItemHeight();
		// A slow drag (1000 ms steps) of 1.7 item heights settles on item 2. A fast drag of one
		// height from there ends on 4, the last of the five items.
		drag(wheel, 1000, 300, 300 - h * 17 / 10, 300 - h * 17 / 10);
		settle(wheel);
		assertEquals(2, wheel.currentItem);
		drag(wheel, 10, 300, 300 - h / 2, 300 - h);
		settle(wheel);
		assertEquals(4, wheel.currentItem);
		wheel.cyclic = true;
		// Once cyclic, a slow drag of 1.2 heights from item 4 goes one item on and wraps to 0 of
		// five.
		drag(wheel, 1000, 300, 300 - h * 6 / 5, 300 - h * 6 / 5);
		settle(wheel);
		assertEquals(0, wheel.currentItem);
	}

	@Test
	public void smallBarHeaderShrinksToMinHeight() {
		FrameLayout root = new FrameLayout(activity);
		SmallBarListView list = new SmallBarListView(activity, null);
		LinearLayout container = new LinearLayout(activity);
		FrameLayout header = new FrameLayout(activity);
		list.headerContainer = container;
		list.headerView = header;
		// zoomView is 300 tall in the container; barView is 200 tall in the list header.
		container.addView(list.zoomView = new View(activity), -1, 300);
		header.addView(list.barView = new View(activity), -1, 200);
		list.zoomHeight = 300;
		list.minHeight = 100;
		list.addHeaderView(header);
		String[] rows = new String[20];
		Arrays.fill(rows, "书");
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		list.setOnScrollListener(this);
		root.addView(list);
		root.addView(container, -1, -2);
		show(root, -1, -1);
		// The container starts at zoomHeight 300 and shrinks by the distance scrolled: 150 down
		// leaves 150. A further 400 stops at minHeight 100, and 600 back restores 300.
		assertEquals(300, container.getHeight());
		list.scrollListBy(150);
		idle();
		assertEquals(150, container.getHeight());
		list.scrollListBy(400);
		idle();
		assertEquals(100, container.getHeight());
		int heardBefore = scrolls;
		list.scrollListBy(-300);
		list.scrollListBy(-300);
		idle();
		assertEquals(300, container.getHeight());
		// The listener set through setOnScrollListener still hears the scrolls.
		assertTrue(scrolls > heardBefore);
	}

	@Test
	public void zoomHeaderFollowsScrollAndPull() {
		FrameLayout root = new FrameLayout(activity);
		ZoomOverScrollView scroll = new ZoomOverScrollView(activity, null);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < 4; i++)
			content.addView(new TextView(activity), -1, 300);
		scroll.addView(content);
		LinearLayout container = new LinearLayout(activity);
		scroll.headerContainer = container;
		container.addView(scroll.headerView = new View(activity), -1, 300);
		scroll.zoomHeight = 300;
		scroll.minHeight = 100;
		scroll.paddingAtBottom = true;
		root.addView(scroll);
		root.addView(container, -1, -2);
		show(root, -1, -1);
		// At scrollY 120 the container is 300 − 120 = 180; at 500 it stops at 100; at 0 it is 300
		// again.
		scroll.scrollTo(0, 120);
		idle();
		assertEquals(180, container.getHeight());
		scroll.scrollTo(0, 500);
		idle();
		assertEquals(100, container.getHeight());
		scroll.scrollTo(0, 0);
		idle();
		assertEquals(300, container.getHeight());
		long t = SystemClock.uptimeMillis();
		// A 100 px pull at the top makes the header 300 − scrollY tall and scales it by height /
		// 300. With scrollY at -50 the header would be 350 tall, scaled by about 1.17.
		touch(scroll, MotionEvent.ACTION_DOWN, t, 100);
		touch(scroll, MotionEvent.ACTION_MOVE, t + 500, 200);
		idle();
		int height = scroll.headerView.getHeight();
		assertEquals(300 - scroll.getScrollY(), height);
		assertEquals(height / 300f, scroll.headerView.getScaleX(), 0.01f);
		touch(scroll, MotionEvent.ACTION_UP, t + 1000, 200);
		// After release, 30 rounds of computeScroll and idle bring the header back to 300.
		for (int i = 0; i < 30; i++, idle())
			scroll.computeScroll();
		assertEquals(300, scroll.headerView.getHeight());
	}

	@Test
	public void letterIndexerJumpsListToSection() {
		// With sections "ABCD", section B maps to position 2 (Banana) and section C to 3
		// (lower-case cherry). Section D has no item and maps to 5, the list size. Position 4
		// (citrus) maps to section 2, and position 0, the empty string, to section 0.
		List<String> books = Arrays.asList("", "apple", "Banana", "cherry", "citrus");
		LetterSectionIndexer indexer = new LetterSectionIndexer(books, "ABCD");
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, books));
		// Only 100 px tall, so setSelection visibly moves the first visible row to 2.
		show(list, -1, 100);
		list.setSelection(indexer.getPositionForSection(1));
		idle();
		assertEquals(2, list.getFirstVisiblePosition());
		assertEquals(3, indexer.getPositionForSection(2));
		assertEquals(5, indexer.getPositionForSection(3));
		assertEquals(2, indexer.getSectionForPosition(4));
		assertEquals(0, indexer.getSectionForPosition(0));

		// A null item is passed over from either side, and sits in no section.
		indexer = new LetterSectionIndexer(new ReadCountingList("apple", null, "cherry"), "ABC");
		assertEquals(2, indexer.getPositionForSection(2));
		assertEquals(0, indexer.getSectionForPosition(1));
	}

	/** Items that fail a search reading them without end. */
	static final class ReadCountingList extends ArrayList<String> {
		int reads;

		ReadCountingList(String... items) {
			super(Arrays.asList(items));
		}

		@Override
		public String get(int index) {
			// The hundredth read fails the test, so a search that loops on the null item stops
			// with an error instead of hanging.
			assertTrue("the search reads without end", ++reads < 100);
			return super.get(index);
		}
	}
}
