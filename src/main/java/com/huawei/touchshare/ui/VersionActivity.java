/*
 * About screen. It shows the version name after a "V " prefix and pads a spacer to the status-bar
 * height. Tapping the protect text opens ProtocalActivity, and back or title taps finish the
 * screen.
 */
package com.huawei.touchshare.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.touchshare.R;
import com.huawei.touchshare.util.HexUtil;

public class VersionActivity extends BaseActivity {
    private View systemView;

    @Override
    protected int getLayoutId() {
        return R.layout.version_layout;
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void init() {

        systemView = findViewById(R.id.system_v);
        // This is the same status-bar spacer as on the home screen: the LinearLayout cast must
        // match the layout, and the height keeps the content below the transparent bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) systemView.getLayoutParams();
        params.height = HexUtil.getStatusBarHeight(this);
        systemView.setLayoutParams(params);


        TextView protectTextView = (TextView) findViewById(R.id.tv_protect);
        protectTextView.setOnClickListener(this);

        Button backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        TextView titleTextView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleTextView.setOnClickListener(this);

        TextView versionNameTextView = (TextView) findViewById(R.id.tv_version);
        versionNameTextView.setText("V " + HexUtil.getVersionName(this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.tv_toolbar_title:
                finish();
                break;
            // The terms page opens on top without finishing this screen, so going back returns
            // here.
            case R.id.tv_protect:
                ProtocalActivity.start(this);
                break;
            default:
                break;
        }
    }
}
