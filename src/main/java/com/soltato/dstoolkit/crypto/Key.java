package com.soltato.dstoolkit.crypto;

/**
 * <p>A key of the toolkit: its algorithm name and its encoded bytes.</p>
 */
public interface Key {
    String getKeyAlg();

    byte[] getKey();
}
