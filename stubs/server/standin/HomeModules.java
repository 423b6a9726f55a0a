package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.Router.Request;

/**
 * The modules the phone's home page offers (CatalogsApiService): each one's name, order and what
 * it opens (its extraValues), per app and country.
 */
final class HomeModules {

    private final State state;

    HomeModules(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.add("GET", "api/mobilemodules/app-country-modules/{appId}/{countryId}", this::modules, "catalogs");
    }

    /** The modules of the app and country asked for, as the app's ServiceHomepage reads them. */
    private Object modules(Request r) {
        int app = r.intParam("appId");
        int country = r.intParam("countryId");
        JsonArray out = new JsonArray();
        for (JsonObject m : state.homeModules) {
            if (Caller.integer(m, "appId") != app) {
                continue;
            }
            JsonElement countries = m.get("countries");
            boolean here = false;
            for (JsonElement c : countries == null ? new JsonArray() : countries.getAsJsonArray()) {
                here |= c.getAsInt() == country;
            }
            if (here) {
                out.add(m);
            }
        }
        return out;
    }
}
