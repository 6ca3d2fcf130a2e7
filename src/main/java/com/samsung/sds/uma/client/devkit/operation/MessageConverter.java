package com.samsung.sds.uma.client.devkit.operation;

/**
 * class converter for message
 * between Client and Server
 */
public interface MessageConverter {
    /**
     * Process Response 
     * @param message The content you want to process in the response
     * @return the string processed and returned
     */
    String processResponse(String message);
}
