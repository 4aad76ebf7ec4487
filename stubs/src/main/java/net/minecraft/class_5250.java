/*
 * Resolves keys from en_us files only, read once and kept; unlike the game, the chosen language
 * and resource reloads never change them.
 */
package net.minecraft;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Stand-in for Minecraft's MutableText: a literal, or a translatable key resolved from the mods'
 * assets/<id>/lang/en_us.json files; a key that no file has shows as itself, as in the game.
 */
public class class_5250 implements class_2561 {
    private static Map<String, String> language;

    private final String literal;
    private final String key;

    class_5250(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String getString() {
        return literal != null ? literal : language().getOrDefault(key, key);
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            for (String id : FabricLoader.getInstance().getModIds()) {
                try {
                    for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("assets/" + id + "/lang/en_us.json"))) {
                        try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                            Map<?, ?> entries = new Gson().fromJson(reader, Map.class);
                            entries.forEach((k, v) -> language.put((String) k, (String) v));
                        }
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return language;
    }
}
