/*
 * Shows a fixed list of fragments as ViewPager pages, and takes each tab title from a parallel
 * list at the same index. To build a page, the adapter adds its fragment to the FragmentManager
 * without a container and forces the add to run at once. It then places the fragment's own view
 * into the pager. That view is the key returned to the pager, and destroying a page only detaches
 * the view; the fragment stays added.
 */
package com.mirinex.wutongtai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.mirinex.wutongtai.base.BaseFragment;

import java.util.ArrayList;

public class FragmentTabPagerAdapter extends PagerAdapter {

    private FragmentManager fragmentManager;
    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public FragmentTabPagerAdapter(FragmentManager fragmentManager, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {

        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {

        ((ViewPager) container).removeView(fragments.get(position).getView());
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Fragment fragment = fragments.get(position);

        if (!fragment.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
            // The pending add is run now so the fragment's view exists before it is read on the
            // next lines.
            fragmentManager.executePendingTransactions();
        }

        // A view that still has a parent is already in the pager, so it is not added twice.
        if (fragment.getView().getParent() == null) {

            container.addView(fragment.getView());
        }

        return fragment.getView();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }
}
