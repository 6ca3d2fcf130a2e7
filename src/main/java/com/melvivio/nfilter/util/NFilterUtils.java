package com.melvivio.nfilter.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.melvivio.nfilter.Base64Cipher;

import app.keypad2.XorDecoderA;
import app.keypad2.XorDecoderB;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NFilterUtils {

    private static NFilterUtils instance = null;
    private static Base64Cipher cipher = null;
    private static byte[] keyPrimary,keySecondary = null;

    private NFilterUtils()
    {
        cipher = new Base64Cipher();
        byte[][] tmp = cipher.c();

        keyPrimary = tmp[0];
        keySecondary = tmp[1];

        cipher.c(keyPrimary,keySecondary);
    }

    public static synchronized NFilterUtils getInstance()
    {
        if( instance == null )
            instance = new NFilterUtils();

        return instance;
    }

    public byte[] nFilterMD5(byte[] input)
    {
        try{
            MessageDigest digest = MessageDigest.getInstance(XorDecoderA.decode("\u0017wo"));
            digest.reset();
            return digest.digest(input);
        }	catch(Exception e){
        }
        return null;
    }

    @SuppressWarnings("unused")
    public byte[] nSaferEncrypt(byte[] val)
    {
        return cipher.c_5(val);
    }

    public String nSaferEncryptWithBase64(byte[] val)
    {
        return cipher.c(cipher.c_5(val));
    }

    public byte[] nSaferDecryptWithBase64(String val)
    {
        if( val == null )
            return new byte[0];

        byte[] input = cipher.c(val);

        int fullBlock = input.length / 16;
        int block = input.length % 16;

        byte[] result = new byte[input.length];
        byte[] inputSub = null;
        byte[] decodeSub = null;

        for(int i=0; i < fullBlock; i++)
        {
            inputSub = new byte[16];
            System.arraycopy(input, 16 * i, inputSub, 0, 16);
            decodeSub = cipher.e(inputSub);
            System.arraycopy(decodeSub, 0, result, 16 * i, 16);
        }

        if( block > 0 )
        {
            inputSub = new byte[block];
            byte[] tmp = new byte[block];
            System.arraycopy(input, 16 * fullBlock, inputSub, 0, block);
            decodeSub = cipher.e(inputSub);
            System.arraycopy(decodeSub, 0, result, 16 * fullBlock, block);
        }

        if (decodeSub != null)
        {
            for (int n=0; n < decodeSub.length; n++)
            {
                decodeSub[n] = 0x0;
            }
        }

        for (int n=0; n < input.length; n++)
        {
            input[n] = 0x0;
        }
        if (inputSub != null)
        {
            for (int n=0; n < inputSub.length; n++)
            {
                inputSub[n] = 0x0;
            }
        }

        return result;
    }

    public byte[] nSaferDecrypt(byte[] val)
    {
        return cipher.e(val);
    }

    public static String base64Encode(byte[] input)
    {
        return new Base64Cipher().c(input);
    }

    public static byte[] base64Decode(String input)
    {
        return new Base64Cipher().c(input);
    }

    public void reset()
    {
        keyPrimary = null;
        keySecondary = null;
        cipher.c_9();
        cipher = null;
        instance = null;
    }

    public byte[] encrypt(String key, byte[] input)
    {
        return new Base64Cipher().e(nFilterMD5(key.getBytes()), input);
    }
    public String encryptBase64(String key, byte[] input)
    {
        return base64Encode(encrypt(key, input));
    }

    public byte[] decrypt(String key, byte[] input)
    {
        return new Base64Cipher().c_6(nFilterMD5(key.getBytes()), input);
    }

    public int[] permutation(int size)
    {
        byte[] data = cipher.c(size);
        int[] result = new int[size];
        for (int i = 0; i < data.length; i++) {
            result[i] = (int) (data[i] & 0xff);
        }
        return result;
    }

    public byte[] decrypt(String key, String input)
    {
        Base64Cipher base64cipher = new Base64Cipher();
        byte[] decodedInput = base64cipher.c(input);
        byte[] inputSub = null;
        byte[] decryptSub = null;
        byte[] result = new byte[decodedInput.length];

        for(int i=0; i< decodedInput.length; i++){
            inputSub = new byte[1];
            inputSub[0] = decodedInput[i];
            decryptSub = base64cipher.c_6(nFilterMD5(key.getBytes()), inputSub);
            result[i] = decryptSub[0];
            inputSub[0] = 0x0;
        }

        return result;
    }

    public byte[] decrypt(String input)
    {
        try{
            return decrypt( XorDecoderB.decode(""), input);
        }catch(NullPointerException e)
        {
            XorDecoderA.decode("");
            XorDecoderB.decode("");
            return e.toString().getBytes();
        }

    }

    public String getSHA256(String pw)
    {
        try{
            MessageDigest md = MessageDigest.getInstance(XorDecoderA.decode("\u0009{\u001b\u001eh\u0006l"));

            md.update(pw.getBytes());
            byte byteData[] = md.digest();
            StringBuffer sb = new StringBuffer();

            for(int i=0; i<byteData.length; i++){
                sb.append(Integer.toString( (byteData[i] & 0xff) + 0x100, 16).substring(1));
            }

            return sb.toString();
        }
        catch(NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public static int getReleaseVersion(int sdkVersion){
        int API_LEVEL_3 = 3;
        int API_LEVEL_4 = 4;
        int API_LEVEL_5 = 5;
        if(sdkVersion >= 7 && sdkVersion <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            return 2;
        }
        else if(sdkVersion >= android.os.Build.VERSION_CODES.HONEYCOMB && sdkVersion <= 14)
        {
            return API_LEVEL_3;
        }
        else if(sdkVersion > 14 && sdkVersion <= android.os.Build.VERSION_CODES.KITKAT_WATCH)
        {
            return API_LEVEL_4;
        }
        else if(sdkVersion > android.os.Build.VERSION_CODES.KITKAT_WATCH)
        {
            return API_LEVEL_5;
        }
        return 0;
    }

    public static int findRClassforInt(Context context, String type, String fileName) {
        int data = 0;
        try {
            Field[] R_Fileds = Class.forName(context.getPackageName() + XorDecoderA.decode("ta~") + type).getDeclaredFields();
            for (Field f : R_Fileds) {
                if (f.getName().equals(fileName)) {
                    data = (Integer)f.getInt(Integer.TYPE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static int[] findRClassforIntArr(Context context, String type, String fileName) {
        int[] data = null;
        try {
            Field[] R_Fileds = Class.forName(context.getPackageName() + XorDecoderB.decode("\u0010*\u001a") + type).getDeclaredFields();
            for (Field f : R_Fileds) {
                if (f.getName().equals(fileName)) {
                    data = (int[])f.get(new int[]{});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }


    public static boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    public static int[] getRealDisplaySize(Context context){
        int[] ret = new int[2];

        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(XorDecoderB.decode("\u000fW\u0016Z\u0017I"));
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics  mDisplayMetrics = new DisplayMetrics();
            display.getMetrics(mDisplayMetrics);

            ret[0] = mDisplayMetrics.widthPixels;
            ret[1] = mDisplayMetrics.heightPixels;

            if( ret[0] == 0 || ret[1] == 0 )
                throw new NullPointerException();
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
        }catch(SecurityException e){
            e.printStackTrace();
        }
        catch (NullPointerException e) {
            XorDecoderA.decode("");
            XorDecoderB.decode("");
            e.printStackTrace();
        }

        return ret;
    }

    public boolean isDexMode(Context context) {
        Configuration config = context.getResources().getConfiguration();
        boolean result = false;
        try{
            Class klass = config.getClass();
            Field constantField = klass.getField(XorDecoderA.decode(""));
            int constantValue=constantField.getInt(klass);
            Field configField = klass.getField(XorDecoderB.decode(""));
            if (constantValue == configField.getInt(config)) {
                result = true;
            }
        }catch(Exception ex){

        }
        return result;
    }

}
