package dukpt;

/** Outputs of one DUKPT pin entry: KSN, pin block and the derived data key. */
public class DamoDukptParamKT {
    public final byte[] ksn = new byte[10];
    public final byte[] pinBlock = new byte[16];
    public final byte[] pinLength = new byte[1];
    public final byte[] maxDigit = new byte[1];
    public final byte[] syncAuth = new byte[16];
    public final byte[] dataKey = new byte[16];
    public final byte[] guiRequest = new byte[1];

    public DamoDukptParamKT() {
    }

    public DamoDukptParamKT(DamoDukptParamKT other) {
        System.arraycopy(other.ksn, 0, ksn, 0, ksn.length);
        System.arraycopy(other.pinBlock, 0, pinBlock, 0, pinBlock.length);
        System.arraycopy(other.pinLength, 0, pinLength, 0, pinLength.length);
        System.arraycopy(other.maxDigit, 0, maxDigit, 0, maxDigit.length);
        System.arraycopy(other.syncAuth, 0, syncAuth, 0, syncAuth.length);
        System.arraycopy(other.dataKey, 0, dataKey, 0, dataKey.length);
        System.arraycopy(other.guiRequest, 0, guiRequest, 0, guiRequest.length);
    }
}
