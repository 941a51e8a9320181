/*
 * Inflates a summary panel for one parking lot and attaches it to a given RelativeLayout. It fills
 * in the name, the address, free and total spaces with the price, and an optional warning line.
 * The close link removes the panel, while the detail and navigation links forward to listeners
 * that may be set later; with no listener, those clicks do nothing. Every panel carries the same
 * tag, so showing one first removes the tagged panel the layout already holds, which keeps a
 * single panel on screen.
 */
package com.lansaren.parking.widget.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansaren.parking.R;
import com.lansaren.parking.bean.ParkLot;
import com.lansaren.parking.bean.Parkgate;

/**
 * A lot's summary at the bottom of the map, with its detail and navigation to its first gate; it
 * takes the place of the window shown before.
 */
public class MarkerInfoWindow {
    /**
     * The tag is shared by every instance, so a panel from any instance can be found in the layout
     * and replaced.
     */
    private static final String TAG = "marker_info_window";
    private final RelativeLayout root;
    private final View window;
    private OnDetailClickListener detailListener;
    private OnNaviClickListener naviListener;

    public interface OnDetailClickListener {
        void onDetailClick(ParkLot parkLot);
    }

    public interface OnNaviClickListener {
        void onNaviClick(Double longitude, Double latitude, String name);
    }

    public MarkerInfoWindow(Context context, RelativeLayout root, final ParkLot lot, boolean warnVisible) {
        this.root = root;
        // The root is passed only to supply layout params. With false, the panel stays detached
        // until showWindow adds it.
        window = LayoutInflater.from(context).inflate(R.layout.view_marker_info, root, false);
        window.setTag(TAG);
        ((TextView) window.findViewById(R.id.tv_info_name)).setText(lot.getName());
        ((TextView) window.findViewById(R.id.tv_info_address)).setText(lot.getAddress());
        ((TextView) window.findViewById(R.id.tv_info_spaces)).setText("空车位：" + lot.getParkingSpacesAvailable()
                + "/" + lot.getParkingSpaces() + "  " + lot.getPrice());
        // GONE rather than INVISIBLE, so a hidden warning takes up no space in the panel.
        window.findViewById(R.id.tv_info_warn).setVisibility(warnVisible ? View.VISIBLE : View.GONE);
        window.findViewById(R.id.tv_info_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWindow();
            }
        });
        window.findViewById(R.id.tv_info_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailListener != null) {
                    detailListener.onDetailClick(lot);
                }
            }
        });
        window.findViewById(R.id.tv_info_navi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation always targets the first gate in the lot's list. Its Double
                // coordinates are passed on as they are, together with the lot's name.
                Parkgate gate = lot.getParkgateList().get(0);
                if (naviListener != null) {
                    naviListener.onNaviClick(gate.getLongitude(), gate.getLatitude(), lot.getName());
                }
            }
        });
    }

    public void setOnDetailClickListener(OnDetailClickListener listener) {
        detailListener = listener;
    }

    public void setOnNaviClickListener(OnNaviClickListener listener) {
        naviListener = listener;
    }

    public boolean isWindowShowing() {
        // The panel counts as showing only while it is attached, that is, between showWindow and
        // hideWindow.
        return window.getParent() != null;
    }

    public void showWindow() {
        // findViewWithTag returns the first tagged view, which may be this instance's panel or
        // another instance's. Removing it before addView also prevents adding a view that still
        // has a parent, which addView rejects.
        View shown = root.findViewWithTag(TAG);
        if (shown != null) {
            root.removeView(shown);
        }
        root.addView(window);
    }

    public void hideWindow() {
        // Removes only this instance's panel, even if another instance's panel has since replaced
        // it in the layout.
        root.removeView(window);
    }
}
