/*
 * Stands in for Forge's ConfigScreenHandler: the extension point through which a mod hands the
 * mod list its config screen.
 */
package net.minecraftforge.client;

import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;

public final class ConfigScreenHandler {
    private ConfigScreenHandler() {
    }

    /** Makes the config screen over the parent screen. */
    public record ConfigScreenFactory(Function<Screen, Screen> screenFunction) {
    }
}
