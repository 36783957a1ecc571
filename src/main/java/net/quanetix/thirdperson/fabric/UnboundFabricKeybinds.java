/*
 * Builds the mod's ten key mappings in one shared category and registers each through Fabric's
 * KeyMappingHelper. Each returned mapping is stored in the matching UnboundKeybinds field.
 * register() must run before UnboundKeybinds.tick() can see any key; until then every field is
 * null and all flags read false. Only freelook and shoulder swap get a default key code. The rest
 * start as InputConstants.UNKNOWN and stay unbound until the player assigns them.
 */
package net.quanetix.thirdperson.fabric;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import net.quanetix.thirdperson.client.UnboundKeybinds;

public class UnboundFabricKeybinds {
    /**
     * Registered once during class initialization under the "unbound" namespace. Every mapping
     * below passes this same instance, so they appear together in one category.
     */
    private static final KeyMapping.Category CAT = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("unbound", "category"));

    public static void register() {
        // The value returned by registerKeyMapping is stored, not the local instance, so tick()
        // polls the mapping the helper registered.
        UnboundKeybinds.toggleMod = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.unbound.toggle",
                InputConstants.UNKNOWN.getValue(),
                CAT
        ));

        // This mapping and shoulder swap take a default key, left Alt and O; the player can still
        // rebind either one.
        UnboundKeybinds.freelook = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.unbound.freelook",
                InputConstants.KEY_LALT,
                CAT
        ));

        UnboundKeybinds.shoulderSwap = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.unbound.shoulder_swap",
                InputConstants.KEY_O,
                CAT
        ));

        // The zoom, profile and camera mappings have no default key and do nothing until the
        // player binds them.
        UnboundKeybinds.zoomIn = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.unbound.zoom_in",
                InputConstants.UNKNOWN.getValue(),
                CAT
        ));

        UnboundKeybinds.zoomOut = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.unbound.zoom_out",
                InputConstants.UNKNOWN.getValue(),
                CAT
        ));

        UnboundKeybinds.profileCycle = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.unbound.profile_cycle",
                InputConstants.UNKNOWN.getValue(),
                CAT
        ));

        UnboundKeybinds.cameraUp = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.unbound.camera_up",
                InputConstants.UNKNOWN.getValue(),
                CAT
        ));

        UnboundKeybinds.cameraDown = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.unbound.camera_down",
                InputConstants.UNKNOWN.getValue(),
                CAT
        ));

        UnboundKeybinds.cameraLeft = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.unbound.camera_left",
                InputConstants.UNKNOWN.getValue(),
                CAT
        ));

        UnboundKeybinds.cameraRight = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.unbound.camera_right",
                InputConstants.UNKNOWN.getValue(),
                CAT
        ));
    }
}
