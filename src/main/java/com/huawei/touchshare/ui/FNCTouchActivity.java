/*
 * Writes a 44-byte record to an NFC tag and then tries to lock the tag read-only. init splits the
 * scan text from the launching intent into uid, password and extra fields, and loadTagData packs
 * them into tagData. Foreground dispatch is switched on in onResume and off in onPause; it routes
 * tag-discovered intents back to this single-top instance through onNewIntent. There a worker
 * thread writes tagData, and on success a TagReadOnlyTask calls onTagDiscoveryCompleted, which
 * locks the tag on another thread. Failures in parsing, packing, writing and locking are reported
 * through IntentHelper.showError as a type and cause number, while a guide video loops in the
 * background.
 */
package com.huawei.touchshare.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.b.b.NfcException;
import com.b.b.d.NfcType5Tag;
import com.lannenex.core.NfcTag;
import com.huawei.touchshare.R;
import com.huawei.touchshare.callback.WriteCallback;
import com.huawei.touchshare.callback.WriteCallback2;
import com.huawei.touchshare.status.TagStatus;
import com.huawei.touchshare.task.TagReadOnlyTask;
import com.huawei.touchshare.util.HashUtil;
import com.huawei.touchshare.util.HexUtil;
import com.huawei.touchshare.util.IntentHelper;
import com.huawei.touchshare.util.IntentResultParser;
import com.huawei.touchshare.util.NfcHelper;
import com.huawei.touchshare.view.GuideTouchVideoView;
import com.huawei.touchshare.zxing.intent.result.ScanResult;

/**
 * Implements TagReadOnlyTask.TagDiscoveryListener so that the task started after a successful
 * write can call back into this activity.
 */
public class FNCTouchActivity extends BaseActivity implements TagReadOnlyTask.TagDiscoveryListener {
    private static final String TAG = FNCTouchActivity.class.getSimpleName();

    /**
     * Set in init from the launching intent; only its text is read.
     */
    private ScanResult scanResult = null;               //扫码
    /**
     * Obtained in init. onResume and onPause use it to turn foreground dispatch on and off.
     */
    private NfcAdapter nfcAdapter = null;               //NFC适配器
    /**
     * One shared array, filled by loadTagData on the UI thread and later handed to
     * NfcHelper.writeTag on the worker thread started in onNewIntent.
     */
    private byte[] tagData = new byte[44];
    /**
     * Holds only STATUS_NONE or STATUS_WRITE_TAG, because setStatus ignores any other value.
     */
    private TagStatus status = TagStatus.STATUS_NONE;

    private LinearLayout loadingView;                                   /*loading view*/
    private GuideTouchVideoView videoView;                              //视频播放界面

    /**
     * Shows or hides loadingView and records the new state. loadingView must already be resolved,
     * which is why initViews looks it up before making its own setStatus call.
     */
    private void setStatus(TagStatus cStatus) {
        switch (cStatus) {
            case STATUS_NONE:
                /*隐藏loading*/
                loadingView.setVisibility(View.INVISIBLE);
                break;
            case STATUS_WRITE_TAG:
                /*显示loading*/
                loadingView.setVisibility(View.VISIBLE);
                break;
            default:
                // Any other state returns before the assignment, so status keeps its previous
                // value.
                return;

        }
        status = cStatus;
    }

