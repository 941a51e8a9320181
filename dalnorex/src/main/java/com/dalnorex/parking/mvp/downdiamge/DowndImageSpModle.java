package com.dalnorex.parking.mvp.downdiamge;

import java.util.List;

/**
 * The guide's image file names, served under media/.
 */
public class DowndImageSpModle {
    private int status;
    private List<String> index_page;

    public int getStatus() {
        return status;
    }

    public List<String> getIndex_page() {
        return index_page;
    }
}
