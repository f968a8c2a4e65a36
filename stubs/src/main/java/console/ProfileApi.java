// Stand-in for Mojang's profile web API (api.mojang.com and sessionserver.mojang.com), served on 127.0.0.1 at a
// free port: a name gives a uuid, that uuid a profile with a "textures" property signed with a key made at start.
package console;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.google.common.hash.Hashing;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

final class ProfileApi {
    final String url;
    private final HttpServer http;
    private final Map<String, String> names = new ConcurrentHashMap<>();
    private final PrivateKey key;

    ProfileApi() throws IOException {
        try {
            // The key is new on each run, so these signatures never verify against Mojang's public
            // key.
            key = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/users/profiles/minecraft/", exchange -> {
            String name = last(exchange);
            if (!name.matches("\\w{1,16}")) {
                reply(exchange, null);
                return;
            }
            // Mojang gives the account's registered uuid; here it is the offline-mode uuid derived
            // from the name.
            String id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            names.put(id, name);
            JsonObject user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty("name", name);
            reply(exchange, user);
        });
        http.createContext("/session/minecraft/profile/", exchange -> {
            String id = last(exchange), name = names.get(id);
            // Only ids whose name was looked up on this server before are known, whereas Mojang
            // knows every account.
            reply(exchange, name == null ? null : profile(id, name));
        });
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private JsonObject profile(String id, String name) throws IOException {
        JsonObject skin = new JsonObject(), textures = new JsonObject(), value = new JsonObject();
        skin.addProperty("url", "http://textures.minecraft.net/texture/" + Hashing.sha1().hashString(name, StandardCharsets.UTF_8));
        textures.add("SKIN", skin);
        value.addProperty("timestamp", System.currentTimeMillis());
        value.addProperty("profileId", id);
        value.addProperty("profileName", name);
        value.add("textures", textures);
        JsonObject property = new JsonObject();
        property.addProperty("name", "textures");
        String encoded = Base64.getEncoder().encodeToString(value.toString().getBytes(StandardCharsets.UTF_8));
        property.addProperty("value", encoded);
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            signature.update(encoded.getBytes(StandardCharsets.UTF_8));
            // The signature is always sent here, while Mojang's session server adds it only when
            // asked with unsigned=false.
            property.addProperty("signature", Base64.getEncoder().encodeToString(signature.sign()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        JsonArray properties = new JsonArray();
        properties.add(property);
        JsonObject profile = new JsonObject();
        profile.addProperty("id", id);
        profile.addProperty("name", name);
        profile.add("properties", properties);
        return profile;
    }

    private static String last(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** No body answers 204, as Mojang does for an unknown name. */
    private static void reply(HttpExchange exchange, JsonObject body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 204 : 200, body == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    void stop() {
        http.stop(0);
    }
}
