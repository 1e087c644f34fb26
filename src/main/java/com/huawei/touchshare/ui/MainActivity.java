/*
 * Home screen. The scan button starts scanning through IntentHelper.startScan, and the more icon
 * opens a popup menu whose single About item opens VersionActivity. init sizes a spacer view to
 * the status-bar height, because BaseActivity lets content run under the transparent status bar.
 */
package com.huawei.touchshare.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.touchshare.R;
import com.huawei.touchshare.util.HexUtil;
import com.huawei.touchshare.util.IntentHelper;
import com.huawei.touchshare.view.MenuPopup;

import java.util.LinkedHashMap;

public class MainActivity extends BaseActivity {
    private View systemView;
    private MenuPopup morePopup = null;

    /**
     * A new MenuPopup is built on each tap. It is stored in morePopup so the item listener can
     * dismiss it after launching VersionActivity.
     */
    private void showMorePopup(View v) {
        morePopup = new MenuPopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                R.style.popupwindow_anim);
        LinkedHashMap<Integer, Integer> menuMap = new LinkedHashMap<Integer, Integer>();
        // The key is the string id that onItemClick later switches on; the value is passed as
        // null.
        menuMap.put(R.string.about, null);
        morePopup.setMenuItems(this, menuMap, new MenuPopup.MenuItemListener() {
            @Override
            public void onItemClick(int stringId) {
                switch (stringId) {
                    case R.string.about:
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this, VersionActivity.class);
                        MainActivity.this.startActivity(intent);
                        morePopup.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        morePopup.showAsDropDown(v);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void init() {

        Button scanButton = (Button) findViewById(R.id.btn_scan);
        scanButton.setOnClickListener(this);

        ImageView moreImageView = (ImageView) findViewById(R.id.iv_more);
        moreImageView.setOnClickListener(this);

        systemView = findViewById(R.id.system_view);
        // The cast requires systemView to sit inside a LinearLayout. Setting its height to the
        // status-bar height pushes the rest of the content below the bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) systemView.getLayoutParams();
        params.height = HexUtil.getStatusBarHeight(this);
        systemView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scan:
                IntentHelper.startScan(this);
                break;
            case R.id.iv_more:
                showMorePopup(v);
                break;
            default:
                break;
        }
    }


}
