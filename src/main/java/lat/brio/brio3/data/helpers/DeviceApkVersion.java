package lat.brio.brio3.data.helpers;

/**
 * The app version a device runs, as reported to api/pos/version: the store, the device's name
 * (its cash box number), the version name and the release (version code).
 */
public class DeviceApkVersion {

    private final int storeId;
    private final String name;
    private final String lastVersion;
    private final String release;

    public DeviceApkVersion(int storeId, String name, String lastVersion, String release) {
        this.storeId = storeId;
        this.name = name;
        this.lastVersion = lastVersion;
        this.release = release;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getName() {
        return name;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public String getRelease() {
        return release;
    }
}
