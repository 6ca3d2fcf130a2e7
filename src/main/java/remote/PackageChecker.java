package remote;

import android.content.Context;
import android.view.InputDevice;

// Device check the overlay guard runs on a touch's device id: 0 when the id names a real (non-virtual) input device.
public final class PackageChecker {
    public static PackageChecker instance;
    public static Context context;

    public final DeviceChecker deviceChecker = new DeviceChecker();

    public static PackageChecker getInstance(Context newContext) {
        if (instance == null) {
            synchronized (PackageChecker.class) {
                instance = new PackageChecker();
            }
        }
        if (newContext != null) {
            context = newContext;
        }
        return instance;
    }

    public static final class DeviceChecker {
        public Context context;

        public DeviceChecker with(Context newContext) {
            this.context = newContext;
            return this;
        }

        public int checkDevice(int deviceId) {
            InputDevice device = InputDevice.getDevice(deviceId);
            return device != null && !device.isVirtual() ? 0 : 1;
        }
    }
}
