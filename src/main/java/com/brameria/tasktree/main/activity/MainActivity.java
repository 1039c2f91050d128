/*
 * Runs the app's three-tab main screen: the tab buttons choose which page UIManager puts into
 * main_container, and a marquee line is shown only on the exchange tab.
 * UIManager.newInstance(this) is called at each use, and its holderMap, keyed by class name, is
 * read to reach the live HomeUI or MineUI page. The first tab uses a raw touch listener instead of
 * a click handler, so a quick second tap can scroll home to the top. A CommonReceiver listener,
 * added under id 1004 in initView and removed in onDestroy, handles the logout broadcast by
 * closing open screens and opening login.
 */
package com.brameria.tasktree.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.tasktree.R;
import com.brameria.tasktree.application.SoftApplication;
import com.brameria.tasktree.framework.activity.BaseActivity;
import com.brameria.tasktree.login.activity.LoginActivity;
import com.brameria.tasktree.main.ui.ExchangeUI;
import com.brameria.tasktree.main.ui.HomeUI;
import com.brameria.tasktree.main.ui.MineUI;
import com.brameria.tasktree.main.view.MyAlertDialog;
import com.brameria.tasktree.manager.UIManager;
import com.brameria.tasktree.receiver.CommonReceiver;
import com.brameria.tasktree.util.LogUtil;
import com.brameria.tasktree.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class MainActivity extends BaseActivity implements View.OnTouchListener {


    @ViewInject(R.id.mTitleBar)
    public MyTitleBar mTitleBar;

    @ViewInject(R.id.rb1)
    RadioButton rb1;

    @ViewInject(R.id.rb2)
    RadioButton rb2;

    @ViewInject(R.id.rb3)
    RadioButton rb3;

    RadioButton mSelectedRb;

    @ViewInject(R.id.main_container)
    RelativeLayout main_container;

    @ViewInject(R.id.tv_marquee)
    TextView tv_marquee;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.main);
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {
        // rb1 gets a touch listener rather than an @OnClick handler, so onTouch can tell single
        // taps from double taps. The screen starts on home with the marquee hidden.
        rb1.setOnTouchListener(this);
        tv_marquee.setVisibility(View.GONE);
        mSelectedRb = rb1;
        UIManager.newInstance(MainActivity.this).ChangeUI(
                HomeUI.class, main_container);
        // This registration pairs with removeListener(1004) and unRegisterMyReceiver in onDestroy;
        // 1004 is the key the logout listener is stored under.
        CommonReceiver.getInstance().registerMyReceiver(this);// 注册广播
        CommonReceiver.getInstance().setIReceiverListener(logOutListener, 1004);

    }


    /**
     * Each time the window gains focus, the values from getScreenWidth/getScreenHeight are copied
     * into SoftApplication's static fields for other code to read.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            SoftApplication.screenWidth = getScreenWidth();
            SoftApplication.screenHeight = getScreenHeight();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Tap-timing state for onTouch: firstClick is the time of the last counted first tap (0 before
     * any tap), lastClick is the time of a second tap, and count is the number of taps in the
     * current sequence.
     */
    private long firstClick;

    private long lastClick;

    private int count;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // A tap more than 500 ms after firstClick starts a new sequence. For example, taps
                // at 1000 and 1300 give count 1 and then 2, which is a double tap. A tap at 1700
                // is 700 ms after firstClick, so count resets and it is a single tap again. A
                // third tap inside the window makes count 3 and does nothing.
                if (firstClick != 0 && System.currentTimeMillis() - firstClick > 500) {
                    count = 0;
                }
                count++;
                // Returning true below consumes the touch, so the RadioButton never checks itself.
                // The single-tap branch therefore checks rb1 by hand before switching to home.
                if (count == 1) {
                    LogUtil.log(">>>>>>>>执行了单击事件");
                    firstClick = System.currentTimeMillis();
                    // 隐藏跑马灯
                    tv_marquee.setVisibility(View.GONE);
                    rb1.setChecked(true);
                    mSelectedRb = rb1;
                    // 返回首页
                    UIManager.newInstance(MainActivity.this).ChangeUI(
                            HomeUI.class, main_container);
                } else if (count == 2) {

                    lastClick = System.currentTimeMillis();
                    // 双击事件：首页滚动到顶部
                    if (lastClick - firstClick < 500) {
                        LogUtil.log(">>>>>>>>执行了双击事件" + " " + lastClick + " " + firstClick + " " + (lastClick - firstClick));
                        // The cast relies on holderMap holding a HomeUI entry. The single tap that
                        // started this sequence called ChangeUI for HomeUI.
                        HomeUI home = (HomeUI) UIManager.newInstance(MainActivity.this).holderMap.get(HomeUI.class.getName());
                        home.sv_home.fullScroll(View.FOCUS_UP);
                    }

                }


            // ACTION_DOWN falls through to here. Every touch action returns true, so rb1's own
            // click handling never runs.
            default:
                break;
        }

        return true;
    }

    @OnClick(R.id.rb2)
    public void turnToExchange(View v) {
        tv_marquee.setVisibility(View.VISIBLE);
        // Each of the six entries appends a random 3-digit number: (random*9+1) lies in [1,10),
        // and times 100 and truncated it gives 100 to 999. For example, 0.5 gives 5.5*100 = 550,
        // so the entry reads "100000550".
        tv_marquee.setText("100000"+(int)((Math.random()*9+1)*100)+"兑换了5元支付宝                                  100000"+(int)((Math.random()*9+1)*100)+"兑换了5元支付宝                                  100000"+(int)((Math.random()*9+1)*100)+"兑换了5元支付宝                                  100000"+(int)((Math.random()*9+1)*100)+"兑换了5元支付宝                                  100000"+(int)((Math.random()*9+1)*100)+"兑换了5元支付宝                                  100000"+(int)((Math.random()*9+1)*100)+"兑换了5元支付宝 ");
        UIManager.newInstance(MainActivity.this).ChangeUI(
                ExchangeUI.class, main_container);
        mSelectedRb = rb2;
    }


    @OnClick(R.id.rb3)
    public void turnToMine(View v) {
        tv_marquee.setVisibility(View.GONE);
        UIManager.newInstance(MainActivity.this).ChangeUI(
                MineUI.class, main_container);
        // MineUI is taken from holderMap right after ChangeUI, and its initView is run again on
        // every visit to this tab.
        MineUI mine = (MineUI) UIManager.newInstance(MainActivity.this).holderMap.get(MineUI.class.getName());
        mine.initView();
        mSelectedRb = rb3;


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // REQUST_CITY returns a city name and id for the home page. Home is only updated if its
        // UI instance exists.
        if (resultCode == RESULT_OK && requestCode == HomeUI.REQUST_CITY) {
            if (data != null) {
                String cityName = data.getStringExtra("cityName");
                String cityId = data.getStringExtra("cityId");
                HomeUI homeUI = (HomeUI) UIManager.newInstance(MainActivity.this).holderMap.get(HomeUI.class.getName());
                if (homeUI != null) {
                    homeUI.setCity(cityName, cityId);
                }

            }

        } else if (resultCode == RESULT_OK && requestCode == MineUI.REQUST_USER) {// 刷新我的界面
            // When the user screen returns OK, MineUI.initView runs again so the Mine page is
            // rebuilt.
            MineUI mine = (MineUI) UIManager.newInstance(MainActivity.this).holderMap.get(MineUI.class.getName());
            mine.initView();
        }

        // super is called for every result, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // Back opens the exit confirmation instead of finishing the activity directly.
        doAppExit();
    }

    /**
     * 退出应用
     */
    private void doAppExit() {
        new MyAlertDialog(MainActivity.this).showDialog("您确定要退出程序吗", new MyAlertDialog.OnclickOkListener() {
            @Override
            public void clickOk(Dialog dialog) {
                // On OK the activity is finished, then softApplication.quit() runs, and then the
                // dialog is dismissed.
                MainActivity.this.finish();
                softApplication.quit();
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        LogUtil.log("[MainActivity]==ondesdroy");
        // Teardown mirrors initView: UIManager is destroyed, and listener 1004 is removed before
        // the receiver is unregistered.
        UIManager.newInstance(MainActivity.this).destroy();
        CommonReceiver.getInstance().removeListener(1004);
        CommonReceiver.getInstance().unRegisterMyReceiver(this);
        super.onDestroy();
    }


    // 退出登录广播的回调接口
    CommonReceiver.IReceiverListener logOutListener = new CommonReceiver.IReceiverListener() {
        @Override
        public void doAfterReceived(Intent intent) {

            LogUtil.log("接收退出的广播");
            List<Activity> list = SoftApplication.unDestroyActivityList;// 获取需要销毁的Activity
            for (Activity avt : list) {
                if (!(avt instanceof LoginActivity)) {
                    avt.finish();
                }
            }
            UIManager.turnToAct(MainActivity.this, LoginActivity.class);
        }
    };

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {


    }


}
