package net.quanetix.thirdperson.forge;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.quanetix.thirdperson.UnboundThirdPersonClient;
import net.quanetix.thirdperson.client.UnboundKeybinds;

/**
 * Third-person camera mod entry point for Forge.
 * Loads the config, creates and registers the keybinds, hooks the client tick
 * and registers the config screen.
 */
@Mod("unbound_third_person")
public final class UnboundThirdPersonForge {

    /**
     * Runs once when Forge loads the mod. The config is loaded first, so
     * UnboundThirdPersonClient.config is set before any keybind, tick handler or config screen is
     * created.
     */
    public UnboundThirdPersonForge() {
        // Shared init (config + keybinds)
        UnboundThirdPersonClient.config = net.quanetix.thirdperson.UnboundThirdPersonConfig.load(
                net.minecraftforge.fml.loading.FMLPaths.CONFIGDIR.get().toFile());
        // These static fields must be set before RegisterKeyMappingsEvent fires, because
        // onRegisterKeyMappings reads them. A key code of -1 gives no default binding, so the
        // player picks one in the controls screen.
        net.quanetix.thirdperson.client.UnboundKeybinds.toggleMod = new net.minecraft.client.KeyMapping("key.unbound.toggle", -1, "category.unbound");
        net.quanetix.thirdperson.client.UnboundKeybinds.freelook = new net.minecraft.client.KeyMapping("key.unbound.freelook", 342, "category.unbound");
        net.quanetix.thirdperson.client.UnboundKeybinds.shoulderSwap = new net.minecraft.client.KeyMapping("key.unbound.shoulder_swap", 79, "category.unbound");
        net.quanetix.thirdperson.client.UnboundKeybinds.zoomIn = new net.minecraft.client.KeyMapping("key.unbound.zoom_in", -1, "category.unbound");
        net.quanetix.thirdperson.client.UnboundKeybinds.zoomOut = new net.minecraft.client.KeyMapping("key.unbound.zoom_out", -1, "category.unbound");
        net.quanetix.thirdperson.client.UnboundKeybinds.profileCycle = new net.minecraft.client.KeyMapping("key.unbound.profile_cycle", -1, "category.unbound");
        net.quanetix.thirdperson.client.UnboundKeybinds.cameraUp = new net.minecraft.client.KeyMapping("key.unbound.camera_up", -1, "category.unbound");
        net.quanetix.thirdperson.client.UnboundKeybinds.cameraDown = new net.minecraft.client.KeyMapping("key.unbound.camera_down", -1, "category.unbound");
        net.quanetix.thirdperson.client.UnboundKeybinds.cameraLeft = new net.minecraft.client.KeyMapping("key.unbound.camera_left", -1, "category.unbound");
        net.quanetix.thirdperson.client.UnboundKeybinds.cameraRight = new net.minecraft.client.KeyMapping("key.unbound.camera_right", -1, "category.unbound");

        // Register keybinds (MOD bus)
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // RegisterKeyMappingsEvent is posted only on the MOD bus, so a listener on the FORGE bus
        // would never receive it.
        modBus.addListener(this::onRegisterKeyMappings);

        // Tick via FORGE bus
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ClientTickEvent.Post e) -> UnboundKeybinds.tick());

        // Config screen
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(parent -> new net.quanetix.thirdperson.gui.UnboundThirdPersonConfigScreen(parent)));
    }

    /**
     * Every mapping created in the constructor must also be registered here. Otherwise it is
     * missing from the controls screen and its binding is not saved with the options.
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
