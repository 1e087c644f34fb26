/*
 * Shows the bundled HTML page from the app assets in a WebView, and finishes on back or title
 * taps. The static start method launches the screen from a Context with a plain explicit intent.
 */
package com.huawei.touchshare.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.touchshare.R;

/**
 * 服务条款页，使用WebView在APP内部加载一个页面
 */
public class ProtocalActivity extends BaseActivity {
    private final static String TAG = ProtocalActivity.class.getSimpleName();

    /**
     * start this activity
     *
     * @param context context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ProtocalActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_protocal;
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void init() {

        Intent intent = getIntent();

        if (intent != null && intent.getExtras() != null) {

        }

        /** 配置WebView */
        WebView contentLoader = (WebView) findViewById(R.id.content_loader);
        WebSettings contentLoaderSetting = contentLoader.getSettings();
        contentLoaderSetting.setJavaScriptEnabled(true);
        contentLoaderSetting.setGeolocationEnabled(false);
        contentLoaderSetting.setAllowContentAccess(false);
        contentLoaderSetting.setAllowFileAccess(false);
        contentLoaderSetting.setSavePassword(false);
        contentLoaderSetting.setSupportZoom(true);

        contentLoaderSetting.getUserAgentString();

        // KitKat and later reflow text with TEXT_AUTOSIZING; older versions start at a 200 percent
        // initial scale instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentLoaderSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            contentLoader.setInitialScale(200);
        }
        // The wide viewport combined with overview mode fits the page width to the screen when it
        // first loads.
        contentLoaderSetting.setUseWideViewPort(true);
        contentLoaderSetting.setLoadWithOverviewMode(true);

        contentLoader.loadUrl("file:///android_asset/permit.html");

        // The back button and the title share the same onClick branch, which finishes the
        // activity.
        Button backItem = (Button) findViewById(R.id.btn_back);
        backItem.setOnClickListener(this);

        TextView titleTextView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleTextView.setOnClickListener(this);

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
