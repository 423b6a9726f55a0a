package lat.brio.brio3.printer.startprntsdk;

/**
 * A Star printer found on a port: the model (index into ModelCapability), the StarIO port name and
 * settings, MAC address and model name, whether the cash drawer opens on a high signal, and the
 * print width in dots (576 for 80 mm paper). Stored as JSON by PrinterSettingManager.
 */
public class PrinterSettings {
    private final int modelIndex;
    private final String portName;
    private final String portSettings;
    private final String macAddress;
    private final String modelName;
    private final boolean cashDrawerOpenActiveHigh;
    private final int paperWidth;

    public PrinterSettings(int modelIndex, String portName, String portSettings, String macAddress, String modelName,
                           boolean cashDrawerOpenActiveHigh, int paperWidth) {
        this.modelIndex = modelIndex;
        this.portName = portName;
        this.portSettings = portSettings;
        this.macAddress = macAddress;
        this.modelName = modelName;
        this.cashDrawerOpenActiveHigh = cashDrawerOpenActiveHigh;
        this.paperWidth = paperWidth;
    }

    public int getModelIndex() {
        return modelIndex;
    }

    public String getPortName() {
        return portName;
    }

    public String getPortSettings() {
        return portSettings;
    }

    @Override
    public String toString() {
        return "PrinterSettings{" +
                "modelIndex=" + modelIndex +
                ", portName='" + portName + '\'' +
                ", portSettings='" + portSettings + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", modelName='" + modelName + '\'' +
                ", cashDrawerOpenActiveHigh=" + cashDrawerOpenActiveHigh +
                ", paperWidth=" + paperWidth +
                '}';
    }
}
