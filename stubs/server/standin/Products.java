package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * The products service (ProductsService), beside the catalogs and the inventory download
 * ({@link Catalogs}): a product of the store created or changed (a price, the stock, the minimum
 * stock, visibility, favorite, or the whole product from its form), and its picture.
 */
final class Products {

    private static final String SERVICE = "products";

    private final State state;
    private final Tokens tokens;

    Products(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.add("PATCH", "api/inventories/store/{storeId}/products/{productId}/{type}", this::update, SERVICE);
        router.add("POST", "api/products-per-commerce", this::create, SERVICE);
        router.add("GET", "api/products-per-commerce/{id}", this::one, SERVICE);
        router.add("POST", "api/products-per-commerce/{id}/upload-image", this::upload, SERVICE);
        router.add("DELETE", "api/products-per-commerce/{id}/image", this::deleteImage, SERVICE);
        router.add("GET", "images/{file}", this::image, SERVICE);
    }

    /** A product of the caller's store, by id: 404 when it has none. */
    private State.Product own(Caller c, int productId) {
        State.Product p = state.product(productId);
        if (p == null || p.storeId != c.storeId) {
            throw new ApiError(404, "El producto no existe");
        }
        return p;
    }

    private Object one(Request r) {
        return Catalogs.product(own(Caller.of(tokens, r), r.intParam("id")));
    }

    /** A new product of the caller's store (the product form, an express product at the till). */
    private Object create(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonObject body = r.json();
        State.Product p = new State.Product();
        p.storeId = c.storeId;
        p.visible = true;
        p.favorite = false;
        apply(body, p);
        check(p);
        for (State.Product other : state.products) {
            if (other.storeId == c.storeId && other.sku.equalsIgnoreCase(p.sku)) {
                throw new ApiError(409, "Ya existe un producto con el código " + p.sku);
            }
        }
        int id = 9000;
        for (State.Product other : state.products) {
            id = Math.max(id, other.productId);
        }
        p.productId = id + 1;
        state.products.add(p);
        return Catalogs.product(p);
    }

    /**
     * A change to a product of the store: the body is the whole product (the product form) or
     * only the changed part, {"inventory": {"salePrice": 15.0}} (price, stock, minimum stock,
     * visibility, favorite). The last path segment is the product's type.
     */
    private Object update(Request r) {
        Caller c = Caller.of(tokens, r);
        if (r.intParam("storeId") != c.storeId) {
            throw new ApiError(403, "El producto no pertenece a este comercio");
        }
        State.Product p = own(c, r.intParam("productId"));
        State.Product changed = copy(p);
        apply(r.json(), changed);
        check(changed);
        apply(r.json(), p);
        return Catalogs.product(p);
    }

    private static void check(State.Product p) {
        if (p.productName == null || p.productName.trim().isEmpty()) {
            throw new ApiError(400, "El nombre del producto es obligatorio");
        }
        if (p.sku == null || p.sku.trim().isEmpty()) {
            throw new ApiError(400, "El código del producto es obligatorio");
        }
        if (p.price < 0 || p.cost < 0 || p.stock < 0 || p.minStock < 0) {
            throw new ApiError(400, "Los precios y existencias no pueden ser negativos");
        }
    }

    private static State.Product copy(State.Product p) {
        return State.OUT.fromJson(State.OUT.toJson(p), State.Product.class);
    }

    /** The multipart upload's file becomes the product's picture, served at its imageName. */
    private Object upload(Request r) {
        State.Product p = own(Caller.of(tokens, r), r.intParam("id"));
        byte[] file = Multipart.file(r);
        if (file == null || file.length == 0) {
            throw new ApiError(400, "No se recibió la imagen");
        }
        state.productImages.put(p.productId, Base64.getEncoder().encodeToString(file));
        p.imageName = "https://api.example/products/images/" + p.productId + "-" + state.productImages.size() + ".jpg";
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("imageName", p.imageName);
        return o;
    }

    private Object deleteImage(Request r) {
        State.Product p = own(Caller.of(tokens, r), r.intParam("id"));
        state.productImages.remove(p.productId);
        p.imageName = "";
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("imageName", "");
        return o;
    }

    /** The picture of a product, "{productId}-{n}.jpg". */
    private Object image(Request r) {
        String file = r.param("file");
        int dash = file.indexOf('-');
        try {
            String data = dash < 0 ? null : state.productImages.get(Integer.parseInt(file.substring(0, dash)));
            if (data != null) {
                return new Router.Binary("image/jpeg", Base64.getDecoder().decode(data));
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new ApiError(404, "La imagen no existe");
    }

    /** Copies the fields the body carries (as the app writes a ProductEntity) onto the product. */
    static void apply(JsonObject body, State.Product p) {
        if (has(body, "sku")) p.sku = Caller.string(body, "sku");
        if (has(body, "barCode")) p.barCode = Caller.string(body, "barCode");
        if (has(body, "productName")) p.productName = Caller.string(body, "productName");
        if (has(body, "description")) p.description = Caller.string(body, "description");
        if (has(body, "content")) p.content = Caller.string(body, "content");
        if (has(body, "imageName") && !Caller.string(body, "imageName").startsWith("file:")) {
            p.imageName = Caller.string(body, "imageName");
        }
        if (has(body, "bulk")) p.bulk = body.get("bulk").getAsBoolean();
        if (has(body, "status")) p.status = body.get("status").getAsBoolean();
        if (has(body, "brandId")) p.brandId = Caller.integer(body, "brandId");
        if (has(body, "familyId")) p.familyId = Caller.integer(body, "familyId");
        if (has(body, "categoryId")) p.categoryId = Caller.integer(body, "categoryId");
        if (has(body, "measurementUnitId")) p.measurementUnitId = Caller.integer(body, "measurementUnitId");
        if (has(body, "supplierId")) p.supplierId = Caller.integer(body, "supplierId");
        if (has(body, "suggestedPrice")) p.suggestedPrice = Caller.number(body, "suggestedPrice");
        JsonElement e = body.get("inventory");
        if (e != null && e.isJsonObject()) {
            JsonObject inv = e.getAsJsonObject();
            if (has(inv, "stock")) p.stock = Caller.number(inv, "stock");
            if (has(inv, "salePrice")) p.price = Caller.number(inv, "salePrice");
            if (has(inv, "purchasePrice")) p.cost = Caller.number(inv, "purchasePrice");
            if (has(inv, "minStock")) p.minStock = Caller.number(inv, "minStock");
            if (has(inv, "favorite")) p.favorite = inv.get("favorite").getAsBoolean();
            if (has(inv, "visible")) p.visible = inv.get("visible").getAsBoolean();
        }
    }

    private static boolean has(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull();
    }

    /** The file part of a multipart/form-data body. */
    static final class Multipart {
        private Multipart() {
        }

        static byte[] file(Request r) {
            String type = r.header("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) {
                return null;
            }
            byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
            byte[] body = r.raw;
            int start = indexOf(body, boundary, 0);
            if (start < 0) {
                return null;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) {
                return null;
            }
            int from = headersEnd + 4;
            int end = indexOf(body, ("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), from);
            if (end < 0) {
                return null;
            }
            byte[] out = new byte[end - from];
            System.arraycopy(body, from, out, 0, out.length);
            return out;
        }

        private static int indexOf(byte[] data, byte[] what, int from) {
            outer:
            for (int i = from; i <= data.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) {
                    if (data[i + j] != what[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
