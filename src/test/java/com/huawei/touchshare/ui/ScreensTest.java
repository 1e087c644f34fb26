/*
 * Robolectric tests drive the main, about, terms and result screens through view clicks and check
 * the intents they start. next() takes the oldest started intent from the activity's shadow queue
 * and checks its target, so consecutive calls walk the starts in order. result() builds the result
 * screen from an intent carrying error_type and error_cause.
 */
package com.huawei.touchshare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.touchshare.R;
import com.huawei.touchshare.zxing.journeyapps.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main, about, terms and result screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * setup() runs create, start and resume, so the views and the text chosen for the type and
     * cause exist before the test reads them.
     */
    private static InitFncResultActivity result(int type, int cause) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InitFncResultActivity.class)
                .putExtra("error_type", type).putExtra("error_cause", cause);
        return Robolectric.buildActivity(InitFncResultActivity.class, intent).setup().get();
    }

    /** The spacer takes the status bar height and the scan button opens the scanner. */
    @Test
    public void mainScreenScans() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Resources res = main.getResources();
        // The height comes from the platform's own dimen resource, which is the value the spacer
        // is expected to copy.
        int bar = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        // A positive height keeps the next equality from passing when both sides are zero.
        assertTrue(bar > 0);
        assertEquals(bar, main.findViewById(R.id.system_view).getLayoutParams().height);

        main.findViewById(R.id.btn_scan).performClick();
        Intent scan = next(main, CaptureActivity.class);
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        assertTrue(scan.getBooleanExtra("SCAN_ORIENTATION_LOCKED", false));
    }

    /** The more icon's popup lists About; choosing it opens the about screen and closes the popup. */
    @Test
    public void moreMenuOpensAbout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_more).performClick();
        // The popup is not part of the activity's view tree, so it is fetched from the application
        // shadow, which records the latest one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        assertEquals(1, list.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row, whose label is then checked.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("About", ((TextView) row.findViewById(R.id.tv_popup)).getText().toString());

        // Clicking position 0 must both start the about screen and dismiss the popup.
        list.performItemClick(row, 0, 0);
        next(main, VersionActivity.class);
        assertFalse(popup.isShowing());
    }

    /** The about screen shows the manifest's version, links to the terms, and back closes it. */
    @Test
    public void aboutScreen() {
        VersionActivity about = Robolectric.buildActivity(VersionActivity.class).setup().get();
        assertEquals("V 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.tv_protect).performClick();
        next(about, ProtocalActivity.class);
        about.findViewById(R.id.btn_back).performClick();
        assertTrue(about.isFinishing());
    }

    /** The terms page loads the shipped asset; the title closes the screen. */
    @Test
    public void termsScreen() throws Exception {
        ProtocalActivity terms = Robolectric.buildActivity(ProtocalActivity.class).setup().get();
        WebView web = (WebView) terms.findViewById(R.id.content_loader);
        // The page comes from the APK assets; the next line opens the same file to show it ships.
        assertEquals("file:///android_asset/permit.html", shadowOf(web).getLastLoadedUrl());
        // read() returns -1 on an empty stream, so a non-negative first byte shows the asset has
        // content.
        assertTrue(terms.getAssets().open("permit.html").read() >= 0);
        terms.findViewById(R.id.tv_toolbar_title).performClick();
        assertTrue(terms.isFinishing());
    }

    /** Success hides the error line; back closes the screen. */
    @Test
    public void resultSuccess() {
        // Type 0 with cause 0 is the pair the write screen sends after a good write.
        InitFncResultActivity screen = result(0, 0);
        assertEquals(screen.getString(R.string.init_nfc_resutl_success), screen.resultText.getText().toString());
        assertEquals(View.GONE, screen.errorText.getVisibility());
        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
    }

    /** A failure shows its cause; cause 24 shows as success. */
    @Test
    public void resultFailureAndCause24() {
        // Type 2 is the failure type; cause 16 is the one the write screen gives for a read-only
        // tag.
        InitFncResultActivity failed = result(2, 16);
        assertEquals(failed.getString(R.string.init_nfc_result_error), failed.resultText.getText().toString());
        assertEquals(View.VISIBLE, failed.errorText.getVisibility());
        assertEquals("Error cause: 16", failed.errorText.getText().toString());

        // Same failure type as above, so only the cause differs: 24 turns both the headline and
        // the error line back to the success look.
        InitFncResultActivity cause24 = result(2, 24);
        assertEquals(cause24.getString(R.string.init_nfc_resutl_success), cause24.resultText.getText().toString());
        assertEquals(View.GONE, cause24.errorText.getVisibility());
    }
}
