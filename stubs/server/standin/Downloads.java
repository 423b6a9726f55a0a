package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * The app's installers: the tablet's login downloads the APK named by the configuration
 * entry "AppCenter" (https://api.example/downloads/pos.apk) when "minVersion" is above its own
 * version. The APK is a zip archive whose version.txt holds the published minimum version.
 */
final class Downloads {

    private static final String DOWNLOADS = "downloads";

    private final State state;

    Downloads(State state, Tokens tokens) {
        this.state = state;
    }

    void register(Router router) {
        router.add("GET", "{file}", this::file, DOWNLOADS);
    }

    private Object file(Request r) throws IOException {
        String name = r.param("file");
        if (!name.endsWith(".apk")) {
            throw new ApiError(404, "No existe el archivo " + name);
        }
        String version = "";
        for (State.ConfigEntry e : state.configuration) {
            if ("minVersion".equals(e.key)) {
                version = e.value;
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(version.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return new Router.Binary("application/vnd.android.package-archive", bytes.toByteArray());
    }
}
