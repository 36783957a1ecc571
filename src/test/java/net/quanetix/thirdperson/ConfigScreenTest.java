/*
 * Opens the mod's config screen the way Mod Menu's factory does, on top of a parent screen, and
 * drives it only through clicks, typed characters and key presses at fixed window coordinates. The
 * helpers turn tab and row indexes into points inside each widget, and rows reads back the labels
 * of every child that is not the search box. Assertions then check the rows shown, the config
 * object the screen edits and the JSON file written on close.
 */
package net.quanetix.thirdperson;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.quanetix.thirdperson.fabric.ModMenuIntegration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/**
 * PLAN job 8: the config screen as Mod Menu's factory opens it, used by clicks and typing. On the
 * 1000 by 600 window the tabs start at y 134, 22 apart; the rows start at y 138, 20 apart, from x
 * 292 to 892; the search frame spans y 87 to 101; the footer buttons sit at y 497 to 515.
 */
class ConfigScreenTest {
    @TempDir
    Path dir;
    Minecraft mc;
    UnboundThirdPersonConfig cfg;
    Screen parent = new Screen(Component.literal("Mods")) {
    };
    Screen screen;

    @BeforeEach
    void open() throws Exception {
        mc = Host.reset(dir);
        // Loaded from the temp directory, so Done and the close box write a file that the last
        // test can read back.
        cfg = UnboundThirdPersonClient.config = UnboundThirdPersonConfig.load(dir.toFile());
        // The parent is shown first, so closing the config screen has somewhere to return to.
        mc.gui.setScreen(parent);
        mc.gui.setScreen(new ModMenuIntegration().getModConfigScreenFactory().create(parent));
        screen = mc.gui.screen;
    }

    private void click(double x, double y) {
        screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
    }

    private void tab(int index) {
        // x 150 lies in the tab column, and y lands 6 below a tab's top: tab 1 is clicked at 162,
        // inside the tab that starts at 156.
        click(150, 140 + 22 * index);
    }

    private void row(int index) {
        // x 600 is mid-row, and y lands 7 below a row's top: row 2 is clicked at 185, inside the
        // row that starts at 178.
        click(600, 145 + 20 * index);
    }

    private EditBox search() {
        return (EditBox) screen.children().stream().filter(EditBox.class::isInstance).findFirst().orElseThrow();
    }

    private List<String> rows() {
        // Every child except the search field counts as a row and is read back by its shown label.
        return screen.children().stream().filter(w -> !(w instanceof EditBox)).map(AbstractWidget::getMessage).map(Component::getString).toList();
    }

    @Test
    void tabClickShowsThatTabsRows() {
        assertEquals(List.of("Enabled", "Ignore Transparent"), rows());
        tab(1);
        assertEquals(List.of("Distance 4.0", "Wheel Zoom", "Min 1.0", "Max 10.0", "Speed 1.0", "Free Elytra", "Skip Front View"), rows());
        tab(3);
        assertEquals(List.of("Free Look"), rows());
    }

    @Test
    void searchKeepsOnlyTheActiveTabsMatchingRows() {
        tab(1);
        // y 94 lies inside the search frame, so the click focuses the field for typing.
        click(500, 94);
        // The trailing x makes the text match no row on the tab.
        for (char c : "ZOOMx".toCharArray()) screen.charTyped(new CharacterEvent(c));
        assertEquals(List.of(), rows());
        screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_BACKSPACE));
        assertEquals("ZOOM", search().getValue());
        // Min, Max and Speed do not contain the word in their labels yet still match, so the
        // search looks beyond the label text.
        assertEquals(List.of("Wheel Zoom", "Min 1.0", "Max 10.0", "Speed 1.0"), rows());
        // A tab click clears the search.
        tab(0);
        assertEquals("", search().getValue());
        // Tab 0 shows both of its rows again.
        assertEquals(2, rows().size());
    }

    @Test
    void togglesAndSlidersWriteTheConfig() {
        row(0);
        assertFalse(cfg.enabled);
        row(0);
        assertTrue(cfg.enabled);

        tab(1);
        // x 474 is 0.3 across the Distance slider (1 to 10), 3.7, which snaps to the 0.5 step.
        click(474, 145);
        assertEquals(3.5, cfg.cameraDistance);
        tab(2);
        // Follow Yaw (0 to 90, step 5): 0.5 across is 45.
        click(592, 185);
        assertEquals(45, cfg.followYaw);
    }

    @Test
    void resetTabResetsOnlyThatTabAndResetAllResetsEverything() {
        cfg.enabled = false;
        cfg.cameraDistance = 7.0;
        cfg.zoomSpeed = 2.5;
        tab(1);
        // x 796 on the footer line is reset-tab. It restores the Camera tab's distance and zoom
        // speed, leaves enabled (a tab 0 field) false, and the row label shows the restored value.
        click(796, 506);
        assertEquals(4.0, cfg.cameraDistance);
        assertEquals(1.0, cfg.zoomSpeed);
        assertFalse(cfg.enabled);
        assertEquals("Distance 4.0", rows().get(0));

        cfg.cameraDistance = 7.0;
        // x 720 is reset-all, which restores fields on every tab.
        click(720, 506);
        assertTrue(cfg.enabled);
        assertEquals(4.0, cfg.cameraDistance);
    }

    @Test
    void escapeInTheSearchFieldDropsFocusAndKeepsTheScreen() {
        // The first Escape only unfocuses the search box; the second closes the screen back to its
        // parent.
        click(500, 94);
        assertTrue(search().isFocused());
        screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_ESCAPE));
        assertFalse(search().isFocused());
        assertSame(screen, mc.gui.screen);
        screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_ESCAPE));
        assertSame(parent, mc.gui.screen);
    }

    @Test
    void doneAndTheCloseBoxSaveAndReturnToTheParent() throws Exception {
        // Row 1 toggles ignoreTransparentCameraCollision from its default true to false.
        row(1);
        // x 868 on the footer is Done, which saves before returning.
        click(868, 506);
        assertSame(parent, mc.gui.screen);
        assertTrue(Files.readString(dir.resolve("unbound_third_person.json")).contains("\"ignoreTransparentCameraCollision\": false"));

        mc.gui.setScreen(screen);
        row(1);
        // (889, 94) is the close box at the right end of the search line; it saves too.
        click(889, 94);
        assertSame(parent, mc.gui.screen);
        assertTrue(Files.readString(dir.resolve("unbound_third_person.json")).contains("\"ignoreTransparentCameraCollision\": true"));
    }
}
