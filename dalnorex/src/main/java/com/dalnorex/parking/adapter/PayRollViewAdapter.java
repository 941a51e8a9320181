/*
 * Builds pay-screen banner pages: each position becomes a full-size, center-cropped ImageView
 * loaded from its URL with ImageLoader.load. Without URLs it shows the three local banner_pay
 * images in order, and getCount reports three to match.
 */
package com.dalnorex.parking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.dalnorex.parking.R;
import com.dalnorex.parking.utils.ImageLoader;

import java.util.List;

public class PayRollViewAdapter extends StaticPagerAdapter {
    private int[] defaultImages={R.mipmap.banner_pay1,R.mipmap.banner_pay2,R.mipmap.banner_pay3};
    private Context context;
    private List<String> imageUrls;
    public PayRollViewAdapter(Context context,List<String> imageUrls){
        this.context=context;
        this.imageUrls = imageUrls;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (imageUrls!=null&& imageUrls.size()!=0){
            // A null URL falls back to parking_fail set as the view's background rather than as
            // its image drawable.
            if (imageUrls.get(position)!=null){
                ImageLoader.load(context,imageUrls.get(position),view);
            }else {
                view.setBackgroundResource(R.mipmap.parking_fail);
            }
        }else {
            view.setImageResource(defaultImages[position]);
        }
        return view;
    }

    @Override
    public int getCount() {
        // The count must match the source getView indexes: the list size when the list has
        // entries, otherwise defaultImages.length, which is 3.
        return imageUrls!=null && imageUrls.size()!=0?imageUrls.size():defaultImages.length;
    }
}