    /**
     * 加载tag数据<br>
     *
     * [0]固定为0<br>
     * [1]固定为100<br>
     * [2]-[7]中记录12位十六进制字符的byte表示（tag uid）<br>
     * [8]-[39]记录password的哈希 <br>
     * [40]-[43]记录extraData转换后的4个字节 <br>
     *
     * @param uid tag uuid
     * @param password tag 密码
     * @param extraData 额外数据
     */
    private void loadTagData(String uid, String password, String extraData) {
        // The two header bytes are written first, so they are in place even when a later check
        // rejects the input.
        tagData[0] = 0;
        tagData[1] = 100;
        // The uid must be exactly 12 hex digits, and each pair of characters becomes one byte at
        // indexes 2 to 7. For example, 0A1B2C3D4E5F fills six bytes, while an 11-character uid or
        // a G in it reports cause 21. Nothing after the header is changed in that case.
        if (!uid.matches("[0-9A-Fa-f]{12}")) {
            IntentHelper.showError(this, 2, 21);
            return;
        }
        // Only the length is checked here: a password shorter than 16 characters reports cause 22.
        // Any longer password still yields exactly 32 stored bytes, because only its hash is
        // copied.
        if (password.length() < 16) {
            IntentHelper.showError(this, 2, 22);
            return;
        }
        /*将12位十六进制字符转化为6个字节*/
        tagData[2] = HexUtil.hexPairToByte(uid.charAt(0), uid.charAt(1));
        tagData[3] = HexUtil.hexPairToByte(uid.charAt(2), uid.charAt(3));
        tagData[4] = HexUtil.hexPairToByte(uid.charAt(4), uid.charAt(5));
        tagData[5] = HexUtil.hexPairToByte(uid.charAt(6), uid.charAt(7));
        tagData[6] = HexUtil.hexPairToByte(uid.charAt(8), uid.charAt(9));
        tagData[7] = HexUtil.hexPairToByte(uid.charAt(10), uid.charAt(11));
        /**
         * [8]-[39]记录password哈希的前32个字节
         */
        System.arraycopy(HashUtil.sha256(password), 0, tagData, 8, 32);
        // A bad hex string gives an empty array, and fewer than 4 bytes report cause 23, since
        // indexes 0-3 are copied.
        byte[] extraDataBytes = HexUtil.hexStringToBytes(extraData, extraData.length());
        if (extraDataBytes == null || extraDataBytes.length < 4) {
            IntentHelper.showError(this, 2, 23);
            return;
        }
        /**
         * [40]-[43]记录extraData的前4个字节
         */
        tagData[40] = extraDataBytes[0];
        tagData[41] = extraDataBytes[1];
        tagData[42] = extraDataBytes[2];
        tagData[43] = extraDataBytes[3];

        Log.e("Sdkxxx", "*****************************" + tagData[40]);
        Log.e("Sdkxxx", "*****************************" + tagData[41]);
        Log.e("Sdkxxx", "*****************************" + tagData[42]);
        Log.e("Sdkxxx", "*****************************" + tagData[43]);
        Log.e("Sdkxxx", "***************pcType**************" + tagData[42]);
    }

    /**
     * 初始化UI组件
     */
    private void initViews() {
        // The views are resolved before setStatus because setStatus touches loadingView. status is
        // still STATUS_NONE at this point, so the loading view starts hidden.
        loadingView = (LinearLayout) findViewById(R.id.ll_loading);
        videoView = (GuideTouchVideoView) findViewById(R.id.gtvv_video);
        setStatus(status);
    }

