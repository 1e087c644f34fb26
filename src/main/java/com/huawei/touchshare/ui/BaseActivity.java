/*
 * Base for the app's screens. onCreate sets a translucent window format and inflates the layout
 * named by getLayoutId. It then calls preInit, applies the system-bar style, and calls init last.
 * Subclasses supply those three hooks. Because this class declares View.OnClickListener without
 * defining onClick, each concrete screen also implements the click handler.
 */
package com.huawei.touchshare.ui;

import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 基类页面，设置透明的状态栏和导航栏。<br>
 *
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The bar style depends on the API level. Below KitKat nothing changes. KitKat uses
     * translucent status and navigation flags. Lollipop and later draw their own bar backgrounds
     * and make both bars fully transparent.
     */
    @SuppressWarnings("deprecation")
    private void applyWindowStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                // From Marshmallow the light-status-bar flag is added so status icons are drawn
                // dark over light content. Every level from Lollipop lays content out fullscreen
                // and stable underneath the bars.
                int visibility = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                window.getDecorView().setSystemUiVisibility(visibility);
                // setStatusBarColor and setNavigationBarColor only take effect while
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the flag is added before the
                // colors.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
                window.setNavigationBarColor(android.graphics.Color.TRANSPARENT);
            } else {
                Window window = this.getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                window.setAttributes(winParams);
            }

        }
    }

    protected abstract int getLayoutId();

    /**
     * do something before init.
     */
    protected abstract void preInit();

    /**
     * init data and ui
     */
    protected abstract void init();

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // preInit runs after setContentView, so a hook can already look up views. init runs after
        // the window style has been applied.
        setContentView(getLayoutId());
        preInit();
        applyWindowStyle();
        init();
    }
}
