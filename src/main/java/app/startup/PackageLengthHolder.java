package app.startup;

// Length recorded by DataUtils.recordPackageLength.
public final class PackageLengthHolder {
    public static int length;
}
