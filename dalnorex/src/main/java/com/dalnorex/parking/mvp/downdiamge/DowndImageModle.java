package com.dalnorex.parking.mvp.downdiamge;

import java.util.List;

/**
 * The home carousel's image file names, served under media/.
 */
public class DowndImageModle {
    private int status;
    private List<String> cover_page;

    public int getStatus() {
        return status;
    }

    public List<String> getCover_page() {
        return cover_page;
    }
}
