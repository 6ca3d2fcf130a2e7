package com.samsung.sds.fido.uaf.client.sdk;

import android.util.Log;

import checks.ArgumentChecks;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents an information to describe the PNG characteristics for TC (Transaction Confirmation) display.
 * The implementation is based on {@link com.samsung.sds.fido.uaf.message.metadata.statement.DisplayPngCharacteristicsDescriptor}.
 */
public class DisplayPngCharacteristicsDescriptor {
    private static final String TAG = DisplayPngCharacteristicsDescriptor.class.getSimpleName();

    private final com.samsung.sds.fido.uaf.message.metadata.statement.DisplayPngCharacteristicsDescriptor displayPngCharacteristicsDescriptor;

    /**
     * Instantiates a new DisplayPngCharacteristicsDescriptor with the specified displayPngCharacteristicsDescriptor.
     *
     * @param displayPngCharacteristicsDescriptor the displayPngCharacteristicsDescriptor
     * @throws IllegalArgumentException if descriptor is {@code null}
     */
    public DisplayPngCharacteristicsDescriptor(com.samsung.sds.fido.uaf.message.metadata.statement.DisplayPngCharacteristicsDescriptor displayPngCharacteristicsDescriptor) {
        ArgumentChecks.checkArgument("displayPngCharacteristicsDescriptor is null", displayPngCharacteristicsDescriptor != null);

        this.displayPngCharacteristicsDescriptor = displayPngCharacteristicsDescriptor;
    }

    /**
     * Return a bit depth of the png.
     *
     * @return the bit depth
     */
    public int getBitDepth() {
        return displayPngCharacteristicsDescriptor.getBitDepth();
    }

    /**
     * Return a colour type of the png.
     *
     * @return the colour type
     */
    public int getColourType() {
        return displayPngCharacteristicsDescriptor.getColourType();
    }

    /**
     * Return a compression method of the png.
     *
     * @return the compression method
     */
    public int getCompression() {
        return displayPngCharacteristicsDescriptor.getCompression();
    }

    /**
     * Return a filter method of the png.
     *
     * @return the filter method
     */
    public int getFilter() {
        return displayPngCharacteristicsDescriptor.getFilter();
    }

    /**
     * Return a height of the png.
     *
     * @return the height of the png
     */
    public int getHeight() {
        return displayPngCharacteristicsDescriptor.getHeight();
    }

    /**
     * Return a interlace method of the png.
     *
     * @return the interlace method
     */
    public int getInterlace() {
        return displayPngCharacteristicsDescriptor.getInterlace();
    }

    /**
     * Return a list of palette of the png.
     *
     * @return the list of palette
     */
    public List<RgbPalletteEntry> getPlteList() {
        List<com.samsung.sds.fido.uaf.message.metadata.statement.RgbPalletteEntry> palletteEntries = displayPngCharacteristicsDescriptor.getPlteList();
        if (palletteEntries == null) {
            return null;
        }

        List<RgbPalletteEntry> rgbPalletteEntries = new ArrayList<>();
        for (com.samsung.sds.fido.uaf.message.metadata.statement.RgbPalletteEntry entry : palletteEntries) {
            try {
                rgbPalletteEntries.add(new RgbPalletteEntry(entry));
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "getPlteList is failed. entry is null.", e);
            }
        }
        return rgbPalletteEntries;
    }

    /**
     * Return a width of the png.
     *
     * @return the width of the png
     */
    public int getWidth() {
        return displayPngCharacteristicsDescriptor.getWidth();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DisplayPNGCharacteristicsDescriptor{")
                .append("width=").append(displayPngCharacteristicsDescriptor.getWidth())
                .append(", height=").append(displayPngCharacteristicsDescriptor.getHeight())
                .append(", bitDepth=").append(displayPngCharacteristicsDescriptor.getBitDepth())
                .append(", colourType=").append(displayPngCharacteristicsDescriptor.getColourType())
                .append(", compression=").append(displayPngCharacteristicsDescriptor.getCompression())
                .append(", filter=").append(displayPngCharacteristicsDescriptor.getFilter())
                .append(", interlace=").append(displayPngCharacteristicsDescriptor.getInterlace())
                .append(", plte=").append(displayPngCharacteristicsDescriptor.getPlteList())
                .append('}');
        return builder.toString();
    }
}
