package com.huawei.touchshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Plays the guide video that shows how to hold the phone to the tag.
 */
public class GuideTouchVideoView extends VideoView {
    public GuideTouchVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
