/*
 * Supplies the pages of a RollPagerView carousel, building each page on request as a full-size,
 * center-cropped ImageView. When the URL list has entries, each page loads its URL through
 * ImageLoader, or shows the default splash image as a background when its entry is null. With a
 * null or empty list, the pager shows the local placeholder images instead. getCount and getView
 * apply the same null-or-empty test, so they always agree on which source is in use.
 */
package com.lansaren.parking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.lansaren.parking.R;
import com.lansaren.parking.utils.ImageLoader;

import java.util.List;

public class SplashViewAdapter extends StaticPagerAdapter {

    private List<String> imageUrls;

    private Context context;

    /**
     * Holds three copies of the same image. Its length sets the page count whenever no URLs are
     * given.
     */
    private int[] placeholderResIds = new int[]{R.mipmap.def_splash, R.mipmap.def_splash, R.mipmap.def_splash};

    public SplashViewAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public View getView(ViewGroup viewGroup, int position) {
        ImageView view = new ImageView(viewGroup.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // getCount returns placeholderResIds.length for a null or empty list, so position stays
        // inside that array in the else branch.
        if (imageUrls != null && imageUrls.size() != 0) {
            // A null entry sets a background rather than an image source, so the default splash is
            // not center-cropped like loaded pages.
            if (imageUrls.get(position) != null){
                ImageLoader.loadImage(context, imageUrls.get(position), view);

            }else {
                view.setBackgroundResource(R.mipmap.def_splash);
            }

        } else {
            view.setImageResource(placeholderResIds[position]);
        }
        return view;
    }

    @Override
    public int getCount() {
        return imageUrls != null && imageUrls.size() != 0 ? imageUrls.size() : placeholderResIds.length;
    }
}
