/*
 * A four-tab tile picker. Header labels and swipes move a ViewPager between three grids of
 * built-in icon paths and one grid of custom cells loaded from the JsonMaps database. Tapping an
 * item passes its path to the host activity's changeTile; the host must be a JsonMapsActivity when
 * type is 0 and an EditJsonMapsActivity otherwise. A cursor image under the headers slides between
 * quarter-width slots on each page change. Grids 2 to 4 get their adapters only the first time
 * their page is selected, and the context is cast to Activity throughout.
 */
package com.fennetia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennetia.activities.EditJsonMapsActivity;
import com.fennetia.activities.JsonMapsActivity;
import com.fennetia.activities.PicCutActivity;
import com.fennetia.adapter.CellAdapter;
import com.fennetia.adapter.IconAdapter;
import com.fennetia.common.Cell;
import com.fennetia.common.Flurry;
import com.fennetia.common.Icon;
import com.fennetia.editor.R;
import com.fennetia.sqlite.JsonMaps;

import java.util.ArrayList;
import java.util.List;

public class TileMenuView extends LinearLayout {
	private ImageView cursor;// 动画图片
	private TextView t1;// 页卡头标
	private TextView t2;
	private TextView t3;
	private TextView t4;
	private List<View> listViews; // Tab页面列表
	private IconAdapter adapter1 = null;
	private IconAdapter adapter2 = null;
	private IconAdapter adapter3 = null;
	private CellAdapter adapterCell = null;
	/**
	 * Left margin that centres the cursor bitmap inside one quarter of the screen width; set in
	 * InitImageView.
	 */
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private ViewPager mPager;// 页卡内容

	private View popView;
	private Drawable drawable;
	private Drawable drawable2;
	private Context mContext;
	private GridView gridView1;
	private GridView gridView2;
	private GridView gridView3;
	private GridView gridView4;
	private List<Icon> ls1;
	private List<Icon> ls2;
	private List<Icon> ls3;
	private List<Cell> ls4;
	/**
	 * 0 selects the "new map" host activity; any other value selects the edit host.
	 */
	private int type = 0;
	private String typeStr = "new";

	private static final int NEW_ICON_REQUEST_CODE = 10000;

	public TileMenuView(Context context, int type) {
		super(context);

		mContext = context;

		ls1 = new ArrayList<Icon>();
		ls2 = new ArrayList<Icon>();
		ls3 = new ArrayList<Icon>();
		ls4 = new ArrayList<Cell>();
		Icon icon = null;
		String path = "a_%s.png";
		// Builds the paths a_0.png through a_23.png, 24 per set; the b_ and c_ loops below follow
		// the same pattern.
		for (int j = 0; j < 24; j++) {
			icon = new Icon();
			String imgPath = String.format(path, j);
			icon.setPath(imgPath);
			ls1.add(icon);
		}

		path = "b_%s.png";
		for (int j = 0; j < 24; j++) {
			icon = new Icon();
			String imgPath = String.format(path, j);
			icon.setPath(imgPath);
			ls2.add(icon);
		}

		path = "c_%s.png";
		for (int j = 0; j < 24; j++) {
			icon = new Icon();
			String imgPath = String.format(path, j);
			icon.setPath(imgPath);
			ls3.add(icon);
		}

		this.type = type;
		// Overwrites the field's initial value, so only "New" or "Edit" is ever logged.
		typeStr = type == 0 ? "New" : "Edit";
		drawable = getResources().getDrawable(R.mipmap.hr_line);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		drawable2 = getResources().getDrawable(R.mipmap.hr_line_empty);
		// Uses the first drawable's minimum size, so both drawables get identical bounds.
		drawable2.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// Must run last, because the page listener created inside it reads state set above and
		// inside InitImageView.
		initPopView();
	}

