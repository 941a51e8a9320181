// Stand-in for jude RollViewPager's StaticPagerAdapter: one view per page. Subclasses override getView, or
// a(ViewGroup, int), the same method under its obfuscated name.
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class StaticPagerAdapter extends PagerAdapter {

    public View getView(ViewGroup container, int position) {
        return a(container, position);
    }

    public View a(ViewGroup container, int position) {
        throw new UnsupportedOperationException("override getView");
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