    /**
     * 视频播放
     */
    private void playVideo() {
        // The video source is an android.resource URI built from the package name and a fixed
        // resource id.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131427328"));
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The info listener is attached inside onPrepared because that callback is where
                // the MediaPlayer instance is handed over.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // The background is cleared only once the first video frame is shown.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            videoView.setBackgroundColor(Color.TRANSPARENT);
                        }
                        // Returning true marks every info event as handled.
                        return true;
                    }
                });
            }
        });
        // Restarting on completion loops the video. playVideo runs on every onResume, so these
        // listeners are set again each time.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });
    }

    /**
     * tag发现回调，将tag置为只读
     *
     * @param nfcTag nfcTag对象
     * @param e      异常
     */
    @Override
    public void onTagDiscoveryCompleted(final NfcTag nfcTag, NfcTag.TagType tagType, NfcException e) {
        Log.i(TAG, "onTagDiscoveryCompleted");
        // A discovery error and a tag that is not an NfcType5Tag both report type 2 with cause 24.
        // Only an NfcType5Tag goes on to be locked.
        if (e != null) {
            Log.i(TAG, "Get st25 nfc tag failed", e);
            IntentHelper.showError(this, 2, 24);
        } else if (!(nfcTag instanceof NfcType5Tag)) {
            Log.i(TAG, "Tag is not st25 type5 tag");
            IntentHelper.showError(this, 2, 24);
        } else {
            final NfcType5Tag tag = (NfcType5Tag) nfcTag;
            // Locking runs on a new worker thread rather than on the thread that delivered this
            // callback.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NfcHelper.makeReadOnly(tag, new WriteCallback2() {
                        @Override
                        public void onResult(int result) {
                            // Success is still reported through showError, with the result code as
                            // the type and 0 as the cause.
                            IntentHelper.showError(FNCTouchActivity.this, result, 0);
                            Log.d(TAG, "read only succcess");
                        }

                        @Override
                        public void onResult(int result, int cause) {
                            // On failure, the result and cause from NfcHelper are passed through
                            // unchanged.
                            IntentHelper.showError(FNCTouchActivity.this, result, cause);
                            Log.d(TAG, "read only failed");
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fnc_touch;
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void init() {

        // Views come first, so the loading state is set even when a check below returns early.
        initViews();
        // This is the intent that launched the activity and carries the scan result. Later NFC
        // intents arrive through onNewIntent instead.
        Intent intent = getIntent();
        if (intent == null) {
            IntentHelper.showError(this, 1);
            return;
        }

        /*解析扫码结果*/
        String uid = null;
        String password = null;
        String extraData = null;
        // Any exception thrown while parsing the intent or splitting its text is reported as type
        // 1 with no cause, and the method stops.
        try {
            scanResult = IntentResultParser.parseScanResult(intent);
            String data = scanResult.getText();
            // Field 1 of the scan text goes to uid, field 0 to password and field 2 to extraData.
            uid = HexUtil.getField1Value(data);
            password = HexUtil.getField0Value(data);
            extraData = HexUtil.getField2Value(data);
        } catch (Exception e) {
            IntentHelper.showError(this, 1);
            Log.e("Sdkxxx","scan error" + e.getMessage());
            return;
        }

        // All three fields must be non-empty before any NFC setup starts, so a partial scan stops
        // here.
        if (HexUtil.isEmpty(uid) || HexUtil.isEmpty(password) || HexUtil.isEmpty(extraData)) {
            IntentHelper.showError(this, 1);
            return;
        }
        // On a device without an adapter the result is type 3, and tagData is not filled.
        nfcAdapter = NfcHelper.getNfcAdapter(this);
        if (nfcAdapter == null) {
            IntentHelper.showError(this, 3);
        } else {
            if (!nfcAdapter.isEnabled()) {
                // With NFC off, settings are opened; tagData is still filled for the tag shown
                // after the user turns NFC on.
                startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));/*开启NFC*/
            }
            /**
             * 写入tag的数据有 2字节头+6字节uid+32字节哈希密码+4字节扩展数据
             * */
            loadTagData(uid, password, extraData);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.suspend();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        /**
         * 获取tag并写入数据
         * */
        setStatus(TagStatus.STATUS_WRITE_TAG);
        // The loading view is shown before the action is checked, so every new intent makes it
        // visible.
        String action = intent.getAction();
        // Only ACTION_TAG_DISCOVERED is handled, which matches the single filter registered in
        // onResume. A missing tag extra reports cause 4.
        if (action != null && action.equals(NfcAdapter.ACTION_TAG_DISCOVERED)) {
            final Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            /** 未获取到tag */
            if (tag == null) {
                IntentHelper.showError(this, 2, 4);
                return;
            }
            // Tag I/O runs on a worker thread. Each failure callback below maps to its own cause,
            // except that the format and NDEF format errors share cause 19.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    /*写入*/
                    NfcHelper.writeTag(tag, new WriteCallback() {
                        @Override
                        public void onWriteSuccess() {
                            // After a successful write, the same Tag goes to a TagReadOnlyTask
                            // built with this activity, which is its discovery listener.
                            Log.i(TAG,
                                    "*********************onNFCTagWriteSuccess--> ReadOnly*****************************");
                            /*置为只读*/
                            new TagReadOnlyTask(FNCTouchActivity.this).execute(tag);
                        }

                        @Override
                        public void onTechError() {
                            IntentHelper.showError(FNCTouchActivity.this, 2, 8);
                        }

                        @Override
                        public void onIoError() {
                            IntentHelper.showError(FNCTouchActivity.this, 2, 9);
                        }

                        @Override
                        public void onReadOnlyError() {
                            IntentHelper.showError(FNCTouchActivity.this, 2, 16);
                        }

                        @Override
                        public void onEncodeError() {
                            IntentHelper.showError(FNCTouchActivity.this, 2, 17);
                        }

                        @Override
                        public void onWriteError() {
                            IntentHelper.showError(FNCTouchActivity.this, 2, 18);
                        }

                        @Override
                        public void onFormatError() {
                            IntentHelper.showError(FNCTouchActivity.this, 2, 19);
                        }

                        @Override
                        public void onNdefFormatError() {
                            IntentHelper.showError(FNCTouchActivity.this, 2, 19);
                        }

                        @Override
                        public void onSizeError() {
                            IntentHelper.showError(FNCTouchActivity.this, 2, 20);
                        }
                    }, tagData);
                }
            }).start();

        }
    }

    @Override
    protected void onPause() {
        /*取消前端派发*/
        try {
            // Dispatch is turned off before super.onPause, because NfcAdapter requires this call
            // to finish before onPause completes.
            nfcAdapter.disableForegroundDispatch(this);
        } catch (UnsupportedOperationException e) {
            Log.e(TAG, "Unsupport NFC?");
        } catch (IllegalStateException e) {
            Log.e(TAG, "Activity has already been paused?");
        }

        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        /** 加载引导视频 */
        playVideo();

        // SINGLE_TOP delivers the tag intent to this same instance through onNewIntent instead of
        // creating a new activity.
        Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        IntentFilter[] mIntentFilter = new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)};
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        try {
            // This is called after super.onResume because foreground dispatch is accepted only
            // from a resumed activity. Passing null tech lists adds no tech-based filtering beyond
            // the action filter.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, mIntentFilter, null);
        } catch (UnsupportedOperationException e) {
            Log.e(TAG, "Unsupport NFC?");
        } catch (IllegalStateException e) {
            Log.e(TAG, "Activity is not in resume state");
        }
    }
}
