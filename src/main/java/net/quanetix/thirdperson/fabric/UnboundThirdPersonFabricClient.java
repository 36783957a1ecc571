/*
 * Sets up the Fabric client side: loads the config from Fabric's config directory into the shared
 * client field, registers the keybinds, then hooks a per-tick keybind check.
 */
package net.quanetix.thirdperson.fabric;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.quanetix.thirdperson.UnboundThirdPersonClient;
import net.quanetix.thirdperson.UnboundThirdPersonConfig;
import net.quanetix.thirdperson.client.UnboundKeybinds;

public class UnboundThirdPersonFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Load config from the platform config directory
        UnboundThirdPersonClient.config = UnboundThirdPersonConfig.load(
                FabricLoader.getInstance().getConfigDir().toFile()
        );

        // Register all keybinds
        UnboundFabricKeybinds.register();
        // Runs at the end of every client tick; the lambda ignores the client argument.
        ClientTickEvents.END_CLIENT_TICK.register(client -> UnboundKeybinds.tick());
    }
}
