package ru.velrira.mapi.utils.skins;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.properties.Property;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ru.velrira.mapi.mApi;

/**
 * Skins from Mojang's profile web API, at the addresses of config.yml's skins section.
 */
public class SkinManager {
    /**
     * The signed "textures" property of the account with that name (name to uuid, then that uuid's profile), or
     * null when the lookup fails.
     */
    public static Property getProperty(String name) {
        try {
            String id = read(mApi.config.getString("skins.api") + "/users/profiles/minecraft/" + name).get("id").getAsString();
            JsonObject profile = read(mApi.config.getString("skins.sessionserver") + "/session/minecraft/profile/" + id + "?unsigned=false");
            for (JsonElement element : profile.getAsJsonArray("properties")) {
                JsonObject property = element.getAsJsonObject();
                if (property.get("name").getAsString().equals("textures")) {
                    return new Property("textures", property.get("value").getAsString(), property.get("signature").getAsString());
                }
            }
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static JsonObject read(String url) throws IOException {
        try (Reader reader = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }
}
