/*
 * Shows a horizontally paged set of news columns with a tab strip, picking which stored column
 * list to load from the integer passed to newInstance. The column list is read once, with county
 * columns rewritten, and becomes two parallel structures: fragments and pagetitles, where index i
 * of each belongs to mColumns index i. The ViewPager adapter reads fragments and the
 * MagicIndicator navigator reads mColumns, and SimpleViewPagerDelegate keeps the two in step. When
 * the channel editor returns code 200, the lists are rebuilt in place and both adapters are
 * notified; any other result is forwarded to the first WebviewFragment found.
 */
package com.eldatix.app.ui.news;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldatix.app.Base.BaseFragment;
import com.eldatix.app.Base.BaseWebActivity;
import com.eldatix.app.R;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.download.DownLoadUtils;
import com.eldatix.app.helper.CountyHelper;
import com.eldatix.app.mode.BaseDataMode;
import com.eldatix.app.mode.Column;
import com.eldatix.app.ui.ChannelManangeActivity;
import com.eldatix.app.ui.my.UsercenterActivity;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.widget.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.SimpleViewPagerDelegate;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class NewsFragment extends BaseFragment {
	private ImageView add_cloumn;
	private CommonNavigator commonNavigator;
	private MagicIndicator magicIndicator;
	private PagerSlidingTabStrip indicator;
	private ImageView search;
	private ImageView garbageSortingImage;
	public MyViewPager news_content;
	private NewsFragmentAdapter adapter;
	private ArrayList<Column> mColumns;
	private ArrayList<Fragment> fragments;
	public Fragment currentDataFragment;
	private View rootview;
	private FrameLayout full_screen;
	private ImageView user_center;
	private LinearLayout search_layout;
	private String[] pagetitles;
	/**
	 * Chooses the storage key that init reads columns from; a value other than 0, 1 or 2 leaves
	 * mColumns null, so the bundled JSON list is used.
	 */
	int type = 0;        //type=0原有栏目   type=1在线查   type=2在线学


	/**
	 * The type goes in the arguments bundle because onCreateView reads it from getArguments(); a
	 * fragment built without this factory has null arguments and fails there.
	 */
	public static NewsFragment newInstance(int type) {
		NewsFragment newsFragment = new NewsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		newsFragment.setArguments(bundle);
		return newsFragment;
	}

	@Nullable @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout params in the root of news_fragment are not
		// applied against a container.
		rootview = inflater.inflate(R.layout.news_fragment, null);
		type = getArguments().getInt("type", 0);
		MobclickAgent.onEvent(getActivity(), "news");
		findviews(rootview);
		// The views must be found before init runs, because init sets visibility and listeners on
		// them.
		isPrepared = true;
		initdata();
		init();
		return rootview;
	}


	@Override protected void initdata() {

	}

	public void setFull_screen(FrameLayout full_screen) {
		this.full_screen = full_screen;
	}

	private void findviews(View v) {
		magicIndicator = (MagicIndicator) v.findViewById(R.id.magic_indicator);
		news_content = (MyViewPager) v.findViewById(R.id.news_content);
		add_cloumn = (ImageView) v.findViewById(R.id.add_cloumn);
		search = (ImageView) v.findViewById(R.id.search);
		search_layout = (LinearLayout) v.findViewById(R.id.search_layout);
		user_center = (ImageView) v.findViewById(R.id.user_center);
		garbageSortingImage = (ImageView) v.findViewById(R.id.garbage_sorting);
		// Opens the in-app web page by passing a BaseDataMode whose titleurl is set, under the
		// "data" extra that BaseWebActivity reads.
		garbageSortingImage.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				BaseDataMode dataMode=new BaseDataMode();
				dataMode.setTitleurl("http://garbage.newsportal.example");
				Intent intent=new Intent(v.getContext(),BaseWebActivity.class);
				intent.putExtra("data",dataMode);
				startActivity(intent);
			}
		});


	}

	private void init() {
		fragments = new ArrayList<>();
		// Hidden first so only type 0 shows it again; types 1 and 2 keep it gone.
		garbageSortingImage.setVisibility(View.GONE);
		if (type == 0) {
			add_cloumn.setVisibility(View.VISIBLE);
			garbageSortingImage.setVisibility(View.VISIBLE);
			mColumns = (ArrayList<Column>) application.readObject("user_column");
		}

		if (1 == type) {
			add_cloumn.setVisibility(View.GONE);
			mColumns = (ArrayList<Column>) application.readObject("column_zai_xian_cha");
		}

		if (2 == type) {
			add_cloumn.setVisibility(View.GONE);
			mColumns = (ArrayList<Column>) application.readObject("column_zai_xian_xue");
		}


		// A null or empty stored list, such as on first launch or an unknown type, falls back to
		// the column list held as JSON in the string resource.
		if (mColumns == null || mColumns.size() == 0) {
			Gson gson = new Gson();
			mColumns = gson.fromJson(getResources().getString(R.string.colmuns), new TypeToken<List<Column>>() {
			}.getType());
		}

		for (Column column : mColumns) {
			// A classid of "2" marks a placeholder for a county column; when CountyHelper finds
			// the county for getAreasub(), its path, name, id and image replace the placeholder's.
			if ("2".equals(column.getClassid())) { //在线查县区栏目
				Column county = CountyHelper.getHelper().getCounty(column.getAreasub());
				if (county != null) {
					column.setClasspath(county.getClasspath());
					column.setAreaName(county.getClassname());
					column.setClassid(county.getClassid());
					column.setAreaBackgroup(county.getClassimg());
					// classid is overwritten with the county's id, so bclassid keeps the "2" to
					// record that the column came from a placeholder.
					column.setBclassid("2");
				}
			}

			initFragment(column);
		}
		// Titles are built after every fragment exists, so pagetitles and fragments have the same
		// length when the adapter reads them.
		updatePageTitle();
		// 初始化ViewPager的数据
		adapter = new NewsFragmentAdapter(getChildFragmentManager());
		// Keeps two pages loaded on each side of the current one, so nearby columns are not
		// rebuilt on every swipe.
		news_content.setOffscreenPageLimit(2);
		news_content.setAdapter(adapter);


		commonNavigator = new CommonNavigator(getActivity());
		commonNavigator.setEnablePivotScroll(true);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				// Counts columns, not fragments; the two match because initFragment adds exactly
				// one fragment per column.
				return mColumns != null ? mColumns.size() : 0;
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(getActivity());
				commonPagerTitleView.setContentView(R.layout.indicator_content);
				final ImageView imageView = (ImageView) commonPagerTitleView.findViewById(R.id.indicator_image);
				final TextView textView = (TextView) commonPagerTitleView.findViewById(R.id.indicator_title);
				if (mColumns != null && mColumns.get(index) != null) {
					// A column with a non-empty classimg shows an image tab instead of its text
					// name.
					if (mColumns.get(index).getClassimg() != null && !"".equals(mColumns.get(index).getClassimg())) {
						textView.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
						// The image is cached under the last path segment of classimg, so
						// "a/b/icon.png" is read from the local cache directory as "icon.png".
						String[] pathParts = mColumns.get(index).getClassimg().split("/");
						Drawable drawable = Drawable.createFromPath(AppConfig.SP_KEY_LOCAL_CACHE + "/" + pathParts[pathParts.length - 1]);
						if (drawable == null) {
							DownLoadUtils.getInstacne();
							// The listener is set before download starts, and on success it loads
							// the same cache path again into this tab's ImageView.
							DownLoadUtils.setDownloadLisenter(new DownLoadUtils.DownloadLisenter() {
								@Override
								public void OnSuccess(File file) {
									Drawable draw = Drawable.createFromPath(AppConfig.SP_KEY_LOCAL_CACHE + "/" + pathParts[pathParts.length - 1]);
									imageView.setImageDrawable(draw);
								}

								@Override
								public void OnFilde() {

								}
							});
							DownLoadUtils.download(CommonUtils.getURL(mColumns.get(index).getClassimg()));
						} else {
							imageView.setImageDrawable(drawable);
						}
					} else {
						textView.setVisibility(View.VISIBLE);
						imageView.setVisibility(View.GONE);
						textView.setText(mColumns.get(index).getClassname());
					}
				}

					commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
						// Records the selected page as currentDataFragment and calls
						// onHiddenChanged(false) on it, so that page can react to becoming
						// visible; any playing video is stopped.
						@Override public void onSelected(int index, int totalCount) {
							//选中
							currentDataFragment = fragments.get(index);

							fragments.get(index).onHiddenChanged(false);

							textView.setTextColor(getResources().getColor(R.color.theme_default));
							//停止播放视频
							JCVideoPlayer.stopNowPlay();

						}

						@Override public void onDeselected(int index, int totalCount) {
							//未选中
							textView.setTextColor(getResources().getColor(R.color.common_text));

						}

						@Override
						public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
							// Shrinks the tab image linearly from 1.1 to 0.8 as the page is left;
							// at leavePercent 0.5 the scale is 0.95.
							imageView.setScaleX(1.1f + (-0.3f) * leavePercent);
							imageView.setScaleY(1.1f + (-0.3f) * leavePercent);
						}


						@Override
						public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
							// Grows the tab image from 0.8 to 1.1 as the page is entered, the
							// mirror of onLeave.
							imageView.setScaleX(0.8f + 0.3f * enterPercent);
							imageView.setScaleY(0.8f + 0.3f * enterPercent);

						}
					});
					commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							news_content.setCurrentItem(index);
						}
					});


					return commonPagerTitleView;

			}


			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setMode(1);
				indicator.setColors(getResources().getColor(R.color.theme_default));//indicator颜色
				return indicator;
			}
		});
		magicIndicator.setNavigator(commonNavigator);
		// Routes ViewPager scroll and selection events to the navigator, which drives the title
		// callbacks above.
		magicIndicator.setDelegate(new SimpleViewPagerDelegate(news_content));


		add_cloumn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ChannelManangeActivity.class);
				// Request code 1 is the one onActivityResult checks to rebuild the columns.
				startActivityForResult(intent, 1);
			}
		});
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchNewsActivity.class);
				startActivity(intent);
			}
		});

		search_layout.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(getContext(), SearchNewsActivity.class);
				startActivity(it);
			}
		});
		user_center.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(getContext(), UsercenterActivity.class);
				startActivity(it);
			}
		});


	}

	/**
	 * Pages come from the shared fragments list, so whoever changes that list must call
	 * notifyDataSetChanged.
	 */
	class NewsFragmentAdapter extends FragmentPagerAdapter {
		public NewsFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public long getItemId(int position) {
			// Ids come from the fragment instance, so after the columns change a new fragment at
			// the same position gets a new id and FragmentPagerAdapter builds a new page instead
			// of reusing the old one.
			return fragments.get(position).hashCode();//栏目变更后按新的Fragment建页面
		}

		@Override
		public int getItemPosition(Object object) {
			// Tells the ViewPager that every existing page is gone on each notify, so all pages
			// are looked up again from the rebuilt list.
			return POSITION_NONE;
		}


		@Override
		public CharSequence getPageTitle(int position) {
			return pagetitles[position];
		}
	}


	/*
	根据栏目动态创建不同的Fragment
	 */
	private void initFragment(Column column) {
		// A classid of "1" gets the import news page; otherwise a column whose showtype equals the
		// fixed escaped value is shown as a web page built from the site prefix plus its
		// classpath, and any other column gets a news list.
		if ("1".equals(column.getClassid())) {
			ImportNewsFragment importNewsFragment = ImportNewsFragment.newInstance(column);
			fragments.add(importNewsFragment);
		}  else {
			if ("\u5916\u94fe".equals(column.getShowtype())) {
				Column web = new Column();
				web.setClasspath("http://www.newsportal.example" + column.getClasspath());
				fragments.add(WebviewFragment.newInstance(getActivity(), web));
			} else {
				fragments.add(NewsDataFragment.newInstance(getActivity(), column));
			}
		}
	}

	/*
	页面标题
	 */
	private void updatePageTitle() {
		// If mColumns is null, the previous titles are kept.
		if (mColumns != null) {
			pagetitles = new String[mColumns.size()];
			int i = 0;
			for (Column item : mColumns) {
				pagetitles[i] = item.getClassname();
				i += 1;
			}
		}

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 200 is what the channel editor returns with the new list; data must then
		// carry a "usercolumn" extra.
		if (requestCode == 1) {

			if (resultCode == 200) {

				// mColumns is cleared and refilled rather than replaced, so the navigator adapter,
				// which reads the field, sees the new contents.
				mColumns.clear();

				Bundle bundle = data.getExtras();
				ArrayList<Column> new_colmns = (ArrayList<Column>) bundle.getSerializable("usercolumn");
				mColumns.addAll(new_colmns);
				// The fragments are rebuilt in column order, with the same county rewrite as in
				// init, to keep index i of fragments, mColumns and pagetitles aligned.
				fragments.clear();
				for (Column column : mColumns) {
					if ("2".equals(column.getClassid())) { //在线查县区栏目
						Column county = CountyHelper.getHelper().getCounty(column.getAreasub());
						if (county != null) {
							column.setClasspath(county.getClasspath());
							column.setAreaName(county.getClassname());
							column.setClassid(county.getClassid());
							column.setAreaBackgroup(county.getClassimg());
							column.setBclassid("2");
						}


					}
					initFragment(column);
				}

				updatePageTitle();
				// 更新指示器和页面
				commonNavigator.getAdapter().notifyDataSetChanged();

				adapter.notifyDataSetChanged();
				onCreate(null);

				return;
			}
		}
		// Results that the column editor does not handle go to the first WebviewFragment only; the
		// loop returns after one match.
		for (Fragment fragment : fragments) {
			if (fragment instanceof WebviewFragment) {
				fragment.onActivityResult(requestCode, resultCode, data);
				return;
			}
		}
	}

	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);


	}
}
