/*
 * Starts the mod through each loader's entry path via Launcher and checks the same results for all
 * three: the config file is created, key mappings are registered in the loader's category, the
 * tick hook samples keys and the config screen factory works. keySampling then tests
 * UnboundKeybinds.tick on its own, replacing the static mappings with fresh ones so it controls
 * every press.
 */
package net.quanetix.thirdperson;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import launcher.Launcher;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.quanetix.thirdperson.client.UnboundKeybinds;
import net.quanetix.thirdperson.gui.UnboundThirdPersonConfigScreen;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** PLAN jobs 1 to 4: each loader starts the mod, and job 7: the keys are sampled each tick. */
class StartTest {
    @TempDir
    Path dir;
    Minecraft mc;

    @BeforeEach
    void cleanStart() throws Exception {
        // Host.reset empties the mod's statics and points the new client at the temp directory, so
        // each start writes its own config.
        mc = Host.reset(dir);
    }

    /** The config is loaded, ten keys are registered, ticks sample them, the screen opens. */
    private void assertStarted(Launcher.Start start, String category) {
        // The loaders place the file in a config folder under the game directory.
        assertTrue(Files.exists(dir.resolve("config/unbound_third_person.json")));
        assertNotNull(UnboundThirdPersonClient.config);
        // All ten mappings share the loader's category name, which differs between Fabric and the
        // two Forge loaders.
        assertEquals(10, start.mappings().size());
        assertTrue(start.mappings().stream().allMatch(m -> m.getCategory().equals(category)));
        // The second mapping registered is freelook.
        assertSame(UnboundKeybinds.freelook, start.mappings().get(1));
        assertEquals(GLFW.GLFW_KEY_LEFT_ALT, UnboundKeybinds.freelook.getDefaultKey().getValue());
        assertEquals(GLFW.GLFW_KEY_O, UnboundKeybinds.shoulderSwap.getDefaultKey().getValue());

        UnboundKeybinds.shoulderSwap.setDown(true);
        // Running the loader's tick hook turns the held shoulder key into a press.
        start.tick().run();
        assertTrue(UnboundKeybinds.shoulderPressed);

        Screen parent = new Screen(Component.literal("Mods")) {
        };
        Screen screen = start.configScreen().apply(parent);
        assertInstanceOf(UnboundThirdPersonConfigScreen.class, screen);
        mc.gui.setScreen(screen);
        // Escape on the factory's screen returns to the parent passed in.
        screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_ESCAPE));
        assertSame(parent, mc.gui.screen);
    }

    @Test
    void fabricStartsWithModMenuEntry() throws Exception {
        assertStarted(Launcher.start("fabric"), "unbound:category");
    }

    @Test
    void forgeStarts() throws Exception {
        assertStarted(Launcher.start("forge"), "category.unbound");
    }

    @Test
    void neoForgeStarts() throws Exception {
        assertStarted(Launcher.start("neoforge"), "category.unbound");
    }

    private static void click(KeyMapping key) {
        // Pressed and released at once, so the key is not held when tick reads it; whatever tick
        // sees must come from the recorded click.
        key.setDown(true);
        key.setDown(false);
    }

    @Test
    void keySampling() {
        UnboundKeybinds.tick();
        // With no clicks and no keys held, all four flags read false.
        assertFalse(UnboundKeybinds.togglePressed || UnboundKeybinds.shoulderPressed || UnboundKeybinds.freelookHeld || UnboundKeybinds.camUpHeld);

        UnboundKeybinds.shoulderSwap = new KeyMapping("shoulder", GLFW.GLFW_KEY_O, "test");
        click(UnboundKeybinds.shoulderSwap);
        UnboundKeybinds.tick();
        assertTrue(UnboundKeybinds.shoulderPressed);
        // A press shows for one tick only.
        UnboundKeybinds.tick();
        assertFalse(UnboundKeybinds.shoulderPressed);
        // Clicks during the ten-tick cooldown are taken and dropped.
        for (int t = 2; t < 10; t++) {
            click(UnboundKeybinds.shoulderSwap);
            UnboundKeybinds.tick();
            assertFalse(UnboundKeybinds.shoulderPressed);
        }
        click(UnboundKeybinds.shoulderSwap);
        UnboundKeybinds.tick();
        assertTrue(UnboundKeybinds.shoulderPressed);

        // Key -1 means no key is bound, yet a click still counts. The toggle has no cooldown, so
        // clicks on consecutive ticks both register.
        UnboundKeybinds.toggleMod = new KeyMapping("toggle", -1, "test");
        for (int t = 0; t < 2; t++) {
            click(UnboundKeybinds.toggleMod);
            UnboundKeybinds.tick();
            assertTrue(UnboundKeybinds.togglePressed);
        }

        UnboundKeybinds.cameraUp = new KeyMapping("up", -1, "test");
        // camUpHeld follows the held state on each tick rather than clicks, and turns false on the
        // first tick after release.
        UnboundKeybinds.cameraUp.setDown(true);
        UnboundKeybinds.tick();
        UnboundKeybinds.tick();
        assertTrue(UnboundKeybinds.camUpHeld);
        UnboundKeybinds.cameraUp.setDown(false);
        UnboundKeybinds.tick();
        assertFalse(UnboundKeybinds.camUpHeld);
    }
}
