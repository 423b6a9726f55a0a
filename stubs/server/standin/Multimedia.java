package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * The home screens' content and the help material (MultimediaApiService, MobileApiService and the
 * FAQ files of ConfigurationApiService, all on "configurations"): banners by app and module,
 * videos with their likes (one per user, counted here), the video tutorials by category, the
 * multimedia log, and the documents with the PDF files they point to.
 */
final class Multimedia {

    private static final String SERVICE = "configurations";
    private static final String FILES = "https://api.example/configurations/files/";

    private final State state;
    private final Tokens tokens;

    Multimedia(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.add("GET", "api/banner/store/{storeId}/banners", this::banners, SERVICE);
        router.add("GET", "api/BannerMobile/segment/banners", this::mobileBanners, SERVICE);
        router.add("GET", "api/video/store/{storeId}/videos", this::videos, SERVICE);
        router.add("PATCH", "api/video/{videoId}/like", this::like, SERVICE);
        router.add("POST", "api/MultimediaLog", this::log, SERVICE);
        router.add("GET", "api/Category/category-father", this::categories, SERVICE);
        router.add("GET", "api/Category/category-detail/{categoryId}", this::category, SERVICE);
        router.add("GET", "api/faqsfiles", this::faqs, SERVICE);
        router.add("GET", "files/{name}", this::file, SERVICE);
    }

    private int ownStore(Request r) {
        Caller c = Caller.of(tokens, r);
        if (r.intParam("storeId") != c.storeId) {
            throw new ApiError(403, "El contenido no pertenece a este comercio");
        }
        return c.storeId;
    }

    /** The active banners of an app (2 the tablet's, 1 the phone's) and module, when asked for. */
    private Object banners(Request r) {
        ownStore(r);
        String app = r.query("appId");
        String module = r.query("moduleId");
        JsonArray out = new JsonArray();
        for (JsonObject b : state.banners) {
            if (!b.get("isActive").getAsBoolean()) {
                continue;
            }
            if (app != null && b.get("appId").getAsInt() != Integer.parseInt(app)) {
                continue;
            }
            if (module != null && !contains(b.getAsJsonArray("moduleIds"), Integer.parseInt(module))) {
                continue;
            }
            out.add(b);
        }
        return out;
    }

    /** The phone's banners before it has a store: every active banner of the phone's app. */
    private Object mobileBanners(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject b : state.banners) {
            if (b.get("isActive").getAsBoolean() && b.get("appId").getAsInt() == 1) {
                out.add(b);
            }
        }
        return out;
    }

    private static boolean contains(JsonArray a, int value) {
        if (a == null) {
            return false;
        }
        for (JsonElement e : a) {
            if (e.getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    /** A video as the app's VideoModel reads it, liked or not by [userId], with its likes. */
    private JsonObject video(State.Video v, int userId) {
        JsonObject o = State.OUT.toJsonTree(v).getAsJsonObject();
        o.remove("likedBy");
        o.addProperty("likes", v.likedBy.size());
        o.addProperty("isLiked", v.likedBy.contains(userId));
        return o;
    }

    private Object videos(Request r) {
        ownStore(r);
        int userId = Caller.of(tokens, r).userId;
        JsonArray out = new JsonArray();
        for (State.Video v : state.videos) {
            if (v.isActive) {
                out.add(video(v, userId));
            }
        }
        return out;
    }

    /** A like of the user for the video, counted once however often it is sent. Answers the video. */
    private Object like(Request r) {
        Caller c = Caller.of(tokens, r);
        String store = r.query("storeId");
        String user = r.query("userId");
        if (store == null || Integer.parseInt(store) != c.storeId) {
            throw new ApiError(403, "El video no pertenece a este comercio");
        }
        int userId = user == null ? c.userId : Integer.parseInt(user);
        int videoId = r.intParam("videoId");
        for (State.Video v : state.videos) {
            if (v.videoId == videoId) {
                if (!v.likedBy.contains(userId)) {
                    v.likedBy.add(userId);
                }
                return video(v, userId);
            }
        }
        throw new ApiError(404, "El video no existe");
    }

    /** A banner or video seen: kept with the caller's store. */
    private Object log(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonObject body = r.json();
        if (!body.has("action")) {
            throw new ApiError(400, "Falta la acción");
        }
        body.addProperty("storeId", c.storeId);
        state.multimediaLog.add(body);
        return body;
    }

    /** A category with its videos and its subcategories, as VideoCategoryModel reads it. */
    private JsonObject category(JsonObject category, int userId) {
        JsonObject o = category.deepCopy();
        int id = o.get("categoryId").getAsInt();
        JsonArray videos = new JsonArray();
        for (State.Video v : state.videos) {
            if (v.isActive && v.categoryId == id) {
                videos.add(video(v, userId));
            }
        }
        o.add("videos", videos);
        JsonArray subs = new JsonArray();
        for (JsonObject sub : state.videoCategories) {
            JsonElement parent = sub.get("superiorCategoryId");
            if (parent != null && !parent.isJsonNull() && parent.getAsInt() == id) {
                subs.add(category(sub, userId));
            }
        }
        o.add("subCategories", subs);
        return o;
    }

    /** The top categories of the video tutorials. */
    private Object categories(Request r) {
        int userId = Caller.of(tokens, r).userId;
        JsonArray out = new JsonArray();
        for (JsonObject c : state.videoCategories) {
            JsonElement parent = c.get("superiorCategoryId");
            if (parent == null || parent.isJsonNull() || parent.getAsInt() == 0) {
                out.add(category(c, userId));
            }
        }
        return out;
    }

    private Object category(Request r) {
        int userId = Caller.of(tokens, r).userId;
        int id = r.intParam("categoryId");
        for (JsonObject c : state.videoCategories) {
            if (c.get("categoryId").getAsInt() == id) {
                return category(c, userId);
            }
        }
        throw new ApiError(404, "La categoría no existe");
    }

    /** The documents, each with the address the stand-in serves its file at. */
    private Object faqs(Request r) {
        Caller.of(tokens, r);
        JsonArray out = new JsonArray();
        for (JsonObject f : state.faqsFiles) {
            JsonObject o = f.deepCopy();
            o.addProperty("url", FILES + f.get("name").getAsString());
            out.add(o);
        }
        return out;
    }

    /** A file the content points to (a document's PDF, a banner's picture), from stubs/server/files. */
    private Object file(Request r) throws IOException {
        String name = r.param("name");
        java.nio.file.Path path = Paths.get(System.getProperty("standin.files", "stubs/server/files"), name);
        if (name.contains("..") || !Files.isRegularFile(path)) {
            throw new ApiError(404, "El archivo no existe");
        }
        return new Router.Binary(name.endsWith(".pdf") ? "application/pdf" : "image/png", Files.readAllBytes(path));
    }
}
