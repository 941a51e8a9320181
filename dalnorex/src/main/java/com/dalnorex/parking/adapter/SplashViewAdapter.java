/*
 * Builds splash pager pages. Each URL loads into a full-size, center-cropped ImageView through
 * ImageLoader.loadSplashImage. A null or empty list yields three pages of parking_fail, which
 * matches getCount.
 */
package com.dalnorex.parking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.dalnorex.parking.R;
import com.dalnorex.parking.utils.ImageLoader;

import java.util.List;

public class SplashViewAdapter extends StaticPagerAdapter {
    private int[] defaultImages={R.mipmap.parking_fail,R.mipmap.parking_fail,R.mipmap.parking_fail};
    private Context context;
    private List<String> imageUrls;
    private Button button;
    public SplashViewAdapter(Context context,List<String> imageUrls,Button button){
        this.context=context;
        this.imageUrls = imageUrls;
        this.button=button;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (imageUrls!=null && imageUrls.size()!=0){
            // Null entries get splash_defalut as a background, unlike the parking_fail images used
            // when no list is given at all.
            if (imageUrls.get(position)!=null){
                ImageLoader.loadSplashImage(context,imageUrls.get(position),view);
            }else {
                view.setBackgroundResource(R.mipmap.splash_defalut);
            }
        }else {
            view.setImageResource(defaultImages[position]);
        }
        return view;
    }

    @Override
    public int getCount() {
        // The list size is used when the list has entries, otherwise 3, keeping
        // defaultImages[position] in range.
        return imageUrls!=null && imageUrls.size()!=0?imageUrls.size():defaultImages.length;
    }
}
