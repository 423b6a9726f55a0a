package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * The store's suppliers (ProductsService api/supplierspercomerce): the list, a supplier added,
 * edited and deleted, its image uploaded; a supplier order received (api/SupplierOrderReceive),
 * which adds the counted products to the store's stock at their new purchase price; and the
 * orders' history report and its e-mail (ReportsApiService).
 */
final class Suppliers {

    private static final String PRODUCTS = "products";
    private static final DateTimeFormatter MILLIS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    private static final String TRANSACTIONS = "transactions";
    private static final Pattern IMAGE_PART = Pattern.compile("name=\"imageFile\"; filename=\"([^\"]*)\"");

    private final State state;
    private final Tokens tokens;

    Suppliers(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.add("GET", "api/supplierspercomerce", this::list, PRODUCTS);
        router.add("POST", "api/supplierspercomerce", this::add, PRODUCTS);
        router.add("PATCH", "api/supplierspercomerce", this::edit, PRODUCTS);
        router.add("DELETE", "api/supplierspercomerce", this::delete, PRODUCTS);
        router.add("POST", "api/supplierspercomerce/upload-image", this::uploadImage, PRODUCTS);
        router.add("GET", "api/supplierspercomerce/images/{name}", this::image, PRODUCTS);
        router.add("POST", "api/SupplierOrderReceive", this::receive, PRODUCTS);
        router.add("GET", "api/reports/supplier-order-recieve-transactions", this::history, TRANSACTIONS);
        router.add("GET", "api/reports/supplier-order-recieve-email", this::email, TRANSACTIONS);
    }

    /** The caller's store, which the storeId query value must name. */
    private int ownStore(Request r) {
        Caller c = Caller.of(tokens, r);
        String storeId = r.query("storeId");
        if (storeId == null || !storeId.equals(String.valueOf(c.storeId))) {
            throw new ApiError(403, "El comercio no es el de la sesión");
        }
        return c.storeId;
    }

    /** A supplier as the app's SuppliersModel reads it. */
    private static JsonObject answer(State.StoreSupplier s) {
        JsonObject o = State.OUT.toJsonTree(s).getAsJsonObject();
        if (!s.imageName.isEmpty()) {
            o.addProperty("imagenUrl", "https://api.example/products/api/supplierspercomerce/images/" + s.imageName);
        }
        return o;
    }

    private Object list(Request r) {
        int storeId = ownStore(r);
        boolean onlyActive = !"false".equalsIgnoreCase(r.query("active"));
        JsonArray out = new JsonArray();
        for (State.StoreSupplier s : state.storeSuppliers) {
            if (s.storeId == storeId && (s.active || !onlyActive)) {
                out.add(answer(s));
            }
        }
        return out;
    }

    /** Seven 0/1 flags from the body's array, or a 400. */
    private static List<Integer> days(JsonObject body, String name) {
        List<Integer> out = new ArrayList<Integer>();
        JsonElement e = body.get(name);
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (!e.isJsonArray() || e.getAsJsonArray().size() != 7) {
            throw new ApiError(400, "Los días del proveedor no son válidos");
        }
        for (JsonElement d : e.getAsJsonArray()) {
            int v = d.getAsInt();
            if (v != 0 && v != 1) {
                throw new ApiError(400, "Los días del proveedor no son válidos");
            }
            out.add(v);
        }
        return out;
    }

    /** Copies the form's fields (AddOrEditSupplier sends daySemP for the visits, daySemE for the deliveries). */
    private void fill(State.StoreSupplier s, JsonObject body) {
        if (s.supplierId == 0) {
            String name = Caller.string(body, "supplierName");
            if (name.isEmpty()) {
                throw new ApiError(400, "El nombre del proveedor es obligatorio");
            }
            s.supplierName = name;
            s.rfc = Caller.string(body, "rfc");
        }
        s.telephone = Caller.string(body, "telephone");
        s.visit = days(body, "daySemP");
        s.delivery = days(body, "daySemE");
        String image = Caller.string(body, "imageName");
        if (!image.isEmpty() && !image.equals(s.imageName)) {
            if (!state.supplierImages.containsKey(image)) {
                throw new ApiError(400, "La imagen del proveedor no existe");
            }
            s.imageName = image;
        }
        s.updatedAt = LocalDateTime.now().format(CashDrawer.TIME);
    }

    private int nextSupplierPerCommerceId() {
        int max = 0;
        for (State.StoreSupplier s : state.storeSuppliers) {
            max = Math.max(max, s.supplierPerCommerceId);
        }
        return max + 1;
    }

