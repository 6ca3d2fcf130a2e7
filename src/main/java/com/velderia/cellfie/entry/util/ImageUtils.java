/*
 * Crops a camera frame to a centred band, and turns YUV camera frames into Bitmaps. cropImage
 * applies the rotation or mirror chosen by an orientation code, then cuts a rectangle whose long
 * side is 95% of one side of the turned frame and whose short side is that length divided by 1.58.
 * The public imgToBitmap packs the three planes of an Image into one NV21 array, which the private
 * overload compresses to JPEG and decodes again. Companion holds the flag that picks between
 * cropImage's two rectangle layouts.
 */
package com.velderia.cellfie.entry.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ReadOnlyBufferException;

public final class ImageUtils {

    /**
     * info is an orientation code from 0 to 8, and values 5 to 8 make a quarter turn. Example for
     * the first layout on a 1000×800 frame with info 1: left 25, right 975, band height 950 / 1.58
     * ≈ 601.3, top (800 − 601.3) / 2 → 99, bottom 1401.3 / 2 → 700, so the crop is 950×601.
     */
    public final Bitmap cropImage(Bitmap src, int info) {
        // the crop is laid out on the frame as turned: orientations 5 to 8 swap its width and height
        float fsrcHeight = (float)(info >= 5 && info <= 8 ? src.getHeight() : src.getWidth());
        float fsrcWidth = (float)(info >= 5 && info <= 8 ? src.getWidth() : src.getHeight());
        Rect rect = null;
        int destLeft = 0;
        int destTop = 0;
        int destRight = 0;
        int destBottom = 0;
        // The first layout spans 2.5% to 97.5% across and is centred vertically. In the other
        // layout the 95% side runs vertically and the narrower side is centred horizontally.
        if (!new Companion(false).getCstFlag()) {
            destLeft = (int)(0.025F * fsrcHeight);
            destRight = (int)(fsrcHeight * 0.975F);
            float destColm = (float)(destRight - destLeft) / 1.58F;
            destTop = (int)((fsrcWidth - destColm) * 0.5F);
            destBottom = (int)((fsrcWidth + destColm) * 0.5F);
        } else {
            float destWidth = fsrcHeight * 0.95F;
            float destColm = destWidth / 1.58F;
            destLeft = (int)((fsrcHeight - destColm) * 0.5F);
            destRight = (int)((fsrcHeight + destColm) * 0.5F);
            destTop = (int)((fsrcWidth - destWidth) * 0.5F);
            destBottom = (int)((fsrcWidth + destWidth) * 0.5F);
        }

        rect = new Rect(destLeft, destTop, destRight, destBottom);

        Matrix matrix = new Matrix();

        // Codes 0 and 1, and any value the cases below do not list, crop the frame as it stands
        // with no transform.
        switch(info) {
        default:
        case 0:
        case 1:
            return Bitmap.createBitmap(src, rect.left, rect.top, rect.width(), rect.height());
        case 2:
            // horizontal flip
            matrix.setScale(-1, 1);
            break;
        case 3:
            matrix.setRotate(180);
            break;
        case 4:
            // vertical flip
            matrix.setRotate(180);
            matrix.postScale(-1, 1);
            break;
        case 5:
            matrix.setRotate(90);
            matrix.postScale(-1, 1);
            break;
        case 6:
            matrix.setRotate(90);
            break;
        case 7:
            matrix.setRotate(-90);
            matrix.postScale(-1, 1);
            break;
        case 8:
            matrix.setRotate(-90);
            break;
        }

        // The transform covers the whole frame and filtering smooths the resampling. A quarter
        // turn swaps the result's sides, which is why the rectangle was sized on the swapped
        // sides.
        Bitmap converted = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);

