/*
 * Hosts four swipeable tabs in a ViewPager: dynasty, poet, place and theme, with a row of titles
 * and a thin cursor bar beneath them. initImage must run before paging starts because both the
 * cursor width and the slide step come from offset, a quarter of the screen width. Title taps and
 * swipes both go through the pager, so only the page-change listener moves the cursor and
 * recolours the titles. If the launching intent carries a non-empty MessageContent, a
 * forced-logout dialog is shown first.
 */
package com.obdedex.shici;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdedex.shici.adapter.MyFragmentPagerAdapter;
import com.obdedex.shici.fragment.AddressFragment;
import com.obdedex.shici.fragment.DynastyFragment;
import com.obdedex.shici.fragment.PoetFragment;
import com.obdedex.shici.fragment.ThemeFragment;
import com.obdedex.shici.util.ScreenUtil;

import java.util.ArrayList;

public class CircleActivity extends FragmentActivity implements View.OnClickListener{

	private ImageView ivBack;
	private TextView tvDynasty, tvPoet, tvAddress, tvTheme;
	private View cursorView;
	private ViewPager mPager;
	/**
	 * Width of one tab slot in pixels, used both as the cursor width and as the distance the
	 * cursor moves per page.
	 */
	private int offset = 0;
	private int bmpW;
	/**
	 * Page the cursor currently sits under; the next slide animation starts from this slot.
	 */
	private int currIndex = 0;
	private ArrayList<Fragment> fragmentList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle);

        ivBack = (ImageView) findViewById(R.id.im_back);
		tvDynasty = (TextView) findViewById(R.id.tv_chaodai);
		tvPoet = (TextView) findViewById(R.id.tv_shiren);
		tvAddress = (TextView) findViewById(R.id.tv_difang);
		tvTheme = (TextView) findViewById(R.id.tv_ticai);
		cursorView = findViewById(R.id.cursor1);

		offline();

		initImage();
		initViewPager();

		ivBack.setOnClickListener(this);
		// The first title is highlighted by hand because the listener is added after
		// setCurrentItem(0) and so never reports the first page.
		tvDynasty.setTextColor(Color.BLUE);
		tvDynasty.setOnClickListener(this);
		tvPoet.setOnClickListener(this);
		tvAddress.setOnClickListener(this);
		tvTheme.setOnClickListener(this);
    }

	private void offline() {
		String message = getIntent().getStringExtra("MessageContent");// 获取数据
		// 判断为空
		if (message != null && !message.equals("")) {
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(
							"您的账号在其他地方登录，被迫下线，" + ""
									+ "请重新登录")
					.setNegativeButton("确定",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
	}

	private void initViewPager() {
		mPager = (ViewPager) findViewById(R.id.viewpager);
		fragmentList = new ArrayList<>();
		DynastyFragment dynastyItemFragment = new DynastyFragment();
		PoetFragment poetItemFragment = new PoetFragment();
		AddressFragment addressItemFragment = new AddressFragment();
		ThemeFragment themeItemFragment = new ThemeFragment();
		fragmentList.add(dynastyItemFragment);
		fragmentList.add(poetItemFragment);
		fragmentList.add(addressItemFragment);
		fragmentList.add(themeItemFragment);
		// 给ViewPager设置适配器
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		mPager.setCurrentItem(0);// 设置当前显示标签页为第一页
		mPager.addOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器
	}

	/*
	 * 页卡切换监听
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// The cursor slides from the old slot to the new one. On a 1080-pixel-wide screen
			// offset is 270, so going from page 1 to page 3 animates x from 270 to 810. currIndex
			// must be read here, before it is updated on the next line.
			Animation animation = new TranslateAnimation(currIndex * offset,
					arg0 * offset, 0, 0);
			currIndex = arg0;
			// Fill-after keeps the cursor drawn at its end position, because the animation does
			// not move the view's layout.
			animation.setFillAfter(true);
			animation.setDuration(200);
			cursorView.startAnimation(animation);

			// All titles are greyed first, then only the selected one is turned blue in the switch
			// below.
			tvDynasty.setTextColor(Color.GRAY);
			tvPoet.setTextColor(Color.GRAY);
			tvAddress.setTextColor(Color.GRAY);
			tvTheme.setTextColor(Color.GRAY);

			switch (currIndex) {
				case 0:
					tvDynasty.setTextColor(Color.BLUE);
					break;
				case 1:
					tvPoet.setTextColor(Color.BLUE);
					break;
				case 2:
					tvAddress.setTextColor(Color.BLUE);
					break;
				case 3:
					tvTheme.setTextColor(Color.BLUE);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.im_back:
				finish();
				break;
			case R.id.tv_chaodai:
				mPager.setCurrentItem(0);
				break;
			case R.id.tv_shiren:
				mPager.setCurrentItem(1);
				break;
			case R.id.tv_difang:
				mPager.setCurrentItem(2);
				break;
			case R.id.tv_ticai:
				mPager.setCurrentItem(3);
				break;
		}
	}

	private void initImage() {
		// 初始化游标宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Integer division drops any remainder, so the four slots can fall a few pixels short of
		// the full screen width.
		offset = (dm.widthPixels / 4);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				offset, ScreenUtil.dip2px(this, 1));
		cursorView.setLayoutParams(params);
		Log.i("CircleActivity", "offset:" + offset);
	}
}
