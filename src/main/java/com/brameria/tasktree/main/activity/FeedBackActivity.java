/*
 * Collects a feedback message, rejects it when it is blank, and sends it with the current user's
 * id through getNetWorkDate. The screen closes only after a response with errCode 0. Any other
 * response shows the server's message or a generic error and leaves the text in place for another
 * try.
 */
package com.brameria.tasktree.main.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;

import com.brameria.tasktree.R;
import com.brameria.tasktree.application.SoftApplication;
import com.brameria.tasktree.framework.activity.BaseActivity;
import com.brameria.tasktree.framework.bean.SubBaseResponse;
import com.brameria.tasktree.framework.network.OnCompleteListener;
import com.brameria.tasktree.framework.network.Request;
import com.brameria.tasktree.framework.network.RequestMaker;
import com.brameria.tasktree.framework.parser.SubBaseParser;
import com.brameria.tasktree.login.bean.UserInfo;
import com.brameria.tasktree.util.StringUtil;
import com.brameria.tasktree.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener
{

    @Override
    public void setContentLayout()
    {
        setContentView(R.layout.activity_feed_back);
        ViewUtils.inject(this);
    }

    @ViewInject(R.id.mTitleBar)
    MyTitleBar mTitleBar;
    private EditText et_msg;
    private EditText et_phoneNum;

    @SuppressLint("NewApi")
    @Override
    public void initView()
    {
        mTitleBar.setTitle("意见反馈");
        mTitleBar.setLeftBg(R.drawable.back);
        // Both the back area and the submit button go to onClick, which tells them apart by view
        // id.
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        et_msg = (EditText) findViewById(R.id.et_msg);
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus)
    {
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.rl_left:
            finish();
            break;
        case R.id.btn_submit:
            // The text is trimmed first, so a message of only spaces counts as empty.
            String msg = et_msg.getText().toString().trim();
            if (StringUtil.isNullOrEmpty(msg))
            {
                showToast("写下您的反馈意见吧");
                et_msg.requestFocus();
                // Returning here skips feedBack, so nothing is sent and the progress dialog never
                // opens.
                return;
            }
            feedBack(msg);
            break;
        default:
            break;
        }

    }

    private void feedBack(String msg)
    {
        showProgressDialog("正在提交");
        UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
        Request request = RequestMaker.getInstance().feedBack(
                userInfo.user.userId, msg);
        getNetWorkDate(request,
                new SubBaseParser<SubBaseResponse>(SubBaseResponse.class),
                new OnCompleteListener<SubBaseResponse>(this)
                {

                    @Override
                    public void onSucess(SubBaseResponse result,
                            String resultString)
                    {
                        // The dialog is dismissed before the result is checked, so it closes on
                        // success and on error alike.
                        dismissProgressDialog();
                        if (result != null)
                        {
                            if (result.errCode == 0)
                            {
                                showToast("提交成功");
                                // Closing only after errCode 0 keeps the typed message on screen
                                // when the server rejects it.
                                finish();
                            } else
                            {
                                showToast(result.msg);
                            }
                        } else
                        {
                            showToast(getString(R.string.server_error));
                        }
                    }
                });
    }
}
