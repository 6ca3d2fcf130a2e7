package com.samsung.sds.fido.uaf.client.operation;

/**
 * Stand-in for the Samsung FIDO client engine: the index of the authenticator the user picked.
 */
public interface ClientOperationCallback {

    void onResult(int selectedIndex);

    default void onAuthenticatorSelected(int selectedIndex) {
        onResult(selectedIndex);
    }
}
