package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import standin.Router.Request;

/**
 * The product catalogs (ProductsService): categories, families, suppliers, measure units,
 * presentations and brands (and their "mobile" lists, the same ones), and the store's products with
 * their inventory, which a new POS downloads.
 */
final class Catalogs {

    private static final String PRODUCTS = "products";

    private final State state;
    private final Tokens tokens;

    Catalogs(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        for (String suffix : new String[]{"", "mobile"}) {
            router.add("GET", "api/categories" + suffix, r -> list(r, state.categories), PRODUCTS);
            router.add("GET", "api/families" + suffix, r -> list(r, state.families), PRODUCTS);
            router.add("GET", "api/suppliers" + suffix, r -> list(r, state.suppliers), PRODUCTS);
            router.add("GET", "api/measure-units" + suffix, r -> list(r, state.measureUnits), PRODUCTS);
            router.add("GET", "api/presentations" + suffix, r -> list(r, state.presentations), PRODUCTS);
            router.add("GET", "api/brands" + suffix, r -> list(r, state.brands), PRODUCTS);
        }
        router.add("GET", "api/inventories/store/{storeId}/products", this::storeInventory, PRODUCTS);
        router.add("GET", "api/inventoriesmobile/products", this::inventory, PRODUCTS);
    }

    private Object list(Request r, List<JsonObject> items) {
        Caller.of(tokens, r);
        return items;
    }

    /** A product with its inventory, as the app's ProductEntity reads it. */
    static JsonObject product(State.Product p) {
        JsonObject o = new JsonObject();
        o.addProperty("productId", p.productId);
        o.addProperty("sku", p.sku);
        o.addProperty("brandId", p.brandId);
        o.addProperty("storeId", p.storeId);
        o.addProperty("bulk", p.bulk);
        o.addProperty("familyId", p.familyId);
        o.addProperty("categoryId", p.categoryId);
        o.addProperty("measurementUnitId", p.measurementUnitId);
        o.addProperty("status", p.status);
        o.addProperty("barCode", p.barCode);
        o.addProperty("productType", p.productType);
        o.addProperty("productName", p.productName);
        o.addProperty("description", p.description.isEmpty() ? p.productName : p.description);
        o.addProperty("suggestedPrice", p.suggestedPrice != null ? p.suggestedPrice : p.price);
        o.addProperty("supplierId", p.supplierId);
        o.addProperty("imageName", p.imageName);
        o.addProperty("content", p.content);
        JsonObject inventory = new JsonObject();
        inventory.addProperty("stock", p.stock);
        inventory.addProperty("salePrice", p.price);
        inventory.addProperty("purchasePrice", p.cost);
        inventory.addProperty("minStock", p.minStock);
        inventory.addProperty("favorite", p.favorite);
        inventory.addProperty("visible", p.visible);
        inventory.addProperty("quantitySold", p.quantitySold);
        o.add("inventory", inventory);
        return o;
    }

    private static JsonArray products(State state, int storeId) {
        JsonArray out = new JsonArray();
        for (State.Product p : state.products) {
            if (p.storeId == storeId) {
                out.add(product(p));
            }
        }
        return out;
    }

    /** The caller's store's products. */
    private Object inventory(Request r) {
        return products(state, Caller.of(tokens, r).storeId);
    }

    /**
     * A store's products by its number: the shop host (api.shop.example) serves them to a new POS
     * before it has a session, so no token is asked for; with one, it must be that store's.
     */
    private Object storeInventory(Request r) {
        int storeId = r.intParam("storeId");
        if (state.store(storeId) == null) {
            throw new Router.ApiError(404, "El número de comercio no existe");
        }
        if (r.header("Authorization") != null && Caller.of(tokens, r).storeId != storeId) {
            throw new Router.ApiError(403, "El comercio no es el de la sesión");
        }
        return products(state, storeId);
    }
}
