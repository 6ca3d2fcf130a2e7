package com.fendetra.ust.crypto;

import com.fendetra.ExceptionMessages;

import com.fendetra.exception.InitializeException;
import com.fendetra.exception.NoSuchAlgorithmException;
import com.fendetra.exception.USToolkitException;
import com.fendetra.justoolkit;

public class ECDHKeyAgreement
{
    // message used when no key has been set
    private static final String KEY_NOT_SET_MESSAGE;
    private long keyHandle = 0L;

    static
    {
        // decode the obfuscated message text
        char[] chars = "\ud0b7J\ubdf5\ubc69\uc2a6\uc5f8N\uc0bf\uc6c3\ud511y\ube3e\ub328\uce03\ud0b7\uac6aQ\uc82d\uc7d6\ud570\uc9ae3\uc520\uc2c4\ub291\ub29e\u0006"
                .toCharArray();
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index)
        {
            do
            {
                char value = chars[index];
                int keyIndex = index % 7;
                chars[index] = (char) (value ^ ((keyIndex != 0
                        ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 81 : 23 : 69 : 102 : 78 : 85 : 44) ^ 0x3f));
            }
            while (length > ++index);
        }
        KEY_NOT_SET_MESSAGE = ExceptionMessages.decode(chars);
    }

    public ECDHKeyAgreement() throws InitializeException
    {
        if (justoolkit.oJustoolkit == null)
            throw new InitializeException();
    }

    private static Exception passThrough(Exception exception)
    {
        return exception;
    }

    public void destroyKey() throws Exception
    {
        try
        {
            if (keyHandle != 0L)
            {
                justoolkit.oJustoolkit.CRYPT_DestroyKey(keyHandle);
                keyHandle = 0L;
            }

            return;
        }
        catch (Exception e)
        {
            throw passThrough(e);
        }
    }

    public String getDebugErrorMSG() throws Exception
    {
        return justoolkit.oJustoolkit.API_GetLastDebugError();
    }

    public int getErrorCode()
    {
        return justoolkit.oJustoolkit.API_GetLastErrorCode();
    }

    public String getErrorMSG()
    {
        return justoolkit.oJustoolkit.API_GetLastError();
    }

    public byte[] keyAgreement(int algorithm) throws Exception
    {
        try
        {
            if (keyHandle == 0L)
                throw new USToolkitException(KEY_NOT_SET_MESSAGE);
        }
        catch (Exception e)
        {
            throw passThrough(e);
        }

        if (algorithm != 543 && algorithm != 544 && algorithm != 546)
            try
            {
                throw new NoSuchAlgorithmException(String.valueOf(algorithm));
            }
            catch (Exception e)
            {
                throw passThrough(e);
            }

        return justoolkit.oJustoolkit.CRYPT_ECDHKeyAgreement(keyHandle, algorithm);
    }

    public void setAsymmetricKey(int algorithm, byte[] privateKey, byte[] publicKey) throws Exception
    {
        if (algorithm == 543 || algorithm == 544 || algorithm == 546)
        {
            keyHandle = justoolkit.oJustoolkit.CRYPT_SetAsymmetricKey(algorithm, privateKey, publicKey);
            return;
        }

        try
        {
            throw new NoSuchAlgorithmException(String.valueOf(algorithm));
        }
        catch (Exception e)
        {
            throw passThrough(e);
        }
    }
}
