package com.lansaren.parking.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Locale;

/**
 * Money and distance as text.
 */
public class MoneyUtils {

    /** An amount in hundredths of a yuan as yuan: 1234 gives "12.34". */
    public static String format(double cents) {
        return String.format(Locale.US, "%.2f", cents / 100);
    }

    /** An amount in yuan with two decimals: "10" gives "10.00". */
    public static String format(String yuan) {
        return String.format(Locale.US, "%.2f", Double.parseDouble(yuan));
    }

    /** Metres as "850米", from 1000 on as kilometres: "1.2公里". */
    public static String formatDistance(long metres) {
        return metres < 1000 ? metres + "米" : String.format(Locale.US, "%.1f公里", metres / 1000.0);
    }

    /** Makes the list as tall as all its rows. */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height += row.getMeasuredHeight() + listView.getDividerHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;
        listView.setLayoutParams(params);
    }
}
