/*
 * Prints a console banner with the toolkit version from DSToolkit.getVersion and the fixed
 * last_update string. It runs standalone from main and needs no init call, since getVersion uses
 * no native code.
 */
package com.soltato.dstoolkit;

public class Version {
  public static final String last_update = "2013.05.09";

  public static void main(String[] argv) throws Exception {
    System.out.println("\n\t<DSToolkitV30>");
    System.out.println("\t--------------------------------------------------------------");
    System.out.println("\tVersion\t\t: "+DSToolkit.getVersion());
    System.out.println("\tLast update\t: "+last_update);
    System.out.println("\t--------------------------------------------------------------");
    System.out.println("\tCopyright (C) 2004-2013 Sample Soft Co.,Ltd.. All rights reserved.");
  }
}