        return Bitmap.createBitmap(converted, rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * Expects a Y plane with pixel stride 1, and U and V planes that share row and pixel strides.
     * The NV21 array holds width × height Y bytes, then one V,U pair for each 2×2 block: 640×480
     * gives 307200 + 153600 = 460800 bytes.
     */
    public final Bitmap imgToBitmap(Image image) {
        byte[] nv21 = null;
        int yuvBytes = 0;
        int yrowStride = 0;
        int pixelStride = 0;
        int yPos = 0;

        int yBytes = 0;
        int uvBytes = 0;

        yBytes = image.getWidth() * image.getHeight();
        uvBytes = ((image.getWidth() * image.getHeight()) / 4) * 2;
        yuvBytes = yBytes + uvBytes;
        nv21 = new byte[yuvBytes];

        ByteBuffer yBuffer = image.getPlanes()[0].getBuffer();
        ByteBuffer uBuffer = image.getPlanes()[1].getBuffer();
        ByteBuffer vBuffer = image.getPlanes()[2].getBuffer();
        yPos = 0;
        yrowStride = image.getPlanes()[0].getRowStride();
        assert image.getPlanes()[0].getPixelStride() == 1;

        int destHeight;
        int destColm;
        int sourceColm;
        int rowOffset;
        if (yrowStride == image.getWidth()) {
            yBuffer.get(nv21, 0, yBytes);
            yPos += yBytes;
        } else {
            // copy the Y plane row by row, skipping the row padding
            long rowStart = -yrowStride;
            for (; yPos < yBytes; yPos += image.getWidth()) {
                rowStart += (long) yrowStride;
                ((Buffer) yBuffer).position((int) rowStart);
                yBuffer.get(nv21, yPos, image.getWidth());
            }
        }


        rowOffset = image.getPlanes()[2].getRowStride();
        pixelStride = image.getPlanes()[2].getPixelStride();
        assert rowOffset == image.getPlanes()[1].getRowStride();
        assert pixelStride == image.getPlanes()[1].getPixelStride();

        // when the V and U planes share one interleaved VU buffer, copy it in one block
        if (pixelStride == 2 && rowOffset == image.getWidth() && uBuffer.get(0) == vBuffer.get(1)) {
            // Equal bytes alone do not prove shared memory. V's second byte is set to its
            // complement, and only if U's first byte changes too does V sit one byte ahead of U in
            // the same memory. The original byte is restored on both paths.
            byte savePixel = vBuffer.get(1);
            byte savePixel1 = (byte)(~savePixel);

            try {
                vBuffer.put(1, savePixel1);
                if (uBuffer.get(0) == savePixel1) {
                    vBuffer.put(1, savePixel);
                    ((Buffer) vBuffer).position(0);
                    ((Buffer) uBuffer).position(0);
                    // One V byte followed by all of U gives V,U,V,U… after the Y bytes in a single
                    // bulk copy.
                    vBuffer.get(nv21, yBytes, 1);
                    uBuffer.get(nv21, yBytes + 1, uBuffer.remaining());
                    return imgToBitmap(nv21,image.getWidth(),image.getHeight());
                }
                vBuffer.put(1, savePixel);
            } catch (ReadOnlyBufferException readOnlyBufferException) {
                ;
            }
        }

        // For each 2×2 block, V and then U is read at row × rowStride + column × pixelStride,
        // which keeps NV21's V-first order.
        for(destHeight = 0; destHeight < image.getHeight() / 2; ++destHeight) {
            for(destColm = 0; destColm < image.getWidth() / 2; ++destColm) {
                sourceColm = destHeight * rowOffset + destColm * pixelStride;
                nv21[yPos++] = vBuffer.get(sourceColm);
                nv21[yPos++] = uBuffer.get(sourceColm);
            }
        }

        return imgToBitmap(nv21,image.getWidth(),image.getHeight());

    }

    /**
     * The Bitmap carries JPEG loss at quality 75, and decodeByteArray returns null if decoding
     * fails.
     */
    private Bitmap imgToBitmap(byte[] nv21,int width, int height) {
        Bitmap bitmap = null;

        YuvImage yuv = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int yuvWidth = yuv.getWidth();
        int yuvHeight = yuv.getHeight();
        yuv.compressToJpeg(new Rect(0, 0, yuvWidth, yuvHeight), 75, out);
        byte[] imageBytes = out.toByteArray();

        Bitmap bitmapImage = BitmapFactory.decodeByteArray(imageBytes, 0 , imageBytes.length );
        bitmap = bitmapImage;

        return bitmap;
    }

    public final class Companion {
        public boolean cstFlag;

        public Companion(boolean cstFlag) {
            this.cstFlag = cstFlag;
        }

        public final boolean getCstFlag() {
            return this.cstFlag;
        }

        public final void setCstFlag(boolean cstFlag) {
            this.cstFlag = cstFlag;
        }
    }
}