	/**
	 * 菜单弹出
	 */
	private void initPopView() {
		// With a non-null root the layout is attached to this view and the root is returned, so
		// popView refers to this view itself.
		popView = LayoutInflater.from(mContext).inflate(R.layout.map_tile, this);

		// Runs before InitViewPager so that offset and bmpW are set when MapOnPageChangeListener
		// computes its step sizes.
		InitImageView(); // 初始化动画
		InitTextView(); // 初始化头部文字信息
		InitViewPager(); // 初始化页卡内容
	}

	/**
	 * 初始化头部的文字信息
	 */
	private void InitTextView() {
		t1 = (TextView) popView.findViewById(R.id.text1);
		t2 = (TextView) popView.findViewById(R.id.text2);
		t3 = (TextView) popView.findViewById(R.id.text3);
		t4 = (TextView) popView.findViewById(R.id.text4);

		t1.setOnClickListener(new MapOnClickListener(0));
		t2.setOnClickListener(new MapOnClickListener(1));
		t3.setOnClickListener(new MapOnClickListener(2));
		t4.setOnClickListener(new MapOnClickListener(3));
	}

	/**
	 * 初始化页卡内容
	 */
	private void InitViewPager() {

		mPager = (ViewPager) popView.findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		// The cast fails with ClassCastException unless the context is an Activity.
		LayoutInflater mInflater = ((Activity) mContext).getLayoutInflater();

		View view1 = mInflater.inflate(R.layout.lay1, null);
		View view2 = mInflater.inflate(R.layout.lay2, null);
		View view3 = mInflater.inflate(R.layout.lay3, null);
		View view4 = mInflater.inflate(R.layout.lay4, null);

		gridView1 = (GridView) view1.findViewById(R.id.gridview_1);
		// Only the first grid is filled here because page 0 is shown first; the others are filled
		// in onPageSelected.
		adapter1 = new IconAdapter(mContext, ls1);
		gridView1.setAdapter(adapter1);
		gridView1.setOnItemClickListener(listener);

		gridView2 = (GridView) view2.findViewById(R.id.gridview_2);
		gridView3 = (GridView) view3.findViewById(R.id.gridview_3);
		gridView4 = (GridView) view4.findViewById(R.id.gridview_4);
		gridView2.setOnItemClickListener(listener);
		gridView3.setOnItemClickListener(listener);
		gridView4.setOnItemClickListener(cellListener);
		ImageView add = (ImageView) view4.findViewById(R.id.map_add);
		add.setOnClickListener(addClickListener);

		listViews.add(view1);
		listViews.add(view2);
		listViews.add(view3);
		listViews.add(view4);

		mPager.setAdapter(new MapPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MapOnPageChangeListener());
	}

	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		cursor = (ImageView) popView.findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(mContext.getResources(),
				R.mipmap.hr_line).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Example: screen 1080 px and bitmap 100 px give 1080/4 = 270, then (270 - 100)/2 = 85.
		offset = (screenW / 4 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
		// Makes the cursor view exactly one tab wide, so translations are counted in tab widths.
		LinearLayout.LayoutParams params = new LayoutParams(
				screenW / 4, LayoutParams.WRAP_CONTENT);
		cursor.setLayoutParams(params);
	}

	/**
	 * 选择自定义
	 */
	public void select() {
		// When the pager moves to page 3, onPageSelected runs and loads the custom cells on first
		// use.
		mPager.setCurrentItem(3);
	}

	/**
	 * 刷新自定义贴图数据
	 */
	public void refreshDatabase(int pId) {
		// Before page 3 has been opened there is no adapter, and opening it later loads every cell
		// through queryCells.
		if (adapterCell == null) return;
		// ls4 is the list the cell adapter was built with, so it is refilled in place rather than
		// replaced; these rows keep the order queryCellsByPid returns.
		ls4.clear();
		List<Cell> ls = JsonMaps.getInstance(mContext).queryCellsByPid(pId);
		for (Cell c : ls) {
			ls4.add(c);
		}
		adapterCell.notifyDataSetChanged();
	}

