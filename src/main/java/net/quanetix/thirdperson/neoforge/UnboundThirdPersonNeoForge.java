/*
 * Sets up the mod's client side when NeoForge loads it. The constructor loads the config into a
 * static field and builds ten key mappings into static fields. It then hooks three things into the
 * game: key registration on the mod bus, a per-tick keybind poll on the game bus, and a config
 * screen factory. The key mappings must exist before the registration event reads them.
 */
package net.quanetix.thirdperson.neoforge;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.quanetix.thirdperson.UnboundThirdPersonClient;
import net.quanetix.thirdperson.UnboundThirdPersonConfig;
import net.quanetix.thirdperson.client.UnboundKeybinds;
import net.quanetix.thirdperson.gui.UnboundThirdPersonConfigScreen;

@Mod("unbound_third_person")
public final class UnboundThirdPersonNeoForge {
    /**
     * NeoForge supplies the mod event bus and this mod's container when it constructs the mod.
     */
    public UnboundThirdPersonNeoForge(IEventBus modBus, ModContainer container) {
        // The config is read from the loader's config directory before anything else, so code
        // reached from later listeners can read it.
        UnboundThirdPersonClient.config = UnboundThirdPersonConfig.load(FMLPaths.CONFIGDIR.get().toFile());

        // Using the unknown key code leaves a mapping unbound by default. Only freelook (left Alt)
        // and shoulder swap (O) get default keys.
        UnboundKeybinds.toggleMod = new KeyMapping("key.unbound.toggle", InputConstants.UNKNOWN.getValue(), "category.unbound");
        UnboundKeybinds.freelook = new KeyMapping("key.unbound.freelook", InputConstants.KEY_LALT, "category.unbound");
        UnboundKeybinds.shoulderSwap = new KeyMapping("key.unbound.shoulder_swap", InputConstants.KEY_O, "category.unbound");
        UnboundKeybinds.zoomIn = new KeyMapping("key.unbound.zoom_in", InputConstants.UNKNOWN.getValue(), "category.unbound");
        UnboundKeybinds.zoomOut = new KeyMapping("key.unbound.zoom_out", InputConstants.UNKNOWN.getValue(), "category.unbound");
        UnboundKeybinds.profileCycle = new KeyMapping("key.unbound.profile_cycle", InputConstants.UNKNOWN.getValue(), "category.unbound");
        UnboundKeybinds.cameraUp = new KeyMapping("key.unbound.camera_up", InputConstants.UNKNOWN.getValue(), "category.unbound");
        UnboundKeybinds.cameraDown = new KeyMapping("key.unbound.camera_down", InputConstants.UNKNOWN.getValue(), "category.unbound");
        UnboundKeybinds.cameraLeft = new KeyMapping("key.unbound.camera_left", InputConstants.UNKNOWN.getValue(), "category.unbound");
        UnboundKeybinds.cameraRight = new KeyMapping("key.unbound.camera_right", InputConstants.UNKNOWN.getValue(), "category.unbound");

        // Registration happens later, when the mod bus fires its event, so the mappings above must
        // already be assigned.
        modBus.addListener(this::onRegisterKeyMappings);
        // Keybind state is polled once after every client tick on the game-wide bus.
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post e) -> UnboundKeybinds.tick());

        // The factory ignores the container and hands the current screen to the config screen,
        // presumably as its parent.
        Supplier<IConfigScreenFactory> screenSupplier = () -> (modContainer, screen) -> new UnboundThirdPersonConfigScreen(screen);
        container.registerExtensionPoint(IConfigScreenFactory.class, screenSupplier);
    }

    /**
     * Registers the same ten instances the constructor built, so all of them must be non-null when
     * this event fires.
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
