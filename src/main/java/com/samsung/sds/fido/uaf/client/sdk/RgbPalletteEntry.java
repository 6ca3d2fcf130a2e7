/*
 * Read-only view over a metadata-statement palette entry that hands back its red, green and blue
 * components and formats them for logging; a null entry is rejected at construction.
 */
package com.samsung.sds.fido.uaf.client.sdk;

import checks.ArgumentChecks;

public class RgbPalletteEntry {

  private final com.samsung.sds.fido.uaf.message.metadata.statement.RgbPalletteEntry rgbPalletteEntry;

  public RgbPalletteEntry(com.samsung.sds.fido.uaf.message.metadata.statement.RgbPalletteEntry rgbPalletteEntry) {
    ArgumentChecks.checkArgument("rgbPalletteEntry is null", rgbPalletteEntry != null);
    this.rgbPalletteEntry = rgbPalletteEntry;
  }

  /**
   * Components come straight from the wrapped entry with no range check in this class.
   */
  public int getB() {
    return rgbPalletteEntry.getB();
  }

  public int getG() {
    return rgbPalletteEntry.getG();
  }

  public int getR() {
    return rgbPalletteEntry.getR();
  }

  @Override
  public String
      toString() {
      return "rgbPalletteEntry{" +
          "r=" + rgbPalletteEntry.getR() +
          ", g=" + rgbPalletteEntry.getG() +
          ", b=" + rgbPalletteEntry.getB() +
          '}';
  }
}