	/**
	 * 头标点击监听
	 */
	public class MapOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MapOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// Selecting a page fires onPageSelected, which slides the cursor and lazily fills the
			// grid.
			mPager.setCurrentItem(index);
		}
	};
	
	/**
	 * 图片点击事件
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Set only on grids 1 to 3, whose adapters hold Icon items.
			Icon icon = (Icon) parent.getAdapter().getItem(position);
			if (type == 0) {
				JsonMapsActivity jActivity = (JsonMapsActivity) mContext;
				jActivity.changeTile(icon.getPath());
			} else {
				EditJsonMapsActivity jActivity = (EditJsonMapsActivity) mContext;
				jActivity.changeTile(icon.getPath());
			}
		}
	};

	/**
	 * 自定义图片点击事件
	 */
	private AdapterView.OnItemClickListener cellListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Set only on grid 4, whose adapter holds Cell items from ls4.
			Cell cell = (Cell) parent.getAdapter().getItem(position);
			if (type == 0) {
				JsonMapsActivity jActivity = (JsonMapsActivity) mContext;
				jActivity.changeTile(cell.getPath());
			} else {
				EditJsonMapsActivity jActivity = (EditJsonMapsActivity) mContext;
				jActivity.changeTile(cell.getPath());
			}
		}
	};

	/**
	 * PagerAdapter
	 */
	public class MapPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MapPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		/**
		 * Views live in mListViews for the whole lifetime, so removing one only detaches it and it
		 * can be added again later.
		 */
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		public void finishUpdate(View container) {

		}

		public int getCount() {
			return mListViews.size();
		}

		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View container) {

		}
	}

	/**
	 * 页卡切换监听
	 */
	public class MapOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Initialised when the listener is constructed, after InitImageView has run. With the
		 * example numbers, 85*2 + 100 = 270, exactly one quarter of a 1080 px screen.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		int three = one * 3;// 页卡1 -> 页卡4 偏移量

		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		public void onPageSelected(int position) {
			Animation animation = null;
			// Each case animates the cursor from the slot of the previous page (currIndex) to the
			// slot of the new page, with x positions 0, one, two and three.
			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, one, 0, 0);
				}
				// The grid adapter is built the first time this page is selected and reused
				// afterwards.
				if (adapter2 == null) {
					adapter2 = new IconAdapter(mContext, ls2);
					gridView2.setAdapter(adapter2);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, two, 0, 0);
				}
				if (adapter3 == null) {
					adapter3 = new IconAdapter(mContext, ls3);
					gridView3.setAdapter(adapter3);
				}
				break;
			case 3:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, three, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, three, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, three, 0, 0);
				}
				// Happens once; later changes to the cell list come through refreshDatabase.
				if (adapterCell == null) {
					// 数据库结果倒序加入，最新的在前
					List<Cell> ls = JsonMaps.getInstance(mContext).queryCells();
					int size = ls.size();
					// Example: a query result [A, B, C] becomes ls4 = [C, B, A].
					for (int i = size - 1; i >= 0; i--) ls4.add(ls.get(i));
					adapterCell = new CellAdapter(mContext, ls4);
					gridView4.setAdapter(adapterCell);
				}
				break;
			}
			// Stored before animating, so the next selection starts from this slot.
			currIndex = position;
			// Without fill-after the cursor would jump back to its matrix origin and no longer
			// match currIndex.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);

			// Logs the mode string and page index for every page selection.
			Flurry.mapsTiles(typeStr, position);
		}

	}

	private OnClickListener addClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The result comes back under request code 10000 to the host activity's
			// onActivityResult, not to this view.
			Intent intent = new Intent(mContext, PicCutActivity.class);
			((Activity) mContext).startActivityForResult(intent, NEW_ICON_REQUEST_CODE);
		}
	};
}
