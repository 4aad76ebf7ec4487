package com.terraformersmc.modmenu.gui;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

/** Stand-in for ModMenu's mod list screen: its config button opens a mod's config screen. */
public class ModsScreen extends class_437 {
    public ModsScreen() {
        super(class_2561.method_43470("Mods"));
    }

    /** Returns false when the mod offers no config screen. */
    public boolean openConfig(String modId) {
        ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(modId);
        class_437 screen = api == null ? null : api.getModConfigScreenFactory().create(this);
        if (screen == null) return false;
        class_310.method_1551().method_1507(screen);
        return true;
    }
}