    /**
     * A supplier added: the store's own (supplierId 0), or a catalog supplier the store did not
     * have yet with its days.
     */
    private Object add(Request r) {
        int storeId = ownStore(r);
        JsonObject body = r.json();
        int supplierId = Caller.integer(body, "supplierId");
        State.StoreSupplier s = new State.StoreSupplier();
        if (supplierId != 0) {
            JsonObject catalog = null;
            for (JsonObject o : state.suppliers) {
                if (Caller.integer(o, "supplierId") == supplierId) {
                    catalog = o;
                }
            }
            if (catalog == null) {
                throw new ApiError(404, "El proveedor no existe");
            }
            State.StoreSupplier had = state.storeSupplier(storeId, supplierId, Caller.integer(body, "supplierPerCommerceId"));
            if (had != null) {
                fill(had, body);
                return answer(had);
            }
            s.supplierId = supplierId;
            s.supplierName = Caller.string(catalog, "supplierName");
        }
        s.storeId = storeId;
        s.supplierPerCommerceId = nextSupplierPerCommerceId();
        fill(s, body);
        s.createdAt = s.updatedAt;
        state.storeSuppliers.add(s);
        return answer(s);
    }

    private State.StoreSupplier named(int storeId, JsonObject body) {
        State.StoreSupplier s = state.storeSupplier(storeId, Caller.integer(body, "supplierId"),
                Caller.integer(body, "supplierPerCommerceId"));
        if (s == null) {
            throw new ApiError(404, "El proveedor no existe");
        }
        return s;
    }

    private Object edit(Request r) {
        int storeId = ownStore(r);
        JsonObject body = r.json();
        State.StoreSupplier s = named(storeId, body);
        fill(s, body);
        return answer(s);
    }

    /** Only the store's own suppliers can be deleted; they stop being active. */
    private Object delete(Request r) {
        int storeId = ownStore(r);
        JsonObject ids = new JsonObject();
        ids.addProperty("supplierId", r.query("supplierId"));
        ids.addProperty("supplierPerCommerceId", r.query("supplierPerCommerceId"));
        State.StoreSupplier s = named(storeId, ids);
        if (s.supplierPerCommerceId == 0) {
            throw new ApiError(400, "El proveedor no se puede eliminar");
        }
        s.active = false;
        s.updatedAt = LocalDateTime.now().format(CashDrawer.TIME);
        return true;
    }

    /** A multipart "imageFile" part: kept under a new name, which the answer gives (a JSON string). */
    private Object uploadImage(Request r) {
        int storeId = ownStore(r);
        String type = r.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new ApiError(400, "Falta la imagen del proveedor");
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char, so the indexes below are the bytes' own.
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        Matcher m = IMAGE_PART.matcher(body);
        if (!m.find()) {
            throw new ApiError(400, "Falta la imagen del proveedor");
        }
        int from = body.indexOf("\r\n\r\n", m.end());
        int to = from < 0 ? -1 : body.indexOf("\r\n" + boundary, from + 4);
        if (from < 0 || to <= from + 4) {
            throw new ApiError(400, "La imagen del proveedor está vacía");
        }
        byte[] image = Arrays.copyOfRange(r.raw, from + 4, to);
        String original = m.group(1);
        String extension = original.contains(".") ? original.substring(original.lastIndexOf('.')) : ".jpg";
        String name = "supplier-" + storeId + "-" + (state.supplierImages.size() + 1) + extension;
        state.supplierImages.put(name, Base64.getEncoder().encodeToString(image));
        return name;
    }

    /** An uploaded image, as it was received (the address the suppliers' imagenUrl gives). */
    private Object image(Request r) {
        String image = state.supplierImages.get(r.param("name"));
        if (image == null) {
            throw new ApiError(404, "La imagen no existe");
        }
        return new Router.Binary("image/jpeg", Base64.getDecoder().decode(image));
    }

    private State.Product productBySku(int storeId, String sku) {
        for (State.Product p : state.products) {
            if (p.storeId == storeId && sku.equals(p.sku)) {
                return p;
            }
        }
        return null;
    }

