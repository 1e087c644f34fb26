/*
 * Sets technology A, a 256-byte memory size and a default name, and lists the GPO states the tag
 * supports.
 */
package com.lannenex.tag.chip;

import com.b.b.NfcException;
import com.lannenex.core.NfcTag;
import com.lannenex.core.NfcTransport;
import com.lannenex.tag.TagFeature;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for tags with Gpo capabilities
 */
public class GpoEnabledTag extends M24srBaseTag implements TagFeature {

    /**
     * Seven states are listed, leaving out GPO_NOT_USED and GPO_FIELD_DETECT.
     */
    protected List<GpoState> gpoStates;

    public GpoEnabledTag(NfcTransport link, byte[] uid) throws NfcException {
        super(link, uid);
        tagName = "M24SR02Tag";
        technology = NfcTag.TECHNOLOGY_A;
        memorySize = 256;
        // The old registers are unregistered before the swap, so invalidateAll no longer reaches
        // the instance set by M24srBaseTag.
        ndefWrapper.unregister(configRegisters);
        configRegisters = new RegisterAdapter(transport);
        ndefWrapper.register(configRegisters);

        gpoStates = new ArrayList<GpoState>();
        gpoStates.add(GpoState.GPO_HIGH_IMPEDANCE);
        gpoStates.add(GpoState.GPO_SESSION_OPENED);
        gpoStates.add(GpoState.GPO_WIP);
        gpoStates.add(GpoState.GPO_MIP);
        gpoStates.add(GpoState.GPO_INTERRUPT);
        gpoStates.add(GpoState.GPO_STATE_CONTROL);
        gpoStates.add(GpoState.GPO_RF_BUSY);
    }
}
