/*
 * Shows an outcome passed in through the intent extras. error_type chooses a success or failure
 * icon and text, and a failure also shows error_cause in the error line. A cause of 24 is
 * displayed as a success. Both the back button and the toolbar title finish the screen.
 */
package com.huawei.touchshare.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.touchshare.R;

public class InitFncResultActivity extends BaseActivity {
    public static final String TAG = InitFncResultActivity.class.getSimpleName();

    /** 当前扫码或校验结果的类型和异常的原因 */
    private int errorType;
    private int errorCause;

    public ImageView resultIcon;
    public TextView resultText;
    public TextView errorText;
    public TextView titleText;
    public Button backButton;

    /**
     * 显示结果以及异常原因
     *
     * @param type  结果
     * @param cause 异常原因
     */
    public void showResult(int type, int cause) {
        switch (type) {
            /** 成功 */
            case 0:
                resultIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.iv_result_right));
                resultText.setText(getResources().getString(R.string.init_nfc_resutl_success));
                errorText.setVisibility(View.GONE);
                break;
            /** 失败 */
            case 1:
            case 2:
                resultIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.iv_result_error));
                resultText.setText(getResources().getString(R.string.init_nfc_result_error));
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(getResources().getString(R.string.text_touch_error, String.valueOf(cause)));

                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_touch_result;
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void init() {
    /* 初始化界面控件*/
        findViews();

        Intent intent = getIntent();
        if (intent == null) {
            // Without an intent, the screen shows type 2 with cause 5.
            showResult(2, 5);
            return;
        }
        /** 获取扫码结果和异常原因 */
        errorType = intent.getExtras().getInt("error_type");
        // The cause extra is read only for non-zero types; type 0 sets the cause to 0.
        if (errorType != 0) {
            errorCause = intent.getExtras().getInt("error_cause");
        } else {
            errorCause = 0;
        }

        Log.i(TAG, "scan type:" + errorType);
        Log.i(TAG, "result cause:" + errorCause);
        // Cause 24 turns the type into 0, so the success view is shown, while errorCause itself
        // stays 24.
        if (errorCause == 24) {
            errorType = 0;
        }
        /** 在UI上显示相关异常信息 */
        showResult(errorType, errorCause);
    }

    /** 初始化界面控件 */
    public void findViews() {
        backButton = (Button) findViewById(R.id.btn_back);
        resultIcon = (ImageView) findViewById(R.id.iv_result);
        resultText = (TextView) findViewById(R.id.tv_touch_result);
        errorText = (TextView) findViewById(R.id.tv_result_error);
        titleText = (TextView) findViewById(R.id.tv_toolbar_title);

        backButton.setOnClickListener(this);
        titleText.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.tv_toolbar_title:
                finish();
                break;
            default:
                break;
        }
    }


}
