/*
 * Sets the static Iso15693Settings.legacyMode, which affects every user of that flag, and switches
 * technology to B. It then replaces the config registers with a DynamicRegisterAccessor,
 * unregistering the old ones first.
 */
package com.lannenex.tag.chip;

import com.lannenex.core.Invalidatable;
import com.b.b.NfcException;
import com.lannenex.core.NfcTransport;
import com.lannenex.core.iso15693.Iso15693Settings;
import com.lannenex.tag.GenericType4Tag;

public class M24srBaseTag extends GenericType4Tag implements Invalidatable {

	public M24srBaseTag(NfcTransport link, byte[] uid) throws NfcException {
		super(link, uid);
		Iso15693Settings.legacyMode = true;
		technology = TECHNOLOGY_B;
		ndefWrapper.unregister(configRegisters);
		configRegisters = new DynamicRegisterAccessor(transport);
		ndefWrapper.register(configRegisters);
	}

}
