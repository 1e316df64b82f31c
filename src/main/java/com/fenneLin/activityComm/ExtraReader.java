/*
 * Shows a one-page grid of downloadable reader resources: skins (type 1), reading fonts (type 2)
 * or reading themes (type 3), picked by an integer intent extra that defaults to 1. onCreate
 * creates the three storage directories, builds the grid and calls loadData, which reads the
 * locally registered entries from Config and asks ResourceStore for the remote list. The list
 * comes back through onRequestResult into refreshList, which marks matching entries installed and,
 * for skins, puts local-only skins in front. Taps preview, download or apply an entry, long taps
 * delete a skin after a dialog, and updateResourceState and installResource update the entry
 * matched by task name. currentSkinIndex is a position in the adapter's item list and has to be
 * kept in step whenever items are inserted or removed.
 */
package com.fenneLin.activityComm;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenneLin.R;
import com.fenneLin.activityManager.ActivityStack;
import com.fenneLin.activityManager.BaseActivity;
import com.fenneLin.adapter.GridPagerAdapter;
import com.fenneLin.adapter.RankListAdapter;
import com.fenneLin.application.MyApplication;
import com.fenneLin.bookstore.BookStoreStyleParser;
import com.fenneLin.config.Config;
import com.fenneLin.dialog.DialogBuilder;
import com.fenneLin.http.HttpManager;
import com.fenneLin.install.ResourceInstaller;
import com.fenneLin.resstore.ResMeta;
import com.fenneLin.resstore.ResourceCallback;
import com.fenneLin.resstore.ResourceStore;
import com.fenneLin.util.DisplayUtil;
import com.fenneLin.util.PathUtil;
import com.fenneLin.util.ThemeManager;
import com.fenneLin.views.AlignedTextView;
import com.fenneLin.views.GridUtil;
import com.fenneLin.views.NetRequestEmptyView;
import com.fenneLin.views.OnRangeChangeListener;
import com.fenneLin.views.TextIndicator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExtraReader extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, ResourceCallback, OnRangeChangeListener {
	/**
	 * onCreate adds exactly one GridView here, and the methods below cast pages.get(0) or
	 * pages.get(currentPage) to GridView, so anything else added to this list would break those
	 * casts.
	 */
	List<View> pages = new ArrayList<View>(4);
	private ViewPager viewPager;
	int currentPage = 0;
	private ImageView backButton;
	private ImageView shareButton;
	NetRequestEmptyView emptyView;
	TextIndicator indicator;
	private String themeDir;
	/**
	 * ttfs and themes stay null until loadData first reads them from Config; refreshList skips
	 * name matching for a type whose list is still null.
	 */
	private List<Map<String, Object>> ttfs;
	private List<Map<String, Object>> themes;
	/**
	 * Config.GetAppThemes first sets this as an index into skins, and refreshList then rewrites it
	 * as a position in the adapter's item list by matching names.
	 */
	int currentSkinIndex;
	/**
	 * Points at the application-wide MyApplication.skinCache, so clearing or filling it here
	 * changes that shared list too.
	 */
	private List<Map<String, Object>> skins;
	private final String[] tabTitles = new String[] { "字体", "主题" };
	String skinDir;
	private String ttfDir;
	/**
	 * 1 means skins, 2 fonts and 3 themes; it chooses the title, what loadData loads and which
	 * item layout the adapter uses.
	 */
	int resType;
	boolean dataChanged = false;
	View.OnClickListener actionClickListener = new ResourceActionListener(this);

	/**
	 * A missing file gives 0L, the same result as an existing empty file.
	 */
	public static long getFileLength(String path) {
		File file = new File(path);
		return file.exists() ? file.length() : 0L;
	}

	/**
	 * Both paths are canonicalized first, so ".." segments are resolved before the prefix test.
	 * The appended separator stops a sibling such as ".../Skin2/x" from matching the directory
	 * ".../Skin". An IOException counts as outside, and callers then skip the write or delete.
	 */
	private static boolean isInDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Rounded background with its own colors for the pressed state.
	 */
	static StateListDrawable createButtonDrawable(int normalColor, int normalStrokeColor, int pressedColor,
			int pressedStrokeColor) {
		StateListDrawable drawable = new StateListDrawable();
		// The same 16dp corner radius and 1dp stroke width are used for both states; only the
		// colors differ.
		float radius = DisplayUtil.dpToPx(16.0F);
		GradientDrawable normal = new GradientDrawable();
		normal.setShape(GradientDrawable.RECTANGLE);
		normal.setCornerRadius(radius);
		normal.setStroke(DisplayUtil.dpToPx(1.0F), normalStrokeColor);
		normal.setColor(normalColor);
		GradientDrawable pressed = new GradientDrawable();
		pressed.setShape(GradientDrawable.RECTANGLE);
		pressed.setCornerRadius(radius);
		pressed.setStroke(DisplayUtil.dpToPx(1.0F), pressedStrokeColor);
		pressed.setColor(pressedColor);
		// StateListDrawable uses the first state set that matches, and the empty set matches every
		// state, so the pressed entry has to be added before the normal one or it would never
		// show.
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[0], normal);
		return drawable;
	}

	// font and theme lists are shifted by two
	int toResType(int index) {
		// Example: with resType 2, index 0 gives 2 and index 1 gives 3; with resType 1 the index
		// comes back unchanged.
		return resType > 1 ? index + 2 : index;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.extra_reader_layout);
		String sdcard = PathUtil.sdcardPath;
		skinDir = sdcard + "/.iBook_tmp123/Resource/Skin/";
		ttfDir = sdcard + "/.iBook_tmp123/Resource/Ttf/";
		themeDir = sdcard + "/.iBook_tmp123/Resource/Theme/";

		// mkdirs does nothing when a directory already exists and reports failure only through its
		// ignored return value, so later file writes are where a missing directory would show up.
		new File(skinDir).mkdirs();
		new File(ttfDir).mkdirs();
		new File(themeDir).mkdirs();

		skins = MyApplication.skinCache;
		// loadData fills skins from Config only when it is empty, so clearing it here forces a
		// fresh read on every creation.
		skins.clear();

		resType = 1;
		String defIntent = getIntent().getStringExtra("default_intent_key");
		// A missing or empty extra keeps the default of 1; a non-numeric value makes parseInt
		// throw NumberFormatException.
		if (!TextUtils.isEmpty(defIntent)) {
			resType = Integer.parseInt(defIntent);
		}

		AlignedTextView titleText = (AlignedTextView) findViewById(R.id.title_text);
		titleText.resetStyle();
		titleText.setAlignment(2);
		// Any value other than 1 to 3 leaves the title unset, and loadData then starts no load.
		if (resType == 1) {
			titleText.setTitleText("个性皮肤");
		} else if (resType == 3) {
			titleText.setTitleText("阅读主题");
		} else if (resType == 2) {
			titleText.setTitleText("阅读字体");
		}

		emptyView = (NetRequestEmptyView) findViewById(R.id.emptyView);
		emptyView.setOnRetryListener(this);
		backButton = (ImageView) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		shareButton = (ImageView) findViewById(R.id.share_btn);
		shareButton.setOnClickListener(this);
		shareButton.setVisibility(View.INVISIBLE);
		indicator = (TextIndicator) findViewById(R.id.page_indicator);

		GridView grid = (GridView) getLayoutInflater().inflate(R.layout.grid_simple_style, null);
		// The GridView shows emptyView while it has no adapter or an empty one, which is the state
		// until the first store result arrives.
		grid.setEmptyView(emptyView);
		grid.setOnItemClickListener(this);
		grid.setOnItemLongClickListener(this);
		grid.setOnScrollListener(new ScrollListener());
		pages.add(grid);
		// With a single page there is nothing to switch between, so the tab indicator is hidden.
		indicator.setVisibility(View.GONE);
		GridPagerAdapter pagerAdapter = new GridPagerAdapter(pages);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentPage);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		// applySkin dereferences backButton, shareButton and indicator, so it has to run after
		// they are assigned above.
		applySkin();
		loadData();
	}

	/**
	 * Entries that are neither installed nor local start or resume a download; installed or local
	 * skin entries are applied as the current skin.
	 */
	void handleItemTap(int position) {
		GridView grid = (GridView) pages.get(currentPage);
		RankListAdapter adapter = (RankListAdapter) grid.getAdapter();
		List<?> items = adapter.dataSource.items;
		ResMeta.MResInfo ppres = (ResMeta.MResInfo) items.get(position);

		if (ppres.state != ResMeta.MResInfo.STATE_INSTALLED && ppres.state != ResMeta.MResInfo.STATE_LOCAL) {
			// A tap on an entry that is already downloading is ignored, so it is not queued a
			// second time.
			if (ppres.state == ResMeta.MResInfo.STATE_DOWNLOADING) {
				return;
			}
			// altUrl is used whenever url is null or empty.
			String url = TextUtils.isEmpty(ppres.url) ? ppres.altUrl : ppres.url;

			String filePath = null;
			// The target file is the entry name plus a per-type extension; for example a skin
			// named "Blue" gives skinDir + "Blue.isk".
			if (ppres.type == 1) {
				filePath = skinDir + ppres.name + ".isk";
			} else if (ppres.type == 2) {
				filePath = ttfDir + ppres.name + ".ttf";
			} else if (ppres.type == 3) {
				filePath = themeDir + ppres.name + ".jpg";
			}
			// Any type other than 1 or 2 maps to themeDir here.
			String baseDir = ppres.type == 1 ? skinDir : ppres.type == 2 ? ttfDir : themeDir;
			// If the name resolves to a path outside its type's directory, the tap does nothing
			// and no task is built.
			if (filePath != null && !isInDir(baseDir, filePath)) {
				return;
			}

			DownloadTask task = new DownloadTask();
			task.type = ppres.type;
			task.filePath = filePath;
			task.name = ppres.name;
			task.id = ppres.id;
			task.version = ppres.version;
			task.author = ppres.author;
			task.url = url;
			task.checksum = ppres.checksum;
			task.progress = 0;
			task.cover = ppres.cover;
			task.category = ppres.category;

			File file = new File(filePath);
			// When the target file already exists, the user is asked to re-download or install it
			// right away, and the choice goes to DownloadConfirmListener with the task and entry.
			if (file.exists()) {
				DialogBuilder.create(this, true)
						.setMessage("资源文件已存在，是否重新下载？")
						.setButtons("重新下载", "立即安装")
						.setCallback(new DownloadConfirmListener(this, task, ppres));
			} else {
				// When enqueueDownload returns true the task is resumed. Otherwise startDownload
				// is tried, and only its success marks the item downloading.
				if (ResourceInstaller.enqueueDownload(task)) {
					ResourceInstaller.resumeDownload(task);
					setResourceState(ppres, ResMeta.MResInfo.STATE_DOWNLOADING);
				} else if (ResourceInstaller.startDownload(task)) {
					setResourceState(ppres, ResMeta.MResInfo.STATE_DOWNLOADING);
					ResourceStore.markInstalled(ppres.type, ppres.id);
				}
			}
			return;
		}
		// set using
		if (ppres.type == 1 && currentSkinIndex != position) {
			// Position 0 is applied under the fixed name "reservename" instead of the entry's own
			// name.
			if (position == 0) {
				// initThemes runs before applyTheme so that a record added just before is part of
				// the list being applied.
				MyApplication.initThemes();
				if (MyApplication.applyTheme("reservename")) {
					currentSkinIndex = position;
				} else {
					// When applying fails, the Config record is deleted. A local-only entry is
					// then removed from the list, while a downloaded entry has its file deleted
					// and its state reset so that it can be downloaded again.
					if (Config.DeleteAppThemeByName(ppres.name)) {
						if (ppres.state == ResMeta.MResInfo.STATE_LOCAL) {
							items.remove(position);
							// Example: with currentSkinIndex 3, removing position 1 makes it 2, so
							// it still points at the same skin.
							if (position < currentSkinIndex)
								currentSkinIndex--;
						} else {
							String filePath = skinDir + ppres.name + ".isk";
							File file = new File(filePath);
							if (isInDir(skinDir, filePath))
								file.delete();
							ppres.state = ResMeta.MResInfo.STATE_NONE;
						}
					}
				}
			} else {
				// A skin with no Config record (id <= 0) is registered first, pointing at its file
				// in skinDir, so that applyTheme can find it.
				if (Config.GetSkinIdByName(ppres.name) <= 0)
					Config.AddSkinRecord(ppres.name, ppres.id, ppres.version, skinDir + ppres.name + ".isk");
				MyApplication.initThemes();
				if (MyApplication.applyTheme(ppres.name)) {
					currentSkinIndex = position;
				} else {
					if (Config.DeleteAppThemeByName(ppres.name)) {
						if (ppres.state == ResMeta.MResInfo.STATE_LOCAL) {
							items.remove(position);
							if (position < currentSkinIndex)
								currentSkinIndex--;
						} else {
							String filePath = skinDir + ppres.name + ".isk";
							File file = new File(filePath);
							if (isInDir(skinDir, filePath))
								file.delete();
							ppres.state = ResMeta.MResInfo.STATE_NONE;
						}
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Uses the entry's image list when it is non-empty, and otherwise a one-item list holding the
	 * thumbnail URL; the browser always opens at index 0. The cast needs images to really be an
	 * ArrayList.
	 */
	private static void showPreview(ResMeta.MResInfo ppres) {
		if (ppres.images != null && ppres.images.size() > 0) {
			Bundle bundle = new Bundle();
			ArrayList<String> iUrls = (ArrayList<String>) ppres.images;
			bundle.putStringArrayList("image_iUrls", iUrls);
			bundle.putInt("image_index", 0);
			bundle.putBoolean("skin_gallery", false);
			ActivityStack.launch(WebPictureBrowserFragment.class, bundle);
		} else {
			Bundle bundle = new Bundle();
			ArrayList<String> iUrls = new ArrayList<String>();
			iUrls.add(ppres.thumbUrl);
			bundle.putStringArrayList("image_iUrls", iUrls);
			bundle.putInt("image_index", 0);
			bundle.putBoolean("skin_gallery", false);
			ActivityStack.launch(WebPictureBrowserFragment.class, bundle);
		}
	}

	/**
	 * Called when a hardware key is down. Handles BACK key.
	 * 
	 * @param keyCode
	 *            The value in event.getKeyCode().
	 * @param event
	 *            Description of the key event.
	 * @return If you handled the event, return true. If you want to allow the event to be handled by
	 *         the next receiver, return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first BACK event (repeat count 0) finishes the activity, so holding the key
		// down does not call finish repeatedly.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			return true;
		}

		return false;
	}

	/**
	 * This hook acts like a destructor.
	 * <p>
	 * See {@link android.app.Activity#onDestroy Activity.onDestroy()}
	 */
	@Override
	protected void onDestroy() {
		// The store is released before the base class teardown runs.
		ResourceStore.release();
		super.onDestroy();
	}

	/**
	 * The type is read from the first entry, so every entry is treated as that type. Fonts and
	 * skins match a local name case-insensitively. A theme matches when the remote name starts
	 * with a local name, case-sensitively, so the local name "Sea" marks "Sea Blue" installed.
	 */
	private void refreshList(List<ResMeta.MResInfo> infos) {
		if (infos == null || infos.size() <= 0)
			return;

		int size = infos.size();
		int type = infos.get(0).type;
		for (int i = size - 1; i >= 0; i--) {
			ResMeta.MResInfo info = infos.get(i);
			String name = info.name;
			boolean found = false;
			if (type == 2 && (ttfs != null)) {
				for (Map<String, Object> ttf : ttfs) {
					String rname = (String) ttf.get("name");
					if (name.equalsIgnoreCase(rname)) {
						found = true;
						break;
					}
				}
			} else if (type == 3 && (themes != null)) {
				for (Map<String, Object> theme : themes) {
					String rname = (String) theme.get("name");
					if (name.startsWith(rname)) {
						found = true;
						break;
					}
				}
			} else if (type == 1 && (skins != null)) {
				for (Map<String, Object> skin : skins) {
					String rname = (String) skin.get("name");
					if (name.equalsIgnoreCase(rname)) {
						found = true;
						break;
					}
				}
			}
			if (found) {
				info.state = ResMeta.MResInfo.STATE_INSTALLED;
			}
		}
		// Local skins missing from the remote list are put at the front. Walking skins from last
		// to first while inserting at 0 keeps their Config order: for [A, B], B goes in first and
		// then A goes in front of it.
		if (type == 1) {
			// 添加标记 - 本地文件的
			for (int j = skins.size() - 1; j >= 0; j--) {
				Map<String, Object> skin = skins.get(j);
				String rname = (String) skin.get("name");
				boolean existing = false;
				for (int i = 0, s = infos.size(); i < s; i++) {
					String name = infos.get(i).name;
					if (rname.equalsIgnoreCase(name)) {
						existing = true;
						break;
					}
				}
				if ( !existing) {
					ResMeta.MResInfo info = new ResMeta.MResInfo();
					info.name = (String) skin.get("name");
					info.type = 1;
					info.state = ResMeta.MResInfo.STATE_LOCAL;
					// Each skin map needs a non-null "thumb" value, because toString is called on
					// it.
					info.thumbUrl = skin.get("thumb").toString();
					infos.add(0, info);
				}
			}

			// Converts currentSkinIndex from an index into skins to the matching position in
			// infos. It stays unchanged when no name matches, and it has to be a valid index into
			// skins.
			String curname = (String) skins.get(currentSkinIndex).get("name");
			for (int i = 0, s = infos.size(); i < s; i ++) {
				String name = infos.get(i).name;
				if (name.equalsIgnoreCase(curname)) {
					currentSkinIndex = i;
					break;
				}
			}
		}

		// If the grid already has an adapter, only notifyDataSetChanged is called; otherwise a new
		// data source wraps infos, with the item layout chosen by resType.
		GridView grid = getFirstGrid();
		RankListAdapter adapter = (RankListAdapter) grid.getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			ResourceDataSource dataSource = new ResourceDataSource(this, this, infos);
			grid.setAdapter(resType == 1 ? new RankListAdapter(dataSource, R.layout.item_skin) : new RankListAdapter(
					dataSource, R.layout.item_skintheme));
		}
	}

	/**
	 * Each local list is read from Config only once (skins while empty, fonts and themes while
	 * null), then a store load for the same type is started; its result arrives in
	 * onRequestResult. A click on emptyView also calls this as a retry.
	 */
	final void loadData() {
		if (resType == 1) {
			if (skins.size() <= 0) {
				currentSkinIndex = Config.GetAppThemes(skins);
			}
			ResourceStore.getInstance().load(1, this);
		} else if (resType == 2) {
			if (ttfs == null) {
				ttfs = Config.GetReadTtfs();
			}
			ResourceStore.getInstance().load(2, this);
		} else if (resType == 3) {
			if (themes == null) {
				themes = Config.GetReadThemes();
			}
			ResourceStore.getInstance().load(3, this);
		}
	}

	private GridView getFirstGrid() {
		return (GridView) pages.get(0);
	}

	@Override
	public boolean onRequestResult(int type, int result, List<?> items) {
		// 0 means success, Integer.MIN_VALUE means no more data, and every other value falls to
		// default; a Java switch matches the case labels whatever their order, so default does not
		// catch MIN_VALUE. The method always returns true.
		switch (result) {
			case 0:
				if (items != null) {
					@SuppressWarnings("unchecked")
					List<ResMeta.MResInfo> infos = (List<ResMeta.MResInfo>) items;
					refreshList(infos);
				}
				break;

			default:
				// When a skin request fails, the local skins are shown, all marked local so they
				// can still be applied, and the break skips the error message.
				if (type == 1) {
					// show the local skins when the request fails
					List<ResMeta.MResInfo> infos = new ArrayList<ResMeta.MResInfo>();
					for (int i = 0, size = skins.size(); i < size; i++) {
						Map<String, Object> skin = skins.get(i);
						ResMeta.MResInfo info = new ResMeta.MResInfo();
						info.name = (String) skin.get("name");
						info.type = 1;
						info.state = ResMeta.MResInfo.STATE_LOCAL;
						info.thumbUrl = skin.get("thumb").toString();
						infos.add(info);
					}
					GridView grid = getFirstGrid();
					RankListAdapter adapter = (RankListAdapter) grid.getAdapter();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					} else {
						ResourceDataSource dataSource = new ResourceDataSource(this, this, infos);
						grid.setAdapter(resType == 1 ? new RankListAdapter(dataSource, R.layout.item_skin) : new RankListAdapter(
								dataSource, R.layout.item_skintheme));
					}
					break;
				}
				// The error shows as a toast while the empty view is hidden, and otherwise as
				// empty-view status 2.
				if (emptyView.getVisibility() != View.VISIBLE) {
					Toast.makeText(this, "获取数据失败，请重试", Toast.LENGTH_SHORT).show();
				} else {
					emptyView.setStatus(2);
				}
				break;

			case Integer.MIN_VALUE:
				// Status 0 marks the empty view as having no data, and is used only while it is
				// visible.
				if (emptyView.getVisibility() != View.VISIBLE) {
					Toast.makeText(this, "~没有更多数据~", Toast.LENGTH_SHORT).show();
				} else {
					emptyView.setStatus(0);
				}
				break;
		}
		return true;
	}

	@Override
	public final void applySkin() {
		View view = findViewById(R.id.title_layout);
		view.setBackgroundDrawable(ThemeManager.getDrawable(R.drawable.common_titlebar_bcg));
		AlignedTextView ttv = (AlignedTextView) view.findViewById(R.id.title_text);
		// colors[0] of the current theme is used as the title text color.
		ttv.applyTextColor(ThemeManager.getCurrentTheme().colors[0].iValue);

		backButton.setBackgroundDrawable(ThemeManager.getDrawable(R.drawable.btn_left, 0));
		backButton.setImageDrawable(ThemeManager.getDrawable(R.drawable.common_title_back));

		shareButton.setBackgroundDrawable(ThemeManager.getDrawable(R.drawable.btn_left, 0));
		shareButton.setImageDrawable(ThemeManager.getDrawable(R.drawable.common_title_share));

		getWindow().getDecorView().setBackgroundDrawable(
				ThemeManager.getDrawable(R.drawable.common_background));

		// Every page grid gets the grid style again so it follows the current theme.
		for (int i = 0, size = pages.size(); i < size; i++) {
			GridView grid = (GridView) pages.get(i);
			GridUtil.applyGridStyle(grid);
		}
		// The indicator is refreshed only while it is visible, which is never after onCreate hides
		// it.
		if (indicator.getVisibility() == View.VISIBLE) {
			indicator.refreshSkin();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Resets the style parser and cancels every pending HTTP request from HttpManager.
		BookStoreStyleParser.reset();
		HttpManager.getInstance().cancelAll();
	}

	/**
	 * Called when a view has been clicked.
	 * 
	 * @param v
	 *            The view that was clicked.
	 */

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == shareButton) {
			Bundle bundle = new Bundle();
			bundle.putInt("res_type", resType);
			ActivityStack.launch(Activity_StarShareTopicTask.class, bundle);
		} else if (v == emptyView) {
			loadData();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {
		// Long presses act only on the skin screen and always return true, so a long press is
		// never also handled as a click.
		if (resType == 1) {
			// The skin in use and the one at position 0 are refused with a toast before any dialog
			// opens.
			if (currentSkinIndex == pos) {
				Toast.makeText(this, "~该皮肤正在使用,无法删除~", Toast.LENGTH_SHORT).show();
				return true;
			}
			if (pos == 0) {
				Toast.makeText(this, "~默认皮肤不能删除~", Toast.LENGTH_SHORT).show();
				return true;
			}

			GridView grid = (GridView) pages.get(0);
			RankListAdapter adapter = (RankListAdapter) grid.getAdapter();
			final List infos = adapter.dataSource.items;
			final ResMeta.MResInfo info = (ResMeta.MResInfo) infos.get(pos);

			// Only installed or local entries offer deletion; a long press on any other entry does
			// nothing. The removal itself is done by DeleteConfirmListener, which receives the
			// entry, the list, its position and the grid.
			if (info.state == ResMeta.MResInfo.STATE_INSTALLED || info.state == ResMeta.MResInfo.STATE_LOCAL) {
				final int position = pos;
				final GridView g = grid;
				DialogBuilder.create(this, true)
						.setMessage("确定删除\"" + info.name + "\"皮肤包？")
						.setButtons("删除", null)
						.setButtonColor(Color.WHITE, 0xffdcdcdc)
						.setCallback(new DeleteConfirmListener(this, info, infos, position, g));
			}
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// On the skin screen a tap only previews: entries not yet installed are previewed unless
		// they are downloading, and installed or local ones only when they are neither in use nor
		// at position 0. The other types go to handleItemTap.
		if (resType == 1) {
			GridView grid = ((GridView) pages.get(currentPage));
			RankListAdapter adapter = (RankListAdapter) grid.getAdapter();

			ResMeta.MResInfo info = (ResMeta.MResInfo) adapter.dataSource.items.get(pos);
			if (info.state != ResMeta.MResInfo.STATE_INSTALLED && info.state != ResMeta.MResInfo.STATE_LOCAL) {
				if (info.state != ResMeta.MResInfo.STATE_DOWNLOADING) {
					showPreview(info);
				}
			} else if (info.type == 1 && currentSkinIndex != pos && pos != 0) {
				// the skin in use and the default skin are not previewed
				showPreview(info);
			}
		} else {
			handleItemTap(pos);
		}
	}

	@Override
	public void onRangeChanged(int oldIndex, int newIndex) {
		// The same index is ignored so that the pager is not told to select the page it is already
		// on.
		if (oldIndex == newIndex) {
			return;
		}
		viewPager.setCurrentItem(newIndex);
	}

	/**
	 * Needs the first grid to already have an adapter, because notifyDataSetChanged is called on
	 * it without a null check.
	 */
	public final void setResourceState(ResMeta.MResInfo info, int state) {
		info.state = state;
		GridView grid = (GridView) pages.get(0);
		RankListAdapter adapter = (RankListAdapter) grid.getAdapter();
		adapter.notifyDataSetChanged();
	}

	public final void updateResourceState(DownloadTask task, int state) {
		// Skin tasks are handled only on the skin screen, and font or theme tasks only on a
		// non-skin one. Fonts and themes are not told apart: a type 2 task with resType 3 passes
		// this check and goes on to the name search.
		if (task.type == 1 && resType != 1 || task.type != 1 && resType == 1)
			return;

		GridView grid = (GridView) pages.get(0);
		RankListAdapter adapter = (RankListAdapter) grid.getAdapter();
		// Before the first store result there is no adapter and so nothing to update.
		if (adapter == null) {
			return;
		}
		List<?> items = adapter.dataSource.items;
		int count = items.size();
		ResMeta.MResInfo info = null;
		// Only the first entry whose name matches case-insensitively is updated; if none matches,
		// nothing changes.
		for (int i = 0; i < count; i++) {
			ResMeta.MResInfo item = (ResMeta.MResInfo) items.get(i);
			if (item.name.equalsIgnoreCase(task.name)) {
				info = item;
				break;
			}
		}
		if (info != null) {
			info.state = state;
			adapter.notifyDataSetChanged();
		}
	}

	public final void installResource(DownloadTask task) {
		if (task.type == 1) {
			// A null result from Config means the skin was not added, which this code reports as a
			// skin version that is too old.
			Map<String, Object> addSkin = Config.AddAppTheme(task.filePath, task.id, task.version);
			if (addSkin != null) {
				updateResourceState(task, ResMeta.MResInfo.STATE_INSTALLED);
			} else {
				// remove from download queue
				updateResourceState(task, ResMeta.MResInfo.STATE_NONE);
				Toast.makeText(this, "皮肤版本过低, 无法安装皮肤包", Toast.LENGTH_SHORT).show();
			}
		} else if (task.type == 2) {
			// For fonts and themes a failed Config add shows nothing and leaves the entry's state
			// as it was.
			if (Config.AddReadTtfs(task.name, task.filePath)) {
				Toast.makeText(this, "已添加到阅读字体库", Toast.LENGTH_SHORT).show();
				updateResourceState(task, ResMeta.MResInfo.STATE_INSTALLED);
			}
		} else if (task.type == 3) {
			if (Config.AddCustomTheme(task.cover, task.category, false, 0, task.filePath, task.name)) {
				Toast.makeText(this, "已添加到阅读主题库", Toast.LENGTH_SHORT).show();
				updateResourceState(task, ResMeta.MResInfo.STATE_INSTALLED);
			}
		}
	}
}
