package com.lannenex.tag;

/**
 * Groups tag features such as the GPO configuration states.
 */
public interface TagFeature {
	/**
	 * GpoEnabledTag lists every state except GPO_NOT_USED and GPO_FIELD_DETECT.
	 */
	public static enum GpoState {
		GPO_NOT_USED, GPO_HIGH_IMPEDANCE, GPO_SESSION_OPENED, GPO_WIP, GPO_MIP, GPO_INTERRUPT, GPO_STATE_CONTROL, GPO_RF_BUSY, GPO_FIELD_DETECT
	};

}