    /**
     * An order received from one of the store's suppliers: every line names a product of the store
     * and a quantity; the products' stock grows by it and their purchase price becomes the line's.
     */
    private Object receive(Request r) {
        int storeId = ownStore(r);
        JsonObject body = r.json();
        State.StoreSupplier supplier = named(storeId, body);
        JsonElement lines = body.get("detail");
        if (lines == null || !lines.isJsonArray() || lines.getAsJsonArray().size() == 0) {
            throw new ApiError(400, "El pedido no tiene productos");
        }
        int paymentMethod = Caller.integer(body, "paymentMethod");
        if (paymentMethod < 1 || paymentMethod > 3) {
            throw new ApiError(400, "La forma de pago no es válida");
        }
        List<State.Product> products = new ArrayList<State.Product>();
        for (JsonElement e : lines.getAsJsonArray()) {
            JsonObject line = e.getAsJsonObject();
            State.Product p = productBySku(storeId, Caller.string(line, "sku"));
            if (p == null) {
                throw new ApiError(404, "El producto " + Caller.string(line, "sku") + " no existe");
            }
            if (Caller.number(line, "quantity") <= 0 || Caller.number(line, "CostOfPurshase") < 0) {
                throw new ApiError(400, "La cantidad o el precio de " + p.productName + " no son válidos");
            }
            products.add(p);
        }
        State.SupplierOrder order = new State.SupplierOrder();
        order.supplierOrderHeaderId = state.supplierOrders.size() + 1;
        order.storeId = storeId;
        order.supplierId = supplier.supplierId;
        order.supplierPerCommerceId = supplier.supplierPerCommerceId;
        order.brioTransactionId = 800000 + order.supplierOrderHeaderId;
        order.paymentMethod = paymentMethod;
        order.createdAt = LocalDateTime.now().format(CashDrawer.TIME);
        int i = 0;
        for (JsonElement e : lines.getAsJsonArray()) {
            JsonObject line = e.getAsJsonObject().deepCopy();
            State.Product p = products.get(i++);
            double quantity = Caller.number(line, "quantity");
            double cost = Caller.number(line, "CostOfPurshase");
            p.stock += quantity;
            p.cost = cost;
            line.addProperty("supplierOrderDetailsId", order.supplierOrderHeaderId * 100 + i);
            line.addProperty("nameProduct", p.productName);
            order.total += quantity * cost;
            order.detail.add(line);
        }
        state.supplierOrders.add(order);
        return answer(supplier);
    }

    /** The supplier's orders received in the period, as the app's HistoricalSupplierOrderResponse reads them. */
    private List<JsonObject> orders(Request r, int storeId) {
        LocalDateTime from = Reports.time(r.query("DateStart"), "DateStart");
        LocalDateTime to = Reports.time(r.query("DateEnd"), "DateEnd");
        int supplierId = Integer.parseInt(r.query("supplierId"));
        int perCommerce = Integer.parseInt(r.query("supplierPerCommerceId"));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (State.SupplierOrder o : state.supplierOrders) {
            LocalDateTime at = LocalDateTime.parse(o.createdAt, CashDrawer.TIME);
            if (o.storeId != storeId || o.supplierId != supplierId || o.supplierPerCommerceId != perCommerce
                    || at.isBefore(from) || at.isAfter(to)) {
                continue;
            }
            JsonObject h = new JsonObject();
            h.addProperty("supplierOrderHeaderId", o.supplierOrderHeaderId);
            h.addProperty("storeId", o.storeId);
            h.addProperty("supplierId", o.supplierId);
            h.addProperty("supplierPerCommerceId", o.supplierPerCommerceId);
            h.addProperty("brioTransactionId", o.brioTransactionId);
            h.addProperty("total", o.total);
            h.addProperty("paymentMethod", o.paymentMethod);
            // The order's time as the history reads it, with milliseconds.
            h.addProperty("createdAt", at.format(MILLIS));
            h.addProperty("updatedAt", at.format(MILLIS));
            h.addProperty("date", at.format(Reports.DATE));
            h.addProperty("hour", at.format(Reports.HOUR));
            double quantity = 0;
            JsonArray detail = new JsonArray();
            for (JsonObject line : o.detail) {
                double q = Caller.number(line, "quantity");
                double cost = Caller.number(line, "CostOfPurshase");
                JsonObject d = new JsonObject();
                d.addProperty("supplierOrderDetailsId", Caller.integer(line, "supplierOrderDetailsId"));
                d.addProperty("sku", Caller.string(line, "sku"));
                d.addProperty("nameProduct", Caller.string(line, "nameProduct"));
                d.addProperty("quantity", q);
                d.addProperty("costOfSold", cost);
                d.addProperty("subTotal", q * cost);
                detail.add(d);
                quantity += q;
            }
            h.addProperty("detailTotal", quantity);
            h.add("detail", detail);
            out.add(h);
        }
        return out;
    }

    private Object history(Request r) {
        return orders(r, ownStore(r));
    }

    private Object email(Request r) {
        int storeId = ownStore(r);
        List<JsonObject> orders = orders(r, storeId);
        JsonArray sent = new JsonArray();
        for (JsonObject o : orders) {
            sent.add(o);
        }
        Reports.sendByEmail(state, "supplier-orders", r.query("Email"), storeId, sent);
        return true;
    }
}
