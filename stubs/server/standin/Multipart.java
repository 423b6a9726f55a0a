/*
 * Splits the text body on the Content-Type boundary and keeps each named chunk's filename, content
 * type and value, without its closing CRLF, in arrival order.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * The parts of a multipart/form-data request body (the app's @Multipart calls): each part's name
 * with its text, or for a file part its file name, type and size. The body reaches the stand-in as
 * text, so a file's bytes are only counted.
 */
final class Multipart {

    static final class Part {
        final String name;
        final String fileName;
        final String type;
        final String text;

        Part(String name, String fileName, String type, String text) {
            this.name = name;
            this.fileName = fileName;
            this.type = type;
            this.text = text;
        }
    }

    final Map<String, Part> parts = new LinkedHashMap<String, Part>();

    static Multipart of(Request r) {
        String type = r.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0 || r.body == null) {
            throw new ApiError(400, "Se esperaba un formulario multipart");
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
        Multipart m = new Multipart();
        for (String chunk : r.body.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = chunk.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = chunk.substring(0, headEnd);
            String value = chunk.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = attribute(head, "name");
            if (name == null) {
                continue;
            }
            String contentType = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    contentType = line.substring(13).trim();
                }
            }
            // A repeated name keeps only its last part, whereas multipart/form-data lets several
            // parts share one name.
            m.parts.put(name, new Part(name, attribute(head, "filename"), contentType, value));
        }
        return m;
    }

    private static String attribute(String head, String name) {
        String key = name + "=\"";
        int i = head.indexOf("; " + key);
        if (i < 0) {
            return null;
        }
        int start = i + 2 + key.length();
        return head.substring(start, head.indexOf('"', start));
    }

    /** The text of a field, "" when absent. */
    String text(String name) {
        Part p = parts.get(name);
        return p == null || p.fileName != null ? "" : p.text.trim();
    }

    boolean has(String name) {
        return parts.containsKey(name);
    }

    Part file() {
        for (Part p : parts.values()) {
            if (p.fileName != null) {
                return p;
            }
        }
        return null;
    }
}
