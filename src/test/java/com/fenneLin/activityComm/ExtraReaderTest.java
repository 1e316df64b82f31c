/*
 * Drives ExtraReader against a ReaderServer serving a temp "res" folder. The folder holds skins
 * (.isk), fonts (.ttf) and reading pictures (.jpg). The type extra picks which list is shown: "1"
 * or null for skins, "2" for fonts, "3" for pictures. Server work finishes on other threads, so
 * tests poll with pump and await until the adapter or an item's state changes. Downloads go under
 * a temp sdcardPath, and the current theme is reset before each test.
 */
package com.fenneLin.activityComm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneLin.R;
import com.fenneLin.adapter.RankListAdapter;
import com.fenneLin.application.MyApplication;
import com.fenneLin.config.Config;
import com.fenneLin.config.OnlineParams;
import com.fenneLin.resstore.ResMeta;
import com.fenneLin.util.PathUtil;
import com.fenneLin.util.ThemeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import readerserver.ReaderServer;

/** The resource store screen (ExtraReader) against the server stand-in, one test a job. */
@RunWith(RobolectricTestRunner.class)
public class ExtraReaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private ReaderServer server;
	/**
	 * The skin has version 1 and five ARGB colours. summer.isk changes only the first colour.
	 * old.isk has version 0, which the mistakes test expects to be refused with a version toast.
	 */
	private static final String SPRING = "skin_version=1\ncolors=#FF112233,#FF222222,#FF333333,#FF444444,#FF555555\n";

	@Before
	public void setUp() throws Exception {
		File res = tmp.newFolder("res");
		put(new File(res, "spring.isk"), SPRING);
		put(new File(res, "summer.isk"), SPRING.replace("112233", "445566"));
		put(new File(res, "old.isk"), "skin_version=0\n");
		// Copies a real PNG so the preview test has an image that decodes into a drawable.
		Files.copy(new File("src/main/res/drawable/btn_left.png").toPath(), new File(res, "spring.png").toPath());
		put(new File(res, "kai.ttf"), "kai font");
		put(new File(res, "song.ttf"), "song font");
		put(new File(res, "night.jpg"), "night picture");
		put(new File(res, "paper.jpg"), "paper picture");
		server = new ReaderServer(tmp.getRoot());
		OnlineParams.host = server.url();
		PathUtil.sdcardPath = tmp.newFolder("sd").getPath();
		// Starts each test from the default theme, whose first colour is 0xFFFFFFFF in
		// skinAppliesAndDeletes.
		ThemeManager.setCurrentTheme(null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void put(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	/**
	 * The "default_intent_key" extra selects the resource list, as listed above.
	 */
	private static ExtraReader start(String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExtraReader.class);
		intent.putExtra("default_intent_key", type);
		return Robolectric.buildActivity(ExtraReader.class, intent).setup().get();
	}

	/**
	 * The short sleep lets worker threads progress. Idling then runs main-looper tasks due within
	 * the next 20 ms.
	 */
	private static void pump() throws InterruptedException {
		Thread.sleep(5);
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
	}

	private static GridView grid(ExtraReader r) {
		return (GridView) r.pages.get(0);
	}

	/** Waits for the list, and for item pos (when not -1) to reach state. */
	private static List<ResMeta.MResInfo> await(ExtraReader r, int pos, int state) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			RankListAdapter a = (RankListAdapter) grid(r).getAdapter();
			if (a != null && (pos < 0 || ((ResMeta.MResInfo) a.dataSource.items.get(pos)).state == state))
				return a.dataSource.items;
			pump();
		}
		throw new AssertionError("no answer");
	}

	/**
	 * Builds a fresh row with no recycled view, so the row reflects the item's current state
	 * without a layout pass.
	 */
	private static View row(ExtraReader r, int pos) {
		return grid(r).getAdapter().getView(pos, null, grid(r));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static ArrayList<View> dialogViews(String text) {
		ArrayList<View> found = new ArrayList<View>();
		// Matches every view in the latest dialog whose text contains the given text.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found;
	}

	/** The button comes after the message, which may hold the same word. */
	private static void clickDialog(String label) {
		ArrayList<View> found = dialogViews(label);
		// For example, "删除" can appear in both the message and the button, so the last match is
		// clicked.
		found.get(found.size() - 1).performClick();
	}

	@Test
	public void listShowsItemsAndStates() throws Exception {
		// Registering the font locally before the screen opens makes item 0 installed, while song
		// stays not downloaded.
		put(new File(tmp.getRoot(), "kai.ttf"), "kai");
		Config.AddReadTtfs("kai", new File(tmp.getRoot(), "kai.ttf").getPath());
		ExtraReader r = start("2");
		List<ResMeta.MResInfo> items = await(r, -1, 0);
		assertEquals(ResMeta.MResInfo.STATE_INSTALLED, items.get(0).state);
		View row = row(r, 1);
		assertEquals("song", text(row, R.id.res_name));
		assertEquals("未下载", text(row, R.id.res_state));

		put(new File(PathUtil.sdcardPath, "winter.isk"), SPRING);
		assertNotNull(Config.AddAppTheme(PathUtil.sdcardPath + "/winter.isk", 0, 0));
		// A skin registered from sdcardPath is listed right after the default skin, ahead of the
		// server's skins, with STATE_LOCAL.
		items = await(start(null), -1, 0);
		assertEquals("默认皮肤,winter,old,spring,summer", names(items));
		assertEquals(ResMeta.MResInfo.STATE_LOCAL, items.get(1).state);
	}

	private static String names(List<ResMeta.MResInfo> items) {
		String s = "";
		for (ResMeta.MResInfo info : items)
			s += (s.isEmpty() ? "" : ",") + info.name;
		return s;
	}

	@Test
	public void failedLoadShowsLocalSkinsOrStatusAndRetries() throws Exception {
		// With the server down, the skin list still holds the default skin, while the picture list
		// shows a failure status instead.
		server.stop();
		assertEquals("默认皮肤", names(await(start("1"), -1, 0)));
		ExtraReader r = start("3");
		// Waits up to 500 pumps for the status text to replace the loading text.
		for (int i = 0; i < 500 && !r.emptyView.getText().toString().startsWith("获取"); i++)
			pump();
		assertEquals("获取数据失败，点击重试", r.emptyView.getText().toString());
		// A new server may listen at a new address, so host is set again before the retry tap.
		server = new ReaderServer(tmp.getRoot());
		OnlineParams.host = server.url();
		r.emptyView.performClick();
		assertEquals("night,paper", names(await(r, -1, 0)));
	}

	@Test
	public void tapDownloadsAndInstalls() throws Exception {
		ExtraReader r = start("3");
		await(r, -1, 0);
		grid(r).performItemClick(null, 0, 0);
		await(r, 0, ResMeta.MResInfo.STATE_INSTALLED);
		// Pictures are stored in a Theme folder beside skinDir. A finished download leaves no .tmp
		// file behind.
		File theme = new File(r.skinDir, "../Theme");
		assertEquals("night picture", read(new File(theme, "night.jpg")));
		assertFalse(new File(theme, "night.jpg.tmp").exists());
		assertEquals("night", Config.GetReadThemes().get(0).get("name"));

		// The stale local file makes a second tap ask before downloading again. Confirming
		// replaces the content and adds a second registered theme.
		put(new File(theme, "paper.jpg"), "stale");
		grid(r).performItemClick(null, 1, 0);
		assertEquals(1, dialogViews("资源文件已存在，是否重新下载？").size());
		clickDialog("重新下载");
		await(r, 1, ResMeta.MResInfo.STATE_INSTALLED);
		assertEquals("paper picture", read(new File(theme, "paper.jpg")));
		assertEquals(2, Config.GetReadThemes().size());
	}

	@Test
	public void mistakesStartNothingOrAreDropped() throws Exception {
		ExtraReader r = start("1");
		List<ResMeta.MResInfo> items = await(r, -1, 0);
		// A name that climbs out of the folder must start no download and open no dialog.
		items.get(3).name = "../Ttf/summer";
		r.handleItemTap(3);
		assertEquals(ResMeta.MResInfo.STATE_NONE, items.get(3).state);
		assertNull(ShadowDialog.getLatestDialog());

		row(r, 1).findViewById(R.id.res_action).performClick();
		await(r, 1, ResMeta.MResInfo.STATE_NONE);
		assertEquals("皮肤版本过低, 无法安装皮肤包", ShadowToast.getTextOfLatestToast());

		r.handleItemTap(2);
		await(r, 2, ResMeta.MResInfo.STATE_INSTALLED);
		// Corrupting an installed skin file makes the next tap drop it. The file is deleted, the
		// current skin index stays 0, and a fresh screen shows it as not downloaded.
		put(new File(r.skinDir, "spring.isk"), "broken");
		r.handleItemTap(2);
		assertEquals(ResMeta.MResInfo.STATE_NONE, items.get(2).state);
		assertFalse(new File(r.skinDir, "spring.isk").exists());
		assertEquals(0, r.currentSkinIndex);
		r = start("1");
		await(r, -1, 0);
		assertEquals("未下载", text(row(r, 1), R.id.res_state));
	}

	@Test
	public void skinAppliesAndDeletes() throws Exception {
		ExtraReader r = start("1");
		await(r, -1, 0);
		// The first tap on the action button downloads the skin, and the second applies it. The
		// title's text colour proves the screen was reskinned.
		row(r, 2).findViewById(R.id.res_action).performClick();
		await(r, 2, ResMeta.MResInfo.STATE_INSTALLED);
		row(r, 2).findViewById(R.id.res_action).performClick();
		assertEquals(0xFF112233, ThemeManager.getCurrentTheme().colors[0].iValue);
		assertEquals(0xFF112233, ((TextView) r.findViewById(R.id.title_text)).getCurrentTextColor());
		assertEquals("使用中", text(row(r, 2), R.id.res_state));
		// Clearing the in-memory theme and skin cache, then rerunning onCreate, shows that the
		// chosen skin was saved and is restored.
		ThemeManager.setCurrentTheme(null);
		MyApplication.skinCache.clear();
		((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
		assertEquals(0xFF112233, ThemeManager.getCurrentTheme().colors[0].iValue);
		r = start("1");
		await(r, -1, 0);
		assertEquals("使用中", text(row(r, 2), R.id.res_state));
		// Long presses refuse to delete the skin in use and the default skin. Switching back to
		// the default skin then allows spring to be deleted.
		r.onItemLongClick(grid(r), null, 2, 0);
		assertEquals("~该皮肤正在使用,无法删除~", ShadowToast.getTextOfLatestToast());
		r.onItemLongClick(grid(r), null, 0, 0);
		assertEquals("~默认皮肤不能删除~", ShadowToast.getTextOfLatestToast());

		row(r, 0).findViewById(R.id.res_action).performClick();
		assertEquals(0xFFFFFFFF, ThemeManager.getCurrentTheme().colors[0].iValue);
		r.onItemLongClick(grid(r), null, 2, 0);
		clickDialog("删除");
		await(r, 2, ResMeta.MResInfo.STATE_NONE);
		assertFalse(new File(r.skinDir, "spring.isk").exists());
		// Deleting the skin also removes its registration, so the lookup falls back to 0.
		assertEquals(0, Config.GetSkinIdByName("spring"));
		r = start("1");
		await(r, -1, 0);
		assertEquals("未下载", text(row(r, 2), R.id.res_state));
	}

	@Test
	public void previewShowsPictures() throws Exception {
		ExtraReader r = start("1");
		await(r, -1, 0);
		// Tapping a skin that is not downloaded opens the picture browser on the server's preview
		// URL. The test then waits for that image to load.
		grid(r).performItemClick(null, 2, 0);
		Intent intent = shadowOf(r).getNextStartedActivity();
		assertEquals(server.url() + "/res/file/spring.png", intent.getStringArrayListExtra("image_iUrls").get(0));
		WebPictureBrowserFragment browser = Robolectric.buildActivity(WebPictureBrowserFragment.class, intent).setup().get();
		ImageView image = (ImageView) browser.pages.get(0);
		for (int i = 0; i < 500 && image.getDrawable() == null; i++)
			pump();
		assertNotNull(image.getDrawable());
	}

	@Test
	public void backFinishesAndShareScreenShowsType() throws Exception {
		ExtraReader r = start("2");
		r.findViewById(R.id.back_btn).performClick();
		assertTrue(r.isFinishing());
		r = start("2");
		assertTrue(r.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(r.isFinishing());
		// The share button is hidden on the font list.
		assertEquals(View.INVISIBLE, r.findViewById(R.id.share_btn).getVisibility());

		Intent intent = new Intent(r, Activity_StarShareTopicTask.class).putExtra("res_type", 2);
		Activity_StarShareTopicTask share = Robolectric.buildActivity(Activity_StarShareTopicTask.class, intent).setup().get();
		share.topicText.setText("好字体");
		share.onClick(null);
		// The started intent wraps the actual send intent in EXTRA_INTENT. Its subject comes from
		// res_type 2.
		Intent sent = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("好字体", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("阅读字体", sent.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
