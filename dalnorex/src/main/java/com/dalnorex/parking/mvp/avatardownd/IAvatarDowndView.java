/*
 * View contract that receives the model the avatar download presenter loads.
 */
package com.dalnorex.parking.mvp.avatardownd;

import com.dalnorex.parking.mvp.BaseView;

public interface IAvatarDowndView extends BaseView {
    void getDataSuccess(AvatarDowndModle model);
}
