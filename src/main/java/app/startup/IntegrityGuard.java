package app.startup;

import android.os.Debug;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * 무결성 검사: 시작 시 띄운 검사 스레드(ReflectiveCallThread)의 대상과, 그 파라미터 요약(digest)을 보관한다
 */
public final class IntegrityGuard {

    public static final List<String> digests = new ArrayList<>();

    private IntegrityGuard() {
    }

    /** 디버거가 붙어 있으면 실패한다. */
    public static void verify() {
        if (Debug.isDebuggerConnected()) {
            throw new SecurityException("debugger attached");
        }
    }

    /** 검사 스레드가 부를 클래스 이름 */
    public static String workerClass() {
        return IntegrityGuard.class.getName();
    }

    /** 검사 스레드가 부를 메서드 이름 */
    public static String workerMethod() {
        return "verify";
    }

    public static int checksum(int id) {
        CRC32 crc = new CRC32();
        crc.update(new byte[]{(byte) (id >>> 24), (byte) (id >>> 16), (byte) (id >>> 8), (byte) id});
        return (int) crc.getValue();
    }

    public static String digest(String payload) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(payload.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
