package com.lannenex.iso15693;

import com.b.b.NfcException;
import com.b.b.NfcLog;
import com.lannenex.core.NfcTransport;

/**
 * Builds READ and GET SYSTEM INFO requests with a two-byte block address field, sent through the
 * base class transceive.
 */
public class VicinityCommand extends Iso15693Base {

     /**
     * Create a new VicinityCommand with default parameters.
     * @param transport   communication interface
     * @param uid    uid of receiver
     */
    public VicinityCommand(
            NfcTransport transport,
            byte[] uid) {

        // Defaults are request flags 42 and 4-byte blocks. 42 has bit 0x08 set, so it passes the
        // check in the other constructor.
        this(transport, uid, (byte) 42, 4);
    }

    /**
     * Create a new VicinityCommand.
     * @param transport   communication interface
     * @param uid    uid of receiver
     * @param requestFlags Parameters to be used in all commands
     * @param blockSize the number of bytes in one block
     */
    public VicinityCommand(
            NfcTransport transport,
            byte[] uid,
            byte requestFlags,
            int blockSize) {

        super(
                transport,
                uid,
                requestFlags,
                blockSize);

        // A missing 0x08 flag is only logged. The object is still built and usable.
        if ((requestFlags & 8) == 0)
        {
                NfcLog.log("Error! Flag PROTOCOL_FORMAT_EXTENSION is mandatory for this class");
        }
    }
    
    public byte[] getSystemInfoDefault()
    	throws NfcException
    {
    	return getSystemInfoVicinity(getRequestFlags(), getUid());
    }
    
	public byte[] getSystemInfoVicinity(byte requestFlags, byte[] uid) throws NfcException
	{
		int cmdPos;
		byte[] reply = null;
		byte[] request;
		
		// The request is the header alone, carrying the flags and command code, plus the UID when
		// addressed.
		request = new byte[getHeaderLength(requestFlags)];
		
		cmdPos = 0;
		
		request[cmdPos++] = requestFlags;
		// command code: GET SYSTEM INFO
		request[cmdPos++] = 43;
		
		// insert UID if the request is addressed
		if (isAddressed(requestFlags))
		{
			// The UID goes right after the flags and command code.
			putUid(request, cmdPos, uid);
		}
		
		reply = transceive("getSystemInfoVicinity", request);
		
		return reply;
	}

    /**
     * numberOfBlocks is sent unchanged, so callers pass the count minus one. startingBlockNumber
     * must hold exactly two bytes.
     */
    public byte[] readMultipleBlockVicinity(byte[] startingBlockNumber,
    									   byte numberOfBlocks,
    									   byte requestFlags,
    									   byte[] uid) throws NfcException {

        int cmdPos;
        byte[] reply = null;
        byte[] request = null;

        if (startingBlockNumber == null || startingBlockNumber.length != 2)
            throw new NfcException(NfcException.ErrorCode.BAD_PARAMETER);

        cmdPos = getHeaderLength(requestFlags);
        // The header, then the two address bytes, then one count byte.
        request = new byte[cmdPos + startingBlockNumber.length + 1];
        cmdPos = 0;
        request[cmdPos++] = requestFlags;
        // command code: READ MULTIPLE BLOCKS
        request[cmdPos++] = 35;

        // The address starts after the full header, leaving room for the UID that follows the
        // command code.
        cmdPos = getHeaderLength(requestFlags);
        // The address bytes go out in reverse of their array order, element 1 first.
        request[cmdPos++] = startingBlockNumber[1];
        request[cmdPos++] = startingBlockNumber[0];

        request[cmdPos++] = numberOfBlocks;

        // insert UID if the request is addressed
        if (isAddressed(requestFlags))
        {
            // Written at index 2, immediately after the flags and command code. This is inside the
            // header space reserved above.
            putUid(request, 2, uid);
        }

        reply = transceive("readMultipleBlockVicinity", request);

        return reply;
    }
    
	public byte[] readSingleBlockVicinity(byte[] startingBlockNumber,
							 byte requestFlags,
							 byte[] uid) throws NfcException {
		
		int cmdPos;
		byte[] reply = null;
		byte[] request = null;
		
		if (startingBlockNumber == null || startingBlockNumber.length != 2)
			throw new NfcException(NfcException.ErrorCode.BAD_PARAMETER);
		
		cmdPos = getHeaderLength(requestFlags);
		// Same layout as the multiple read but without the count byte.
		request = new byte[cmdPos + startingBlockNumber.length];
		cmdPos = 0;
		request[cmdPos++] = requestFlags;
		// command code: READ SINGLE BLOCK
		request[cmdPos++] = 32;
		
		cmdPos = getHeaderLength(requestFlags);
		request[cmdPos++] = startingBlockNumber[1];
		request[cmdPos++] = startingBlockNumber[0];
			
		// insert UID if the request is addressed
		if (isAddressed(requestFlags))
		{
			putUid(request, 2, uid);
		}
		
		reply = transceive("readSingleBlockVicinity", request);
		
		return reply;
	}   

	/**
	 * Uses the instance flags and getUid() as the UID.
	 */
	public byte[] readSingleBlockVicinityDefault (byte[] startingBlockNumber)
			throws NfcException
	{
		return readSingleBlockVicinity(startingBlockNumber, getRequestFlags(), getUid());
	}
}
