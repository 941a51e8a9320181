/*
 * Defers loadData for ViewPager pages until the host activity exists and the page is visible,
 * whichever comes last. Each of the two lifecycle callbacks records its flag and calls
 * loadIfReady, so the first moment both hold triggers one load. After that, dataLoaded blocks
 * repeats unless a caller passes force as true to loadIfNeeded.
 */
package com.dalnorex.parking.base;

import android.os.Bundle;

//用于fragment 与ViewPage 的适配
public abstract class BasePageFragment extends BaseFragment {
    protected boolean activityCreated;
    protected boolean userVisible;
    protected boolean dataLoaded;

    public BasePageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activityCreated = true;
        this.loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        this.loadIfReady();
    }

    public boolean loadIfReady() {
        return this.loadIfNeeded(false);
    }

    public boolean loadIfNeeded(boolean force) {
        if(this.userVisible && this.activityCreated && (!this.dataLoaded || force)) {
            this.loadData();
            // Set only after loadData returns, so an exception there leaves the page eligible to
            // load again.
            this.dataLoaded = true;
            return true;
        } else {
            return false;
        }
    }

    public abstract void loadData();
}
