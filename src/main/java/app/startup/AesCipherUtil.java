package app.startup;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherUtil {
    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        IvParameterSpec localIvParameterSpec = new IvParameterSpec(iv);
        int seed = RandomSource2.nextInt();
        int mask = ~1229250160 & 0x579140af | ~1469137071 & 0x4944de70;
        String algorithm = StringDecoder2.decodeSimple("", (short) (LongKeyStore.getKeyInt() ^ (~mask & seed | ~seed & mask)));
        SecretKeySpec skeySpec = new SecretKeySpec(key, algorithm);
        int transformKey = KeySource.nextInt() ^ (0x7c887c55 ^ 0xec8eab2b);
        Cipher cipher = Cipher.getInstance(StringDecoder2.decodeIncrementing("", (short) (RandomSource.nextInt() ^ transformKey)));
        cipher.init(1, skeySpec, localIvParameterSpec);

        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        IvParameterSpec localIvParameterSpec = new IvParameterSpec(iv);
        int seed = SecureRandomSource.nextInt2();
        int mask = ~-516129729 & 0x4464db57 | ~1147460439 & 0xe13c7c3f;
        int algorithmKey = (seed | mask) & (~seed | ~mask);
        int seed2 = RandomSeed.getSeedInt();
        SecretKeySpec skeySpec = new SecretKeySpec(key, CryptoUtils.decodeXorString("",
                (short) (~algorithmKey & seed2 | ~seed2 & algorithmKey),
                (short) (RandomSeed.getSeedInt() ^ (~-399665049 & 0x17d206e2 | ~399640290 & 0xe82d9867))));
        int baseMask = 0x2b185f9c ^ 0x62975ad4;
        int stepKey = RandomSeed.getSeedInt() ^ (0x49291909 ^ 0x5b1d9779);
        short base = (short) (KeySource.nextInt() ^ (~1234114632 & baseMask | ~baseMask & 0x498f1848));
        short step = (short) (KeySource.nextInt() ^ stepKey);
        int[] decoded = new int["".length()];
        CodePointReader reader = new CodePointReader("");
        int index = 0;
        while (reader.hasNext()) {
            int codePoint = reader.nextChar();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            decoded[index] = codec.encodeIndex((index * step ^ base) + codec.subtractOffset(codePoint));
            index++;
        }
        Cipher cipher = Cipher.getInstance(new String(decoded, 0, index));
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, localIvParameterSpec);

        return cipher.doFinal(data);
    }
}
