/*
 * A view contract that adds a typed success callback for downloaded image data.
 */
package com.dalnorex.parking.mvp.downdiamge;

import com.dalnorex.parking.mvp.BaseView;

public interface IDowndImageView extends BaseView {
    public void getDataSuccess(DowndImageModle downdImageModle);
}
