package app.stub.dstoolkit;

import com.soltato.dstoolkit.crypto.MessageDigest;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.crypto.Random;
import com.soltato.dstoolkit.util.Base64;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-ins for the small crypto natives of the DSToolkit library (libDSToolkitV30Jni, not here), on the JDK:
 * Base64, message digests (toolkit ids 1 SHA-1, 2 MD5, 4 SHA-256), random bytes and the VID random of a private key.
 */
public final class ShadowCrypto {
    private ShadowCrypto() {
    }

    static String jdkHash(int id) {
        switch (id) {
            case 1:
                return "SHA-1";
            case 2:
                return "MD5";
            case 0:
            case 4:
                return "SHA-256";
            default:
                return null;
        }
    }

    @Implements(Base64.class)
    public static class ShadowBase64 {
        @RealObject
        private Base64 real;

        @Implementation
        protected int _encode(byte[] in) {
            Fields.set(real, "strBuff", java.util.Base64.getEncoder().encodeToString(in));
            return 0;
        }

        @Implementation
        protected int _decode(String in) {
            try {
                Fields.set(real, "byteBuff", java.util.Base64.getMimeDecoder().decode(in));
                return 0;
            } catch (IllegalArgumentException e) {
                return Fields.fail(real, "3013 The data is not Base64: " + e.getMessage());
            }
        }
    }

    @Implements(MessageDigest.class)
    public static class ShadowMessageDigest {
        private static final Map<String, java.security.MessageDigest> contexts = new HashMap<String, java.security.MessageDigest>();

        @RealObject
        private MessageDigest real;

        private java.security.MessageDigest jdk(int id) throws Exception {
            String name = jdkHash(id);
            if (name == null)
                throw new IllegalArgumentException("3000 Unknown hash algorithm id " + id);
            return java.security.MessageDigest.getInstance(name);
        }

        @Implementation
        protected int _digest(int id, byte[] input) {
            try {
                Fields.set(real, "outBuff", jdk(id).digest(input));
                return 0;
            } catch (Exception e) {
                return Fields.fail(real, e.getMessage());
            }
        }

        @Implementation
        protected int _digest_init(int id) {
            try {
                String ctx = Integer.toHexString(System.identityHashCode(real));
                synchronized (contexts) {
                    contexts.put(ctx, jdk(id));
                }
                real._ctx = ctx;
                return 0;
            } catch (Exception e) {
                return Fields.fail(real, e.getMessage());
            }
        }

        @Implementation
        protected int _digest_update(String ctx, byte[] buffer) {
            synchronized (contexts) {
                java.security.MessageDigest md = contexts.get(ctx);
                if (md == null)
                    return Fields.fail(real, "3001 The digest is not initialized");
                md.update(buffer);
            }
            return 0;
        }

        @Implementation
        protected int _digest_final(String ctx) {
            synchronized (contexts) {
                java.security.MessageDigest md = contexts.remove(ctx);
                if (md == null)
                    return Fields.fail(real, "3001 The digest is not initialized");
                Fields.set(real, "outBuff", md.digest());
            }
            return 0;
        }
    }

    @Implements(Random.class)
    public static class ShadowRandom {
        @RealObject
        private Random real;

        @Implementation
        protected int _random(int len) {
            byte[] out = new byte[len];
            new SecureRandom().nextBytes(out);
            Fields.set(real, "outBuff", out);
            return 0;
        }
    }

    /** The VID random is the KISA randomNum attribute (1.2.410.200004.10.1.1.3) of the PKCS#8 private key. */
    @Implements(PrivateKey.class)
    public static class ShadowPrivateKey {
        static final String OID_RANDOM_NUM = "1.2.410.200004.10.1.1.3";

        @RealObject
        private PrivateKey real;

        @Implementation
        protected int _getRandomForVID(byte[] key) {
            try {
                ASN1Set attributes = PrivateKeyInfo.getInstance(key).getAttributes();
                if (attributes != null) {
                    for (ASN1Encodable a : attributes) {
                        Attribute attribute = Attribute.getInstance(a);
                        if (OID_RANDOM_NUM.equals(attribute.getAttrType().getId())) {
                            Fields.set(real, "random", ASN1BitString.getInstance(attribute.getAttrValues().getObjectAt(0)).getOctets());
                            return 0;
                        }
                    }
                }
                return Fields.fail(real, "1502 The private key has no random for the VID");
            } catch (RuntimeException e) {
                return Fields.fail(real, "5006 The private key is not valid: " + e.getMessage());
            }
        }
    }
}
