/*
 * Supplies a ViewPager with pages taken from a list of fragments: each fragment is added to the
 * FragmentManager with no container, and its view is then attached to and removed from the pager
 * by hand. The page object is the fragment's view itself, tagged with its position.
 * updateViewPagerItem swaps the fragment at one position and records that position, so
 * getItemPosition reports only that page as gone and the pager builds it again.
 */
package com.fenvaren.maintenance.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** 
 * pagerview适配器
 */
public class ViewPagerAdapter extends PagerAdapter {
	private FragmentManager fragmentManager;
	// 标记有哪些Fragment
	private List<Fragment> fragmentArray;
	private ViewPager viewPager;
	/**
	 * Position last passed to updateViewPagerItem, checked against view tags in getItemPosition;
	 * it is 0 until the first update.
	 */
	private int curUpdatePager;

	public ViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager,
							List<Fragment> fagmentArray) {
		this.fragmentManager = fragmentManager;
		this.viewPager = viewPager;
		this.fragmentArray = fagmentArray;
		// The adapter registers itself with the pager, so the caller does not call setAdapter.
		viewPager.setAdapter(this);
	}

	// 绑定数据的方法，先从fragmentArray获取到Fragment
	// 然后判断是否被fragmentTransaction添加进去了
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragmentArray.get(position);
		if (!fragment.isAdded()) { // 如果未被添加，就添加进行，这样下次就不用重复添加了
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// The tag is the class's simple name, so two fragments of the same class get the same
			// tag.
			fragmentTransaction.add(fragment,fragment.getClass().getSimpleName());
			fragmentTransaction.commitAllowingStateLoss();
			// Running the add now is what makes fragment.getView() below available on this same
			// call.
			fragmentManager.executePendingTransactions();//强制同步执行事务
		}
		/**
		 * 改善手动添加的过程 ,这个条件判断必须添加,否则,以前创建的fragment还没有销毁,下次还会继续创建就会出现同一个视图
		 * 给视图添加两次,就会报错
		 */
		if (fragment != null && fragment.getView() != null && fragment.getView().getParent() == null) {
			// The position tag lets getItemPosition match this view against curUpdatePager later.
			fragmentArray.get(position).getView().setTag(Integer.valueOf(position));
			container.addView(fragment.getView());
		}
		// This view is the object the pager later passes to destroyItem, isViewFromObject and
		// getItemPosition.
		return fragment.getView();
	}

	// 销毁Item的方法，把Fragment的View从ViewPager中移除
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the view instantiateItem returned for this page, which is still the old one
		// after updateViewPagerItem has put a new fragment at this position.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return (fragmentArray != null) ? fragmentArray.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
	
	@Override
	public int getItemPosition(Object object) {
		View view = (View) object;
		int position = curUpdatePager;
		// Example: after updateViewPagerItem(2, f), the view tagged 2 returns POSITION_NONE, so
		// the pager destroys it and calls instantiateItem(2), which attaches f's view; the views
		// tagged 0 and 1 stay.
		if(position == (Integer)(view.getTag())){
			return POSITION_NONE;
		}
		return POSITION_UNCHANGED;
	}


	public Fragment getFragmentPosition(int position) {

		// A position at or past the end gives null instead of an exception.
		if(position < fragmentArray.size()) {
			return fragmentArray.get(position);
		}
		return null;
	}

	public void updateViewPagerItem(int position ,Fragment fragment) {
		curUpdatePager = position;
		fragmentArray.set(position,fragment);
		// Makes the pager call getItemPosition for each page it holds.
		notifyDataSetChanged();
	}
}
