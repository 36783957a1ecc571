/*
 * Sets up the mod's client side on Forge by filling shared static state and then attaching
 * listeners that read it later. The config loaded from Forge's config directory goes into
 * UnboundThirdPersonClient.config. The ten KeyMapping objects go into UnboundKeybinds fields. The
 * same instances are then registered on the mod bus and polled on every post-phase client tick by
 * UnboundKeybinds.tick. The config screen factory builds a fresh UnboundThirdPersonConfigScreen
 * each time with the calling screen as its parent.
 */
package net.quanetix.thirdperson.forge;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.quanetix.thirdperson.UnboundThirdPersonClient;
import net.quanetix.thirdperson.UnboundThirdPersonConfig;
import net.quanetix.thirdperson.client.UnboundKeybinds;
import net.quanetix.thirdperson.gui.UnboundThirdPersonConfigScreen;

/**
 * Third-person camera mod entry point for Forge.
 * Loads the config, creates and registers the keybinds, hooks the client tick
 * and registers the config screen.
 */
@Mod("unbound_third_person")
public final class UnboundThirdPersonForge {

    /**
     * Runs once when Forge constructs the mod, before any of the events it subscribes to can fire,
     * so the fields it sets are ready for the listeners.
     */
    public UnboundThirdPersonForge() {
        // Shared init (config + keybinds)
        UnboundThirdPersonClient.config = UnboundThirdPersonConfig.load(
                FMLPaths.CONFIGDIR.get().toFile());
        // These static fields must be set before RegisterKeyMappingsEvent fires, because
        // onRegisterKeyMappings reads them. An UNKNOWN key code gives no default binding, so the
        // player picks one in the controls screen.
        UnboundKeybinds.toggleMod = new KeyMapping("key.unbound.toggle", InputConstants.UNKNOWN.getValue(), "category.unbound");
        // Freelook (left Alt) and shoulder swap (O) are the only two mappings given a default key;
        // the other eight start unbound.
        UnboundKeybinds.freelook = new KeyMapping("key.unbound.freelook", InputConstants.KEY_LALT, "category.unbound");
        UnboundKeybinds.shoulderSwap = new KeyMapping("key.unbound.shoulder_swap", InputConstants.KEY_O, "category.unbound");
        UnboundKeybinds.zoomIn = new KeyMapping("key.unbound.zoom_in", InputConstants.UNKNOWN.getValue(), "category.unbound");
        UnboundKeybinds.zoomOut = new KeyMapping("key.unbound.zoom_out", InputConstants.UNKNOWN.getValue(), "category.unbound");
        UnboundKeybinds.profileCycle = new KeyMapping("key.unbound.profile_cycle", InputConstants.UNKNOWN.getValue(), "category.unbound");
        UnboundKeybinds.cameraUp = new KeyMapping("key.unbound.camera_up", InputConstants.UNKNOWN.getValue(), "category.unbound");
        UnboundKeybinds.cameraDown = new KeyMapping("key.unbound.camera_down", InputConstants.UNKNOWN.getValue(), "category.unbound");
        UnboundKeybinds.cameraLeft = new KeyMapping("key.unbound.camera_left", InputConstants.UNKNOWN.getValue(), "category.unbound");
        UnboundKeybinds.cameraRight = new KeyMapping("key.unbound.camera_right", InputConstants.UNKNOWN.getValue(), "category.unbound");

        // Register keybinds (MOD bus)
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Forge takes the listener's event type from the parameter type of onRegisterKeyMappings,
        // so that signature decides which event triggers it.
        modBus.addListener(this::onRegisterKeyMappings);

        // Tick via FORGE bus
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ClientTickEvent.Post e) -> UnboundKeybinds.tick());

        // Config screen
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(parent -> new UnboundThirdPersonConfigScreen(parent)));
    }

    /**
     * Registering makes each mapping show in the controls screen under category.unbound and keeps
     * its binding between sessions. A mapping created in the constructor but left out here would
     * still be polled by tick but could never be bound by the player.
     */
    private void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(UnboundKeybinds.toggleMod);
        event.register(UnboundKeybinds.freelook);
        event.register(UnboundKeybinds.shoulderSwap);
        event.register(UnboundKeybinds.zoomIn);
        event.register(UnboundKeybinds.zoomOut);
        event.register(UnboundKeybinds.profileCycle);
        event.register(UnboundKeybinds.cameraUp);
        event.register(UnboundKeybinds.cameraDown);
        event.register(UnboundKeybinds.cameraLeft);
        event.register(UnboundKeybinds.cameraRight);
    }
}
