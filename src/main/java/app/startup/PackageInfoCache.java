package app.startup;

import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public class PackageInfoCache {

    private static long lastScan;
    private static final int cacheLimit = 5000;
    private static List<PackageInfo> packageCache = new ArrayList<>();
    private static final Object cacheLock = new Object();

    private PackageInfoCache() {}


}
