package lat.brio.brio3.printer.startprntsdk;

import com.starmicronics.starioextension.StarIoExt;

/**
 * The Star printer models this app knows, by index: the title shown for each, the command
 * emulation its commands must be built for, and the StarIO port settings it needs ("Portable" for
 * the mobile printers, "escpos" for the BSC10, empty for the desktop models). A model is
 * recognised from the name StarIO reports for the port.
 */
public class ModelCapability {
    /** Index returned for a name that matches no known model. */
    public static final int NONE = -1;

    private static final class Model {
        final String title;
        final StarIoExt.Emulation emulation;
        final String portSettings;
        final String[] namePrefixes;

        Model(String title, StarIoExt.Emulation emulation, String portSettings, String... namePrefixes) {
            this.title = title;
            this.emulation = emulation;
            this.portSettings = portSettings;
            this.namePrefixes = namePrefixes;
        }
    }

    // The position in this table is the model index stored in PrinterSettings.
    private static final Model[] MODELS = {
            new Model("mPOP", StarIoExt.Emulation.StarPRNT, "", "STAR mPOP-", "mPOP"),
            new Model("FVP10", StarIoExt.Emulation.StarLine, "", "FVP10 (STR_T-001)", "FVP10"),
            new Model("TSP100", StarIoExt.Emulation.StarGraphic, "", "TSP113", "TSP143", "TSP100-", "Star TSP113", "Star TSP143"),
            new Model("TSP650II", StarIoExt.Emulation.StarLine, "", "TSP654II (STR_T-001)", "TSP654", "TSP651", "TSP650"),
            new Model("TSP700II", StarIoExt.Emulation.StarLine, "", "TSP743II (STR_T-001)", "TSP743", "TSP700"),
            new Model("TSP800II", StarIoExt.Emulation.StarLine, "", "TSP847II (STR_T-001)", "TSP847", "TSP800"),
            new Model("SP700", StarIoExt.Emulation.StarDotImpact, "", "SP712 (STR-001)", "SP717", "SP742", "SP747", "SP700"),
            new Model("SM-S210i", StarIoExt.Emulation.StarPRNT, "Portable", "SM-S210i"),
            new Model("SM-S220i", StarIoExt.Emulation.StarPRNT, "Portable", "SM-S220i"),
            new Model("SM-S230i", StarIoExt.Emulation.StarPRNT, "Portable", "SM-S230i"),
            new Model("SM-T300i/T300", StarIoExt.Emulation.StarPRNT, "Portable", "SM-T300i", "SM-T300"),
            new Model("SM-T400i", StarIoExt.Emulation.StarPRNT, "Portable", "SM-T400i"),
            new Model("SM-L200", StarIoExt.Emulation.StarPRNT, "Portable", "SM-L200"),
            new Model("SM-L300", StarIoExt.Emulation.StarPRNTL, "Portable", "SM-L300"),
            new Model("BSC10", StarIoExt.Emulation.EscPos, "escpos", "BSC10"),
            new Model("mC-Print2", StarIoExt.Emulation.StarPRNT, "", "MCP20", "MCP21", "mC-Print2"),
            new Model("mC-Print3", StarIoExt.Emulation.StarPRNT, "", "MCP30", "MCP31", "mC-Print3"),
            new Model("TSP100IV", StarIoExt.Emulation.StarPRNT, "", "TSP100IV", "TSP143IV"),
    };

    private ModelCapability() {
    }

    /**
     * The model index for a name reported by StarIO, or NONE when it matches no known model. The
     * longest matching prefix wins, so "TSP143IV..." is a TSP100IV and not a TSP100.
     */
    public static int getModel(String modelName) {
        if (modelName == null) return NONE;
        String name = modelName.trim();
        int found = NONE;
        int foundLength = 0;
        for (int index = 0; index < MODELS.length; index++) {
            for (String prefix : MODELS[index].namePrefixes) {
                if (name.regionMatches(true, 0, prefix, 0, prefix.length()) && prefix.length() > foundLength) {
                    found = index;
                    foundLength = prefix.length();
                }
            }
        }
        return found;
    }

    /**
     * Emulation for the model; an unknown model gets StarPRNT, the command set of current Star
     * receipt printers.
     */
    public static StarIoExt.Emulation getEmulation(int model) {
        return isKnown(model) ? MODELS[model].emulation : StarIoExt.Emulation.StarPRNT;
    }

    /**
     * Port settings for the model; an unknown model gets none.
     */
    public static String getPortSettings(int model) {
        return isKnown(model) ? MODELS[model].portSettings : "";
    }

    public static String getModelTitle(int model) {
        return isKnown(model) ? MODELS[model].title : "";
    }

    private static boolean isKnown(int model) {
        return model >= 0 && model < MODELS.length;
    }
}
