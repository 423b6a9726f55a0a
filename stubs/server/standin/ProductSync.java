package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import standin.Router.ApiError;
import standin.Router.Request;

/**
 * What a tablet downloads when it becomes a store's POS (the wizard's end, a store's recovery, a
 * new POS): the product catalogs (ProductsService: families, brands, categories, units,
 * presentations, suppliers; the seed holds families and brands) and the store's inventory, which
 * ProductsRepository.getProductsAndInventory reads at https://api.shop.example/products/.
 */
final class ProductSync {

    private static final String PRODUCTS = "products";

    private final State state;
    private final Tokens tokens;

    ProductSync(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.add("GET", "api/families", r -> catalog(r, state.families), PRODUCTS);
        router.add("GET", "api/brands", this::brands, PRODUCTS);
        router.add("GET", "api/categories", r -> catalog(r, null), PRODUCTS);
        router.add("GET", "api/measure-units", r -> catalog(r, null), PRODUCTS);
        router.add("GET", "api/presentations", r -> catalog(r, null), PRODUCTS);
        router.add("GET", "api/suppliers", r -> catalog(r, null), PRODUCTS);
        router.add("GET", "api/inventories/store/{storeId}/products", this::inventory, PRODUCTS);
    }

    private Object catalog(Request r, List<JsonObject> items) {
        Caller.of(tokens, r);
        JsonArray out = new JsonArray();
        if (items != null) {
            for (JsonObject o : items) {
                out.add(o);
            }
        }
        return out;
    }

    private Object brands(Request r) {
        Caller.of(tokens, r);
        JsonArray out = new JsonArray();
        for (JsonObject b : state.brands) {
            JsonObject o = new JsonObject();
            o.addProperty("brandId", b.get("brandId").getAsInt());
            o.addProperty("brandName", b.get("name").getAsString());
            o.addProperty("description", b.get("name").getAsString());
            o.addProperty("statusId", 1);
            out.add(o);
        }
        return out;
    }

    /** The store's products with their stock and prices (lat.brio.brio3.data.local.product.ProductEntity). */
    private Object inventory(Request r) {
        int storeId = r.intParam("storeId");
        if (state.store(storeId) == null) {
            throw new ApiError(404, "El número de comercio no existe");
        }
        JsonArray out = new JsonArray();
        for (State.Product p : state.products) {
            if (p.storeId != storeId) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("productId", p.productId);
            o.addProperty("sku", p.sku);
            o.addProperty("brandId", p.brandId);
            o.addProperty("storeId", p.storeId);
            o.addProperty("bulk", p.bulk);
            o.addProperty("familyId", p.familyId);
            o.addProperty("status", p.status);
            o.addProperty("barCode", p.barCode);
            o.addProperty("productType", "store");
            o.addProperty("productName", p.productName);
            o.addProperty("description", p.productName);
            o.addProperty("suggestedPrice", p.price);
            JsonObject inventory = new JsonObject();
            inventory.addProperty("stock", p.stock);
            inventory.addProperty("salePrice", p.price);
            inventory.addProperty("purchasePrice", p.cost);
            inventory.addProperty("minStock", 0);
            o.add("inventory", inventory);
            out.add(o);
        }
        return out;
    }
}
