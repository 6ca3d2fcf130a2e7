/*
 * Builds the get-info command, whose encoding is the command tag with no value bytes because the
 * command carries no parameters.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.command;

import com.samsung.sds.fido.uaf.authenticator.tag.Commands;
import com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder;

public final class GetInfoCommand extends Commands {
    private final static short TAG_CMD = (short) 0x3401;
    private final static String TAG = GetInfoCommand.class.getSimpleName();

    private GetInfoCommand() {
        super(TAG_CMD);
    }

    public static GetInfoCommand newBuilder() {
        return new GetInfoCommand();
    }

    @Override
    public final byte[] encode() {
        // Nothing is put into the encoder, so every call returns the same encoding.
        TlvEncoder tlvEncoder = TlvEncoder.newEncoder(TAG_CMD);
        return tlvEncoder.encode();
    }
}
