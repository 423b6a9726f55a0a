package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * The products service (ProductsService), beside the catalogs and the inventory download
 * ({@link Catalogs}): a product of the store created or changed (a price, the stock, the minimum
 * stock, visibility, favorite, or the whole product from its form) and its picture, a supplier's
 * ticket loaded into the stock (InventoryLogApiService), and the history of those changes
 * (the inventory-log reports of ReportsApiService, on "transactions").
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
        router.add("POST", "api/inventory-bulk", this::bulkLoad, SERVICE);
        router.add("GET", "api/inventory-bulk/{id}", this::bulk, SERVICE);
        router.add("GET", "api/reports/inventory-log", this::log, "transactions");
        router.add("GET", "api/reports/inventory-log/{id}", this::logEntry, "transactions");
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
        record(c, null, p, "Alta de producto");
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
        State.Product before = copy(p);
        State.Product changed = copy(p);
        apply(r.json(), changed);
        check(changed);
        apply(r.json(), p);
        record(c, before, p, change(r.json()));
        return Catalogs.product(p);
    }

    /** What a change to a product is called in its history: the field it sends, or an edit. */
    private static String change(JsonObject body) {
        JsonElement e = body.get("inventory");
        if (body.has("productName") || e == null || !e.isJsonObject() || e.getAsJsonObject().size() != 1) {
            return "Edición de producto";
        }
        switch (e.getAsJsonObject().keySet().iterator().next()) {
            case "stock": return "Cambio de existencias";
            case "salePrice": return "Cambio de precio de venta";
            case "purchasePrice": return "Cambio de precio de compra";
            case "minStock": return "Cambio de existencia mínima";
            case "visible": return "Cambio de visibilidad";
            case "favorite": return "Cambio de favorito";
            default: return "Edición de producto";
        }
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"));
    }

    /** A change to a product, kept in the inventory's history with the product before and after it. */
    private void record(Caller c, State.Product before, State.Product after, String description) {
        State.Employee who = state.employee(c.userId);
        JsonObject o = entry(c, description, state.inventoryLog.size() + 1);
        o.addProperty("sku", after.sku);
        o.addProperty("supplier", name(state.suppliers, "supplierId", after.supplierId, "supplierName"));
        o.addProperty("brandName", name(state.brands, "brandId", after.brandId, "brandName"));
        o.addProperty("isBulk", false);
        int id = o.get("inventoryLogReportId").getAsInt();
        o.add("last", unit(id, before == null ? after : before, who));
        o.add("current", unit(id, after, who));
        state.inventoryLog.add(o);
    }

    /** An entry of the inventory's history; a bulk load's names the load (inventoryLogId). */
    private JsonObject entry(Caller c, String description, int logId) {
        State.Employee who = state.employee(c.userId);
        int id = state.inventoryLog.size() + 1;
        JsonObject o = new JsonObject();
        o.addProperty("inventoryLogReportId", id);
        o.addProperty("inventoryLogId", logId);
        o.addProperty("storeId", c.storeId);
        o.addProperty("userId", String.valueOf(c.userId));
        o.addProperty("username", who == null ? "" : who.username);
        o.addProperty("userType", c.isPartner ? 2 : 1);
        o.addProperty("description", description);
        o.add("deviceId", null);
        o.addProperty("createdAt", now());
        return o;
    }

    private static String name(java.util.List<JsonObject> catalog, String key, Integer id, String field) {
        for (JsonObject o : catalog) {
            if (id != null && o.get(key).getAsInt() == id) {
                return o.get(field).getAsString();
            }
        }
        return null;
    }

    /** The product as InventoryLogUnit.LogUnit reads it. */
    private JsonObject unit(int id, State.Product p, State.Employee who) {
        JsonObject o = new JsonObject();
        o.addProperty("inventoryLogReportDetailId", id);
        o.addProperty("inventoryId", p.productId);
        o.addProperty("productName", p.productName);
        o.addProperty("sku", p.sku);
        o.addProperty("barCode", p.barCode);
        o.addProperty("description", p.description);
        o.addProperty("bulk", p.bulk);
        o.addProperty("familyName", name(state.families, "familyId", p.familyId, "name"));
        o.addProperty("brandName", name(state.brands, "brandId", p.brandId, "brandName"));
        o.addProperty("measurementUnit", name(state.measureUnits, "measureUnitId", p.measurementUnitId, "name"));
        o.addProperty("category", name(state.categories, "categoryId", p.categoryId, "name"));
        o.addProperty("supplier", name(state.suppliers, "supplierId", p.supplierId, "supplierName"));
        o.addProperty("content", p.content);
        o.addProperty("status", p.status);
        o.addProperty("salePrice", p.price);
        o.addProperty("purchasePrice", p.cost);
        o.addProperty("stock", (int) p.stock);
        o.addProperty("userName", who == null ? "" : who.username);
        return o;
    }

    /** The store's inventory changes between two dates ("yyyy-MM-dd HH:mm:ss"), newest first. */
    private Object log(Request r) {
        Caller c = Caller.of(tokens, r);
        String store = r.query("StoreId");
        if (store == null || Integer.parseInt(store) != c.storeId) {
            throw new ApiError(403, "El historial no pertenece a este comercio");
        }
        String from = r.query("StartDate") == null ? "" : r.query("StartDate").replace(' ', 'T');
        String to = r.query("EndDate") == null ? "9999" : r.query("EndDate").replace(' ', 'T');
        String user = r.query("UserId");
        JsonArray out = new JsonArray();
        for (int i = state.inventoryLog.size() - 1; i >= 0; i--) {
            JsonObject o = state.inventoryLog.get(i);
            String at = o.get("createdAt").getAsString();
            boolean someone = user == null || user.isEmpty() || "0".equals(user) || user.equals(o.get("userId").getAsString());
            if (o.get("storeId").getAsInt() == c.storeId && at.compareTo(from) >= 0 && at.compareTo(to) <= 0 && someone) {
                JsonObject row = o.deepCopy();
                row.remove("last");
                row.remove("current");
                out.add(row);
            }
        }
        return out;
    }

    private Object logEntry(Request r) {
        Caller c = Caller.of(tokens, r);
        int id = r.intParam("id");
        for (JsonObject o : state.inventoryLog) {
            if (o.get("inventoryLogReportId").getAsInt() == id && o.get("storeId").getAsInt() == c.storeId) {
                JsonObject out = new JsonObject();
                out.add("last", o.get("last"));
                out.add("current", o.get("current"));
                return out;
            }
        }
        throw new ApiError(404, "El movimiento no existe");
    }

    /**
     * A supplier's ticket loaded from its QR: each product's units are added to the store's stock.
     * A ticket loads once; again it answers without a detail and says so.
     */
    private Object bulkLoad(Request r) {
        Caller c = Caller.of(tokens, r);
        JsonObject body = r.json();
        if (Caller.integer(body, "storeId") != c.storeId) {
            throw new ApiError(403, "La carga no pertenece a este comercio");
        }
        JsonArray out = new JsonArray();
        JsonElement data = body.get("data");
        for (JsonElement e : data == null || !data.isJsonArray() ? new JsonArray() : data.getAsJsonArray()) {
            JsonObject ticket = e.getAsJsonObject();
            String ticketId = Caller.string(ticket, "ticketId");
            JsonObject answer = new JsonObject();
            answer.addProperty("qrCode", Caller.integer(ticket, "qrNumber"));
            boolean loaded = false;
            for (JsonObject b : state.inventoryBulks) {
                loaded |= b.get("storeId").getAsInt() == c.storeId && b.get("ticketId").getAsString().equals(ticketId);
            }
            if (loaded) {
                answer.addProperty("message", "El ticket " + ticketId + " ya fue cargado");
                answer.addProperty("loaded", false);
                answer.add("response", null);
                out.add(answer);
                continue;
            }
            JsonArray products = new JsonArray();
            for (JsonElement item : ticket.getAsJsonArray("products")) {
                JsonObject line = item.getAsJsonObject();
                String sku = Caller.string(line, "sku");
                int units = Caller.integer(line, "stock");
                for (State.Product p : state.products) {
                    if (p.storeId == c.storeId && (p.sku.equals(sku) || sku.equals(p.barCode))) {
                        p.stock += units;
                        JsonObject loadedLine = new JsonObject();
                        loadedLine.addProperty("sku", p.sku);
                        loadedLine.addProperty("productName", p.productName);
                        loadedLine.addProperty("stock", units);
                        loadedLine.addProperty("salePrice", String.valueOf(p.price));
                        loadedLine.addProperty("purchasePrice", String.valueOf(p.cost));
                        products.add(loadedLine);
                    }
                }
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("inventoryBulkId", state.inventoryBulks.size() + 1);
            detail.addProperty("ticketId", ticketId);
            detail.addProperty("userId", c.userId);
            detail.addProperty("storeId", c.storeId);
            detail.addProperty("productsQuantity", products.size());
            detail.addProperty("createdAt", now());
            detail.addProperty("updatedAt", now());
            detail.add("products", products);
            state.inventoryBulks.add(detail);
            JsonObject logged = entry(c, "Carga de inventario, ticket " + ticketId, detail.get("inventoryBulkId").getAsInt());
            logged.addProperty("isBulk", true);
            state.inventoryLog.add(logged);
            answer.addProperty("message", "Inventario cargado");
            answer.addProperty("loaded", true);
            answer.add("response", detail);
            out.add(answer);
        }
        return out;
    }

    private Object bulk(Request r) {
        Caller c = Caller.of(tokens, r);
        int id = r.intParam("id");
        for (JsonObject b : state.inventoryBulks) {
            if (b.get("inventoryBulkId").getAsInt() == id && b.get("storeId").getAsInt() == c.storeId) {
                return b;
            }
        }
        throw new ApiError(404, "La carga no existe");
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
        // A picture is the stand-in's once uploaded: a path on the device is not one.
        if (has(body, "imageName") && Caller.string(body, "imageName").startsWith("http")) {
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
