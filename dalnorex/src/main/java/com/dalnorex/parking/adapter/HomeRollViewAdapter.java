/*
 * Supplies home banner pages for a roll view pager. Each page is a full-size, center-cropped
 * ImageView that loads its URL through ImageLoader.loadBannerImage. If the URL list is null or
 * empty, getCount falls back to three local default banners, so positions 0 to 2 index
 * defaultImages.
 */
package com.dalnorex.parking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.dalnorex.parking.R;
import com.dalnorex.parking.utils.ImageLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class HomeRollViewAdapter extends StaticPagerAdapter {
    private int[] defaultImages={R.mipmap.banner_default,R.mipmap.banner_default,R.mipmap.banner_default};
    private Context context;
    private List<String> imageUrls;
    public HomeRollViewAdapter(Context context,List<String> imageUrls){
        this.context=context;
        this.imageUrls = imageUrls;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        // Applies AutoLayout's screen scaling to the new view.
        AutoUtils.autoSize(view);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // In a non-empty list, a null entry shows banner_default as the background instead of
        // loading an image. For example, urls [a, null] give one loaded page and one default page.
        if (imageUrls!=null && imageUrls.size()!=0){
            if (imageUrls.get(position)!=null){
                ImageLoader.loadBannerImage(context,imageUrls.get(position),view);
            }else {
                view.setBackgroundResource(R.mipmap.banner_default);
            }
        }else {
            view.setImageResource(defaultImages[position]);
        }
        return view;
    }

    @Override
    public int getCount() {
        return imageUrls!=null && imageUrls.size()!=0?imageUrls.size():defaultImages.length;
    }
}
