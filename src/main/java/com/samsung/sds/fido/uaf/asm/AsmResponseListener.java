package com.samsung.sds.fido.uaf.asm;

import com.samsung.sds.fido.uaf.asm.operation.AsmOperation;

import java.util.List;

/**
 * Where an ASM operation hands its answer (an ASMResponse JSON) and asks the user to pick one of several users.
 */
public interface AsmResponseListener {

    void sendAsmResponse(String response);

    void showUserSelector(List<String> userNames, AsmOperation callback);
}
