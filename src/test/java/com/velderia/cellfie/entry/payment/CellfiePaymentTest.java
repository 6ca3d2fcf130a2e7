package com.velderia.cellfie.entry.payment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;

import org.robolectric.RuntimeEnvironment;

import app.stub.PaymentGatewayServer;

import com.google.gson.JsonObject;
import com.velderia.cellfie.entry.data.RelayData;
import com.velderia.cellfie.entry.data.ResponseCode;
import com.velderia.cellfie.entry.data.ReturnData;
import com.velderia.cellfie.entry.dukpt.DukptClient;
import com.velderia.cellfie.entry.dukpt.DukptResponseCode;
import com.velderia.cellfie.entry.util.ImageUtils;
import com.velderia.cellfiegw.GatewayListener;
import com.velderia.cellfiegw.credit.Payments;
import com.velderia.cellfiegw.proxy.HostMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.nio.ByteBuffer;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Cellfie payment SDK: DUKPT key download, card-data encryption, gateway payment and its result mapping; card photo crop and camera frame conversion. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CellfiePaymentTest {
    private static final String CAT_ID = "1000012345";
    private static final String STORE_NUM = "1208100001";
    private static final String CARD = "9410123412345678=2812";
    public static PaymentGatewayServer gateway;

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startGateway() throws Exception {
        System.setProperty("javax.net.ssl.trustStore", PaymentGatewayServer.KEYSTORE);
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        gateway = new PaymentGatewayServer();
        gateway.start(PaymentGatewayServer.PORT);
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    /** The terminal's key set-up, which nothing in the first commit calls (also the tap-pay tests' set-up). */
    public static DukptClient downloadKey(Context context) {
        DukptClient client = new DukptClient(context);
        client.dukptInitialize(CAT_ID, STORE_NUM, "-----BEGIN PUBLIC KEY-----");
        StringBuilder request = new StringBuilder();
        assertEquals(DukptResponseCode.C000, client.startKeyDownload(request));
        assertEquals(DukptResponseCode.C000, client.startKeyVerify(request.toString()));
        return client;
    }

    @Test
    public void keyDownloadThenEachEncryptionUsesTheNextKsn() {
        DukptClient client = downloadKey(context);
        StringBuilder ksn1 = new StringBuilder(), enc1 = new StringBuilder();
        StringBuilder ksn2 = new StringBuilder(), enc2 = new StringBuilder();
        byte[] plain = CARD.getBytes(StandardCharsets.US_ASCII);

        assertEquals(DukptResponseCode.C000, client.encryptedData(plain, ksn1, enc1));
        assertEquals(DukptResponseCode.C000, client.encryptedData(plain, ksn2, enc2));

        assertEquals(20, ksn1.length());
        assertEquals(ksn1.substring(0, 14), ksn2.substring(0, 14));     // same key id, counter moved on
        assertNotEquals(ksn1.toString(), ksn2.toString());
        assertNotEquals(enc1.toString(), enc2.toString());
        assertTrue(!enc1.toString().contains("9410"));
    }

    private Payments.OutData pay(BaseActivity payment) throws Exception {
        CompletableFuture<Object> answer = new CompletableFuture<>();
        GatewayListener listener = new GatewayListener() {
            @Override
            public void onFailure(HostMessage response) {
                answer.completeExceptionally(new AssertionError("gateway failure " + response));
            }

            @Override
            public void msgResponse(Object response) {
                answer.complete(response);
            }
        };
        assertEquals(ResponseCode.C200, payment.exRequestNfcPayment(context, listener));
        return (Payments.OutData) answer.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void nfcPaymentIsDeclinedByTheGatewayUnlessTheTestApprovesIt() throws Exception {
        downloadKey(context);
        BaseActivity payment = new BaseActivity();
        payment.payData = payment.setPayData(new RelayData(STORE_NUM, "STAND-IN STORE", CAT_ID, 1, 1, 1000, 909, 91, 0, 0, "", "", 0, false));
        payment.m_otc = CARD.getBytes(StandardCharsets.US_ASCII);

        payment.outData = pay(payment);
        JsonObject received = gateway.payments.get(gateway.payments.size() - 1);
        assertEquals(CARD, received.get("cardData").getAsString());     // the gateway decrypted it under the DUKPT key
        assertEquals("CG", received.get("inPartnerName").getAsString());
        assertEquals("D1", received.get("inTranCode").getAsString());
        assertEquals(ResponseCode.C100, payment.exResponseOfPayment());

        gateway.approve = true;
        try {
            payment.outData = pay(payment);
        } finally {
            gateway.approve = false;
        }
        assertEquals(ResponseCode.C200, payment.exResponseOfPayment());
        ReturnData result = new ReturnData();
        payment.returnCallAppWithPayments(result);
        assertEquals("0000", result.getOutResultCode());
        assertEquals(8, result.getOutApprovalNum().length());
        assertEquals("941012******2812", result.getOutCardNum());
        assertEquals(1000, result.getOutTotalAmount());
    }

    @Test
    public void teeCheckRefusesWithoutSecureHardware() {
        BaseActivity payment = new BaseActivity();
        payment.settingInit(context);
        assertEquals(ResponseCode.C113, payment.responseCode);
    }

    @Test
    public void verifyPayOnNumRejectsAWrongNumberAndOpensARightOne() throws Exception {
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        Cipher aes = Cipher.getInstance("AES");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        String body = Base64.getEncoder().encodeToString(aes.doFinal("payon-1234".getBytes(StandardCharsets.US_ASCII)));
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec(key, "AES"));
        String tag = Base64.getEncoder().encodeToString(mac.doFinal(body.getBytes(StandardCharsets.US_ASCII)));

        assertArrayEquals(Base64.getEncoder().encodeToString("payon-1234".getBytes(StandardCharsets.US_ASCII)).toCharArray(),
                BaseActivity.VerifyPayOnNum((body + "." + tag).toCharArray(), key));
        for (String wrong : new String[]{body + "." + Base64.getEncoder().encodeToString(new byte[16]), body}) {
            try {
                BaseActivity.VerifyPayOnNum(wrong.toCharArray(), key);
                fail("accepted " + wrong);
            } catch (Exception expected) {
                // MAC check / format check
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uprightPortraitCardPhotoIsCroppedInsideTheFrameAsATurnedOneIs() {
        Bitmap upright = new ImageUtils().cropImage(Bitmap.createBitmap(600, 1000, Bitmap.Config.ARGB_8888), 1);
        Bitmap turned = new ImageUtils().cropImage(Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888), 6);
        assertEquals(570, upright.getWidth());
        assertEquals(turned.getWidth(), upright.getWidth());
        assertEquals(turned.getHeight(), upright.getHeight());
    }

    @Test
    public void cameraFrameWithReadOnlySharedChromaConvertsPixelByPixel() {
        ByteBuffer vu = ByteBuffer.wrap(new byte[]{-128, -128, -128, -128, -128, -128, -128, -128}).asReadOnlyBuffer();
        Image frame = frame(4, 4, plane(ByteBuffer.wrap(new byte[16]), 4, 1),
                plane(((ByteBuffer) vu.duplicate().position(1)).slice(), 4, 2), plane(vu, 4, 2));

        assertNotNull(new ImageUtils().imgToBitmap(frame)); // Robolectric has no JPEG step: the bitmap is its stand-in
    }

    /** a YUV_420_888 camera frame as the camera hands it over */
    private static Image frame(int width, int height, Image.Plane... planes) {
        return new Image() {
            @Override public int getFormat() { return android.graphics.ImageFormat.YUV_420_888; }
            @Override public int getWidth() { return width; }
            @Override public int getHeight() { return height; }
            @Override public long getTimestamp() { return 0; }
            @Override public int getTransform() { return 0; }
            @Override public int getScalingMode() { return 0; }
            @Override public Image.Plane[] getPlanes() { return planes; }
            @Override public void close() { }
        };
    }

    private static Image.Plane plane(ByteBuffer buffer, int rowStride, int pixelStride) {
        return new Image.Plane() {
            @Override public int getRowStride() { return rowStride; }
            @Override public int getPixelStride() { return pixelStride; }
            @Override public ByteBuffer getBuffer() { return buffer; }
        };
    }
}
