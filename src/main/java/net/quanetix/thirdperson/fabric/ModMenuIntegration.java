/*
 * Lets Mod Menu open this mod's settings by giving it a factory that builds the config screen from
 * a parent screen.
 */
package net.quanetix.thirdperson.fabric;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.quanetix.thirdperson.gui.UnboundThirdPersonConfigScreen;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return UnboundThirdPersonConfigScreen::new;
    }
}
