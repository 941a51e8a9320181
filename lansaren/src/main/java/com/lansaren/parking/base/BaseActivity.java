/*
 * Hosts a fragment chosen by class name, alongside shared screen helpers. onCreate sets the
 * layout, tints the status bar, binds views and runs the initViews and initData hooks. It then
 * reads the extras "fragment_cls" and "fragment_args", builds the fragment by reflection and puts
 * it in the fragmeLayout_common container. onSaveInstanceState writes back the same keys. Toolbar
 * setup, a loading dialog, toasts and the application's RxBus are also offered here.
 */
package com.lansaren.parking.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennora.LoadingDialog;
import com.zennora.toolbar.CommBackToolbar;
import com.zennora.toolbar.CommonToolbar;
import com.zennora.toolbar.ToolbarClickListener;
import com.lansaren.parking.R;
import com.lansaren.parking.rxbus.RxBus;
import com.lansaren.parking.ui.MAplicationLike;
import com.xuemei.utilslib.ToastUtils;

public class BaseActivity extends AppCompatActivity {
    /**
     * Optional: a layout without this view leaves the field null, and the toolbar helpers then do
     * nothing.
     */
    protected  @Nullable
    @BindView(R.id.tool_bar)
    CommonToolbar mToolbar ;
    protected  @Nullable
    @BindView(R.id.back_tool_bar)
    CommBackToolbar mBackToolbar;
    /**
     * Set only after initViews and initData return, so it is still null inside those hooks.
     */
    public  Context appContext;
    private Fragment fragment;
    private FragmentManager fragmentManager;
    private String fragmentClassName;
    private Bundle fragmentArgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 selects activity_common; a custom layout must still contain fragmeLayout_common when
        // a fragment class name is given.
        setContentView(getLayoutId()==-1 ? R.layout.activity_common :getLayoutId());
        com.xuemei.utilslib.statusbar.StatusBarUtil.setStatusColor(this,ActivityCompat.getColor(this,R.color.black));
        // Must follow setContentView so the bound views exist.
        ButterKnife.bind(this);
        initViews();
        initData();
        appContext= MAplicationLike.getContext();
        fragmentManager = getSupportFragmentManager();
        // The intent extra is checked first; since the intent is kept across recreation, the saved
        // copy only matters when the intent lacks it.
        fragmentClassName = getFragmentClassName(savedInstanceState);
        if (fragmentClassName != null && savedInstanceState == null) {
            fragment = createFragment(fragmentClassName);
        }
        // Null when no class name was given or creation failed, the activity then showing only its
        // layout, and on recreation, where the restored fragment stays.
        if (fragment != null) {
            // On first creation savedInstanceState is null, so arguments come from the intent
            // alone.
            fragmentArgs = getFragmentArgs(savedInstanceState);
            if (fragmentArgs!=null)
                fragment.setArguments(fragmentArgs);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // This runs on the first onCreate only; on recreation the fragment manager restores
            // the fragment into the container.
            transaction.replace(R.id.fragmeLayout_common, fragment);
            transaction.commit();
        }

    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("fragment_cls",fragmentClassName);
        if(fragmentArgs != null) {
            outState.putBundle("fragment_args", fragmentArgs);
        }
        super.onSaveInstanceState(outState);
    }


    //尝试获取待加载Fragment的类名，优先从Intent里面获取，如果没有但是Bundle对象不为空尝试从里面获取
    private String getFragmentClassName(Bundle savedInstanceState) {
        String className = getIntent().getStringExtra("fragment_cls");
        if (className == null && savedInstanceState != null) {
            className = savedInstanceState.getString("fragment_cls");
        }
        return className;
    }
    private Bundle getFragmentArgs(Bundle savedInstanceState) {
        Bundle fragmentArgs = getIntent().getBundleExtra("fragment_args");
        if (fragmentArgs == null && savedInstanceState != null) {
            fragmentArgs = savedInstanceState.getBundle("fragment_args");
        }
        return fragmentArgs;
    }

    /**
     * Uses the public no-argument constructor of a fully qualified class name. Each of the three
     * caught failures prints a stack trace and returns null, which onCreate treats as no fragment;
     * a class that is not a Fragment throws ClassCastException instead.
     */
    private Fragment createFragment(String className){
        Fragment fragment = null;
        try {
            fragment = (Fragment)Class.forName(className).newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**启动页面
     * @param cxt 上下文对象
     * @param className 类的类名
     * @param args 启动参数
     */
    public static void start(Context cxt, String className, Bundle args){
        // Always targets BaseActivity itself; start(ctx, name, null) sends only the class-name
        // extra.
        Intent intent = new Intent(cxt, BaseActivity.class);
        intent.putExtra("fragment_cls", className);
        if (args != null) {
            intent.putExtra("fragment_args", args);
        }
        cxt.startActivity(intent);
    }


    /**
     * Each call shows a new dialog and keeps only the latest, the one dismissLoading closes.
     */
    public void showLoading(Context context,String message){
        loadingDialog =new LoadingDialog(context,message);
        loadingDialog.show();
    }
    private LoadingDialog loadingDialog;
    public void dismissLoading(){
        // Null until showLoading has run, so an early dismiss does nothing.
        if (loadingDialog!=null) {
            loadingDialog.dismiss();
        }
    }

     /**
      * Empty hooks run in onCreate after view binding and before the fragment is added.
      */
     protected  void initViews(){
    }
     protected void  initData(){}
    @LayoutRes
    protected int getLayoutId(){
        return -1;
    }

    /**
     * 初始化公用页面
     */
    protected void initToolbar(String title,ToolbarClickListener clickListener){
        // Back always calls onBackPressed; the right icon forwards to clickListener.
        if (mToolbar!=null) {
            mToolbar.setBackVisible(true);
            mToolbar.setImageViewLeftSize(R.drawable.icon_back_n ,22);
            mToolbar.setTitleVisible(true);
            mToolbar.setTextTitle(title);
            mToolbar.setImgBackOnClickListener(new ToolbarClickListener() {
                @Override
                protected void onToolbarClick(View toolbarview) {
                    onBackPressed();
                }});
            mToolbar.setImageViewRight(R.mipmap.ic_park_list);
            mToolbar.setImageViewRightOnClickListener(clickListener);
        }
    }
    /**
     * Wires the back image to onBackPressed as well as setting the title.
     */
    protected void setBackToolbarTitle(String title){
        if (mBackToolbar!=null) {
            mBackToolbar.setTitleText(title);
            mBackToolbar.setImgBackOnClickListener(new ToolbarClickListener() {
                @Override
                protected void onToolbarClick(View toolbarview) {
                    onBackPressed();
                }});
        }
    }



    public void showToast(String msg){
        ToastUtils.show(msg);
    }

    /**
     * Looked up from the application component on every call.
     */
    protected RxBus getRxBus(){


        return (MAplicationLike.getsApplicationComponent().getRxBus());
    }
}
