package com.samsung.sds.fido.uaf.message.protocol;

import com.samsung.sds.fido.uaf.message.Message;

public interface ProtocolMessage extends Message {
	/**
	 * Get the operation header
	 * 
	 * @return the operation header
	 */
	OperationHeader getOperationHeader();
}
