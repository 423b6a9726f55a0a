/*
 * Holds what the reader reports about itself as plain settable fields. Nothing is parsed or
 * checked: each setter stores its argument as given and each getter returns it. A value that was
 * never reported therefore reads as null for the seven text fields and false for the two flags.
 * toString lists all nine fields for logs.
 */
package mx.com.telvinix.pragaintegration.beans;

/**
 * What the card reader reports about itself: serial number, bootloader, firmware and hardware
 * versions, battery level (percent, without the sign), charging state, contactless support and
 * model/brand. DeviceConnector fills it from the reader's info and id answers.
 */
public class PragaReader {

    /**
     * All of these are text, even the battery level, so a reading such as "85" is kept as a string
     * and any number handling is left to the caller.
     */
    private String serialNumber, bootLoaderVersion, firmwareVersion, hardwareVersion, levelBattery, modelDevice, markDevice;
    /**
     * Both default to false, which cannot be told apart from a reader that reported false.
     */
    private boolean contactless, onCharging;

    public String getBootLoaderVersion() {
        return bootLoaderVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getLevelBattery() {
        return levelBattery;
    }

    public String getMarkDevice() {
        return markDevice;
    }

    public String getModelDevice() {
        return modelDevice;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isContactless() {
        return contactless;
    }

    public boolean isOnCharging() {
        return onCharging;
    }

    public void setBootLoaderVersion(String bootLoaderVersion) {
        this.bootLoaderVersion = bootLoaderVersion;
    }

    public void setContactless(boolean contactless) {
        this.contactless = contactless;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setLevelBattery(String levelBattery) {
        this.levelBattery = levelBattery;
    }

    public void setMarkDevice(String markDevice) {
        this.markDevice = markDevice;
    }

    public void setModelDevice(String modelDevice) {
        this.modelDevice = modelDevice;
    }

    public void setOnCharging(boolean onCharging) {
        this.onCharging = onCharging;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public String toString() {
        // Includes the serial number, so anything that logs this object records which reader was
        // used. The two flags are printed before model and brand, not in declaration order.
        return "PragaReader{" +
                "serialNumber='" + serialNumber + '\'' +
                ", bootLoaderVersion='" + bootLoaderVersion + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                ", levelBattery='" + levelBattery + '\'' +
                ", contactless=" + contactless +
                ", onCharging=" + onCharging +
                ", modelDevice='" + modelDevice + '\'' +
                ", markDevice='" + markDevice + '\'' +
                '}';
    }
}
