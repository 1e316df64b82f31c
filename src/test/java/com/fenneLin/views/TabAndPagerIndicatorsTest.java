/*
 * Drives the app's tab strips, page-mark indicator and banner under Robolectric, each bound to one
 * ViewPager of three titled pages, or to three images for the banner. setUp builds a fresh
 * activity and pager before every test, and show places the widget above the pager and runs the
 * main looper so layout is done before any assertion. Tab listener calls are recorded as strings,
 * so a test checks both which callbacks fired and in what order. Tab text is checked through the
 * strings a tab passes to drawText; the triangle mark is checked by reading bitmap pixels.
 */
package com.fenneLin.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The tab strips, the pager indicator and the banner, each fed three pages in an activity. */
@RunWith(RobolectricTestRunner.class)
public class TabAndPagerIndicatorsTest {

	/**
	 * The first title is far longer than the others so that it overflows a narrow tab; the same
	 * array gives both the page text and the page titles.
	 */
	static final String[] TITLES = { "书架书架书架书架书架书架书架书架书架书架书架书架书架书架", "书城", "分类" };

	/** Three pages titled with TITLES. */
	static final class TitledAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity works because instantiateItem returns the page view itself as the key
			// object.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView page = new TextView(container.getContext());
			page.setText(TITLES[position]);
			// The adapter must add the page to the container itself; returning the view alone
			// would leave the pager with no child for that page.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}
	}

	/** Records what the tab listeners are told. */
	static final class Recorder implements OnTabSelectListener, OnTabReselectListener, OnTabClickListener {
		final List<String> calls = new ArrayList<String>();

		@Override
		public void onTabSelected(int index) {
			calls.add("select " + index);
		}

		@Override
		public void onTabReselected() {
			calls.add("reselect");
		}

		@Override
		public void onTabClicked(int index) {
			calls.add("click " + index);
		}
	}

	private Activity activity;
	private ViewPager pager;
	/**
	 * JUnit 4 creates a new test instance for each test method, so every test starts with an empty
	 * call list.
	 */
	private final Recorder recorder = new Recorder();

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so it can take content
		// views.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		pager = new ViewPager(activity);
		pager.setAdapter(new TitledAdapter());
	}

	/**
	 * Call at most once per test: the shared pager gets this root as its parent, and adding a view
	 * that already has a parent throws IllegalStateException.
	 */
	private void show(View view, int width) {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(view, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The 600-pixel width is one page width, which makes the fake drag of -300 in
		// tabPageIndicatorV2 exactly half a page.
		root.addView(pager, new LinearLayout.LayoutParams(600, 400));
		activity.setContentView(root);
		idle();
	}

	private static void idle() {
		// Robolectric's main looper is paused, so posted work such as layout passes only runs when
		// it is idled here.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tabPageIndicator() {
		TabPageIndicator tabs = new TabPageIndicator(activity, null);
		tabs.setViewPager(pager);
		tabs.setOnTabSelectListener(recorder);
		tabs.setOnTabReselectListener(recorder);
		// A narrow row caps the long first title at a third of it.
		show(tabs, 60);
		// 20 is 60 / 3, the row width from show split among three tabs.
		assertEquals(20, tabs.getChildAt(0).getWidth());
		assertEquals("书城", ((TextView) tabs.getChildAt(1)).getText().toString());
		assertTrue(tabs.getChildAt(0).isSelected());

		tabs.getChildAt(1).performClick();
		// The second click on the already selected tab must report a reselect, not a second
		// select.
		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());
		// Selecting a page in code must move the highlight without calling the listener, as the
		// call list below shows.
		pager.setCurrentItem(2);
		assertTrue(tabs.getChildAt(2).isSelected());
		assertEquals(Arrays.asList("select 1", "reselect"), recorder.calls);
	}

	@Test
	public void tabPageIndicatorV2() {
		TabPageIndicator_v2 strip = new TabPageIndicator_v2(activity, null);
		strip.setViewPager(pager);
		strip.setOnTabClickListener(recorder);
		show(strip, 600);
		GradientTabView first = (GradientTabView) strip.tabLayout.getChildAt(0);
		GradientTabView second = (GradientTabView) strip.tabLayout.getChildAt(1);
		assertEquals(center(first) - strip.indicatorWidth / 2, strip.indicatorLeft);
		// The selected tab is drawn at 1.125 times its size.
		assertEquals(1.125f, first.getScaleX(), 0.001f);

		// Dragging half a page toward page 1 sweeps both tabs' colours halfway and moves the mark.
		pager.beginFakeDrag();
		pager.fakeDragBy(-300);
		assertEquals(0.5f, first.offset, 0.01f);
		assertEquals(0.5f, second.offset, 0.01f);
		// 1.0625 is halfway between 1 and 1.125: half a drag grows the incoming tab by half the
		// selected scale.
		assertEquals(1.0625f, second.getScaleX(), 0.01f);
		assertEquals((center(first) + center(second)) / 2 - strip.indicatorWidth / 2, strip.indicatorLeft);

		second.performClick();
		// A click on the tab that is already selected is not reported again, so only one "click 1"
		// is recorded.
		second.performClick();
		// Runs the posted work started by the click so that the pager has reached page 1 before
		// the assertions.
		idle();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(second.isSelected());
		assertFalse(first.isSelected());
		assertEquals(Arrays.asList("click 1"), recorder.calls);
	}

	private static int center(View tab) {
		// Midpoint in parent coordinates, using integer division, the same units the test expects
		// for indicatorLeft.
		return tab.getLeft() + tab.getWidth() / 2;
	}

	/** Keeps the lines a tab draws; a tab that draws without end fails. */
	static final class TextCanvas extends Canvas {
		final List<String> lines = new ArrayList<String>();

		TextCanvas() {
			// A Canvas needs a target bitmap; its size doesn't matter because drawText is
			// overridden and draws nothing.
			super(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			// Turns a layout loop that never ends into a test failure once 50 lines have been
			// drawn.
			assertTrue("the tab draws without end", lines.size() < 50);
			lines.add(text);
		}
	}

	private List<String> drawTab(String text, int width) {
		GradientTabView tab = new GradientTabView(new TabPageIndicator_v2(activity, null), activity);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
		tab.setText(text);
		// updateText is called after setText and before layout and draw.
		tab.updateText();
		tab.layout(0, 0, width, 100);
		TextCanvas canvas = new TextCanvas();
		tab.draw(canvas);
		return canvas.lines;
	}

	/**
	 * Native graphics make text measurement and bitmap pixels real, which the glyph widths and
	 * getPixel check rely on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tabTextWrapsAndMarkFillsItsBounds() {
		// Each glyph is 20 wide: two fit a line of 45, and a lone glyph wider than the tab takes a line.
		assertEquals(Arrays.asList("书城", "书城", "书城"), drawTab("书城书城书城", 45));
		// Even a glyph wider than the 10-pixel tab is placed on a line of its own, so wrapping
		// still moves forward.
		assertEquals(Arrays.asList("书", "城"), drawTab("书城", 10));

		TriangleDrawable mark = new TriangleDrawable();
		mark.setColor(Color.RED);
		mark.setBounds(0, 0, 10, 10);
		// Setting the bounds a second time checks that the mark follows its latest bounds.
		mark.setBounds(0, 0, 40, 20);
		Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		mark.draw(new Canvas(bitmap));
		// y = 19 lies outside the first 10 by 10 bounds, so the pixel is red only if the triangle
		// fills the full 40 by 20 bounds near its bottom-left corner.
		assertEquals(Color.RED, bitmap.getPixel(4, 19));
	}

	@Test
	public void viewPagerIndicator() {
		ViewPagerIndicator marks = new ViewPagerIndicator(activity, null);
		// With three pages, a limit of 2 keeps every page instantiated from any position.
		pager.setOffscreenPageLimit(2);
		marks.setViewPager(pager);
		show(marks, 600);
		// On the first page the last mark steps back (clamped at 0 here); other marks step one page on.
		marks.getChildAt(2).performClick();
		assertEquals(0, marks.currentIndex);
		marks.getChildAt(1).performClick();
		assertEquals(1, marks.currentIndex);
		marks.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(2, marks.currentIndex);
		// A page change made in code also updates the indicator's current index.
		pager.setCurrentItem(0);
		assertEquals(0, marks.currentIndex);
	}

	@Test
	public void bannerViewGallery() {
		BannerViewGallery_New banner = new BannerViewGallery_New(activity, null);
		// Three ColorDrawables with distinct color ints stand in for the banner images.
		banner.setImages(new Drawable[] { new ColorDrawable(1), new ColorDrawable(2), new ColorDrawable(3) });
		// The banner holds its own pager, so it is shown alone rather than through show.
		activity.setContentView(banner);
		idle();
		// The label shows the position counted from 1, followed by the image count.
		assertEquals("1/3", banner.pageIndicator.getText().toString());
		banner.pager.setCurrentItem(2);
		assertEquals("3/3", banner.pageIndicator.getText().toString());
	}
}
