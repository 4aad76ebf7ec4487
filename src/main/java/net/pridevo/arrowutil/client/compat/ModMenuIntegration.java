/*
 * Gives ModMenu the same config screen factory that the /arrowutil command uses.
 */
package net.pridevo.arrowutil.client.compat;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.pridevo.arrowutil.client.config.ArrowUtilConfigScreen;

/**
 * ModMenu integration - provides a config screen via ModMenu
 */
@Environment(EnvType.CLIENT)
public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The method reference fits ConfigScreenFactory, so ModMenu passes its own current screen
        // to create.
        return ArrowUtilConfigScreen::create;
    }
}
