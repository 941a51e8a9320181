/*
 * Shows the home screen: a rotating banner of cover images and a row of shortcuts that open other
 * screens only for a logged-in user. onCreateView inflates and binds the layout, sets the app name
 * as the title, then asks the DowndImagePresenter to download "cover_page". The presenter answers
 * through getDataSuccess or getDataFail. Both of these install a banner adapter over imageUrls,
 * with a 3000 ms delay and white-on-gray dot indicators. click checks the UserSession login state
 * before any shortcut runs.
 */
package com.dalnorex.parking.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.dalnorex.parking.R;
import com.dalnorex.parking.adapter.HomeRollViewAdapter;
import com.dalnorex.parking.base.ApiService;
import com.dalnorex.parking.base.MAplication;
import com.dalnorex.parking.mvp.BasePresenter;
import com.dalnorex.parking.mvp.MvpFragment;
import com.dalnorex.parking.mvp.downdiamge.DowndImageModle;
import com.dalnorex.parking.mvp.downdiamge.DowndImagePresenter;
import com.dalnorex.parking.mvp.downdiamge.IDowndImageView;
import com.dalnorex.parking.mvp.userinfo.UserInfo;
import com.dalnorex.parking.ui.around.MyScanFragment;
import com.dalnorex.parking.ui.home.ParkingLotFragment;
import com.dalnorex.parking.ui.home.PayBillActivity;
import com.dalnorex.parking.ui.login.LoginActivity;
import com.dalnorex.parking.ui.nfc.NfcCardActivity;
import com.dalnorex.parking.utils.ErrorMessages;
import com.dalnorex.parking.utils.ToastUtils;
import com.dalnorex.parking.utils.UserSession;
import com.dalnorex.parking.widget.GlobalTitleLayout;

import java.util.ArrayList;
import java.util.List;
import com.wuxiaolong.androidutils.library.LogUtil;

public class HomePageFragment extends MvpFragment implements IDowndImageView {


    @BindView(R.id.roll_view_pager)
    RollPagerView rollViewPager;

    @BindView(R.id.home_title)
    GlobalTitleLayout homeTitle;
    /**
     * Banner image URLs handed to HomeRollViewAdapter; only getDataSuccess fills it, so it is
     * empty until a download succeeds.
     */
    List<String> imageUrls =new ArrayList<>();


    @OnClick({R.id.tv_findPark, R.id.tv_toPark, R.id.bt_toPay, R.id.tv_mycode, R.id.bt_card, R.id.tv_charger})
    public void click(View view) {
        // Every shortcut needs a logged-in session; without one the login screen opens, the host
        // activity is finished, and the click goes no further.
        if (!UserSession.getInstance().isLoggedIn()) {

            startActivity(new Intent(getContext(), LoginActivity.class));
            mActivity.finish();
            return;
        }
        switch (view.getId()) {
            case R.id.tv_findPark:
                //找车位
                enterFrament(ParkingLotFragment.class.getName());
                break;
            // The park and charger entries only show a coming-soon toast.
            case R.id.tv_toPark:
                ToastUtils.show(getContext(), "即将开放，敬请期待");
                break;
            case R.id.bt_toPay:
                List<UserInfo.Vehicle> vehicleList = UserSession.getInstance().getVehicles();
                // Paying needs at least one vehicle in the session; a null or empty list shows a
                // toast asking the user to add a vehicle instead.
                if (vehicleList != null && !vehicleList.isEmpty()) {
                    startActivity(new Intent(getContext(),PayBillActivity.class));
                }else {
                    ToastUtils.show(getContext(),"请先添加车辆");
                }
                break;
            case R.id.tv_mycode:
                enterFrament(MyScanFragment.class.getName());
                break;
            case R.id.bt_card:
                startActivity(new Intent(getContext(), NfcCardActivity.class));
                break;
            case R.id.tv_charger:
                ToastUtils.show(getContext(), "即将开放，敬请期待");
                break;
        }

    }

    @Override
    protected BasePresenter createPresenter() {
        // onCreateView casts mvpPresenter to DowndImagePresenter and calls downdImage on it, so
        // the presenter returned here must be of that type.
        return createImagePresenter();
    }

    //轮播图
    protected DowndImagePresenter createImagePresenter() {

        return new DowndImagePresenter(this);
    }

    @Override
    public void getDataSuccess(DowndImageModle model) {
        LogUtil.i("图片名称："+model.toString());
        // Status 0 marks success; any other status is turned into a message by ErrorMessages and
        // shown, yet the banner is still set up below with the URLs already held.
        if(model.getStatus() == 0){
           if( model.getCover_page() != null){
               // Takes at most the first three cover_page entries, each prefixed with
               // ApiService.BASE_URL + "media/". imageUrls is only appended to here, never cleared.
               for (int i = 0; i < Math.min(3, model.getCover_page().size()); i++) {
                   // For example, a cover name a.jpg becomes BASE_URL followed by media/a.jpg.
                   imageUrls.add(ApiService.BASE_URL +"media/"+ model.getCover_page().get(i));
               }
           }
        }else {
            toastShow(ErrorMessages.getMessage(model.getStatus()));
        }
        rollViewPager.setPlayDelay(3000);
        // A new adapter is built on each response, so the pager shows imageUrls as it stands at
        // that moment.
        rollViewPager.setAdapter(new HomeRollViewAdapter(getContext(),imageUrls));

        //设置圆点指示器颜色
        rollViewPager.setHintView(new ColorPointHintView(MAplication.getAppContext(), Color.WHITE, getResources().getColor(R.color.gray)));

    }

    @Override
    public Context getCurContext() {
        // Returns the application context rather than the fragment's, so callers get a context
        // that does not depend on this fragment's lifecycle.
        return MAplication.getAppContext();
    }

    /**
     * No progress indicator is shown while the banner images load; both hooks do nothing.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void getDataFail(String msg) {
        // On failure the banner is still configured the same way over whatever imageUrls holds,
        // which is empty unless an earlier success filled it; msg is not shown.
        rollViewPager.setPlayDelay(3000);
        rollViewPager.setAdapter(new HomeRollViewAdapter(getContext(),imageUrls));

        //设置圆点指示器颜色
        rollViewPager.setHintView(new ColorPointHintView(MAplication.getAppContext(), Color.WHITE, getResources().getColor(R.color.gray)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The parent's onViewCreated is called here with the newly inflated view, before
        // ButterKnife binds the fields.
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The fields are bound from here on, which matters because the banner request that follows
        // leads to getDataSuccess or getDataFail, and both use rollViewPager.
        homeTitle.setTitle(getResources().getString(R.string.strAppName));
        ((DowndImagePresenter) mvpPresenter).downdImage("cover_page");
        return view;
    }
}
