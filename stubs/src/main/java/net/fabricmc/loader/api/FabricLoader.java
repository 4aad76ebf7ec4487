package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

/**
 * Stand-in for Fabric Loader: reads every fabric.mod.json on the class path, creates the mods'
 * entrypoints and runs the "main" ones, then the "client" ones. The game dir is the working
 * directory unless the system property host.gameDir names another.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final List<JsonObject> mods = readMods();
    private final Map<String, Object> instances = new HashMap<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return Path.of(System.getProperty("host.gameDir", ".")).toAbsolutePath().normalize();
    }

    public Path getConfigDir() {
        Path dir = getGameDir().resolve("config");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }

    public List<String> getModIds() {
        List<String> ids = new ArrayList<>();
        for (JsonObject mod : mods) ids.add(mod.get("id").getAsString());
        return ids;
    }

    /** The mixin configs that the mods name, for the agent that hands them to Mixin. */
    public List<String> getMixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (JsonObject mod : mods) {
            if (!mod.has("mixins")) continue;
            for (JsonElement e : mod.getAsJsonArray("mixins")) {
                configs.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
            }
        }
        return configs;
    }

    /** The entrypoints of one key, by mod id; each class is created once. */
    public <T> Map<String, T> getEntrypoints(String key, Class<T> type) {
        // Returns a map by mod id, unlike Fabric Loader, whose getEntrypoints gives a plain list;
        // here a mod naming two classes under one key keeps only the last.
        Map<String, T> result = new LinkedHashMap<>();
        for (JsonObject mod : mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) continue;
            for (JsonElement e : entrypoints.getAsJsonArray(key)) {
                String className = e.getAsString();
                Object instance = instances.computeIfAbsent(className, FabricLoader::create);
                result.put(mod.get("id").getAsString(), type.cast(instance));
            }
        }
        return result;
    }

    /** Runs the main entrypoints, then the client ones, as the game's loader does at start. */
    public void start() {
        getEntrypoints("main", ModInitializer.class).values().forEach(ModInitializer::onInitialize);
        getEntrypoints("client", ClientModInitializer.class).values().forEach(ClientModInitializer::onInitializeClient);
    }

    private static Object create(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }

    private static List<JsonObject> readMods() {
        List<JsonObject> result = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    result.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return result;
    }
}
