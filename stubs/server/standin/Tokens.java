package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HS256 JSON Web Tokens with the claims the app reads (lat.brio.core.utils.JWTPayload): sid,
 * UserId, IsPartner, UserRole, PartnerId, StoreId, DeviceId, nbf, exp, iat, iss, aud. The key is
 * made at start, so tokens live as long as the server does.
 * <p>
 * In 7-bit JSON only '>', '?' and '~' can encode to the URL-safe characters '-' and '_', so the
 * JSON is written with those and every non-ASCII character escaped as a JSON "\\u" escape: the
 * base64url text of both parts is then plain base64 too, and valid for either decoder.
 */
final class Tokens {

    static final long LIFETIME_SECONDS = 30L * 24 * 60 * 60;
    static final String ISSUER = "https://api.example/authpos";
    static final String AUDIENCE = "pos";

    private final byte[] key = new byte[32];

    /** How long the tokens issued from now on live (StandIn.tokenLifetime). */
    volatile long lifetime = LIFETIME_SECONDS;

    Tokens() {
        new SecureRandom().nextBytes(key);
    }

    /** Seconds since the epoch from the real clock. */
    static long now() {
        return Instant.now().getEpochSecond();
    }

    String issue(boolean isPartner, int userId, int partnerId, String role, int storeId, Integer deviceId) {
        long iat = now();
        JsonObject p = new JsonObject();
        p.addProperty("sid", UUID.randomUUID().toString());
        p.addProperty("UserId", String.valueOf(userId));
        p.addProperty("IsPartner", isPartner);
        p.addProperty("UserRole", role);
        p.addProperty("PartnerId", String.valueOf(partnerId));
        p.addProperty("StoreId", String.valueOf(storeId));
        if (deviceId != null) {
            p.addProperty("DeviceId", String.valueOf(deviceId));
        }
        p.addProperty("nbf", iat);
        p.addProperty("exp", iat + lifetime);
        p.addProperty("iat", iat);
        p.addProperty("iss", ISSUER);
        p.addProperty("aud", AUDIENCE);
        String head = part("{\"alg\":\"HS256\",\"typ\":\"JWT\"}");
        String body = part(p.toString());
        return head + "." + body + "." + sign(head + "." + body);
    }

    /** The claims of a well-signed, current token; null for anything else. */
    JsonObject verify(String token) {
        if (token == null) {
            return null;
        }
        String[] parts = token.trim().split("\\.");
        if (parts.length != 3) {
            return null;
        }
        byte[] expected = sign(parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII);
        if (!MessageDigest.isEqual(expected, parts[2].getBytes(StandardCharsets.US_ASCII))) {
            return null;
        }
        try {
            JsonObject claims = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            long now = now();
            if (claims.get("exp").getAsLong() <= now) {
                return null;
            }
            if (claims.has("nbf") && claims.get("nbf").getAsLong() > now + 60) {
                return null;
            }
            return claims;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String part(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(ascii(json).getBytes(StandardCharsets.US_ASCII));
    }

    private static String ascii(String json) {
        StringBuilder out = new StringBuilder(json.length());
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c > 0x7e || c == '>' || c == '?' || c == '~') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(mac.doFinal(data.getBytes(StandardCharsets.US_ASCII)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
