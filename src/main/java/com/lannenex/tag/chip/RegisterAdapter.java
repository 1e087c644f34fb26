/*
 * A DynamicRegisterAccessor subclass that adds no behavior of its own.
 */
package com.lannenex.tag.chip;

import com.lannenex.iso15693.MappingVersionCommands;

public class RegisterAdapter extends DynamicRegisterAccessor {

	public RegisterAdapter(MappingVersionCommands reader) {
		super(reader);
	}
}
