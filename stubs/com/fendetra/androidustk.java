package com.fendetra;

/** STAND-IN: the Android build of the ustk JNI toolkit (see justoolkit); refuses like it. */
public class androidustk extends justoolkit {
}
