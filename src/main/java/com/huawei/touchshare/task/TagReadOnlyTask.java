package com.huawei.touchshare.task;

import android.nfc.Tag;
import android.os.AsyncTask;

import com.b.b.NfcException;
import com.b.b.d.Iso15693Tag;
import com.lannenex.core.HexUtils;
import com.lannenex.core.NfcTag;
import com.lannenex.transport.TagTransport;

/**
 * Builds the library's tag object for an Android tag in the background, then reports it on the
 * main thread. Only a type V tag gets one (a type 5 tag); other types report none.
 */
public class TagReadOnlyTask extends AsyncTask<Tag, Void, NfcTag> {
    private TagDiscoveryListener listener;
    private NfcTag.TagType tagType;

    public interface TagDiscoveryListener {
        /**
         * @param nfcTag  the tag object, or null when there is none
         * @param tagType the tag type detected
         * @param e       the error while building the tag object, or null
         */
        void onTagDiscoveryCompleted(NfcTag nfcTag, NfcTag.TagType tagType, NfcException e);
    }

    public TagReadOnlyTask(TagDiscoveryListener listener) {
        this.listener = listener;
    }

    @Override
    protected NfcTag doInBackground(Tag... tags) {
        tagType = TagTransport.detectTagType(tags[0]);
        if (tagType != NfcTag.TagType.NFC_TAG_TYPE_V) {
            return null;
        }
        // Android gives the UID in wire order; the library keeps it E0 first.
        return new Iso15693Tag(TagTransport.create(tags[0]), HexUtils.reverse(tags[0].getId()));
    }

    @Override
    protected void onPostExecute(NfcTag nfcTag) {
        // Building the tag object throws no NfcException: a failed read leaves its defaults.
        listener.onTagDiscoveryCompleted(nfcTag, tagType, null);
    }
}
