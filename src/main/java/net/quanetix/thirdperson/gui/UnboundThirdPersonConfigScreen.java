/*
 * Builds a custom in-game settings screen that edits the shared client config object in place and
 * saves it when the screen closes. init lays out a centered panel from the window size, stores
 * every coordinate in fields, and creates the search field plus one widget per visible setting.
 * The draw methods and mouseClicked reuse those same fields for drawing and hit tests, so the two
 * must stay in step. The static ALL table drives everything: each entry names its tab, a widget
 * factory bound to one config field, and a tooltip. Switching tab, typing a search or resetting
 * values always ends in rebuildSettingWidgets, so the widget list matches the current filter.
 */
package net.quanetix.thirdperson.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.quanetix.thirdperson.UnboundThirdPersonClient;
import net.quanetix.thirdperson.UnboundThirdPersonConfig;
import org.lwjgl.glfw.GLFW;

public class UnboundThirdPersonConfigScreen extends Screen {

        private final Screen parent;
        private final UnboundThirdPersonConfig cfg;
        /**
         * Source for resets: a config made by the no-arg constructor, so its field values are
         * whatever that constructor leaves. It is shared by every instance of this screen and is
         * only ever read here.
         */
        private static final UnboundThirdPersonConfig DEFAULTS = new UnboundThirdPersonConfig();

        /**
         * Must equal one of the TABS strings, since both the row filter and the highlighted tab
         * compare against it with equals. init never resets it, so a resize keeps the current tab.
         */
        private String activeTab = "Core";
        /**
         * Kept outside the search field so it survives init, which rebuilds the field from scratch
         * on every resize; an empty string means no filter.
         */
        private String searchQuery = "";
        private EditBox searchBox;
        private boolean searchHovered = false;
        private boolean closeHovered = false;

        // Dimensions — responsive
        private static final int PW_MAX = 820, PH_MAX = 456, MAR = 14, NAV_W = 172, PAD = 12;
        private static final int TOP_H = 20, TAB_H = 18, ROW_H = 20, FOOT_H = 20, CTRL_H = 18;

        private static final int BG = 0xFF0A0B0D;
        private static final int PANEL = 0xFF0F1012;
        private static final int PANEL_S = 0xFF131518;
        private static final int BORDER = 0xFF2A2E33;
        private static final int BORDER_S = 0xFF1D2024;
        private static final int BORDER_M = 0xFF252830;
        private static final int ROW = 0xFF101114;
        private static final int ROW_HV = 0xFF17191D;
        private static final int SECTION = 0xFF171A1D;
        private static final int TEXT = 0xFFE6E7E9;
        private static final int TEXT_M = 0xFFAAAFB5;
        private static final int TEXT_D = 0xFF7D838A;
        private static final int VALUE = 0xFFBEC79B;
        private static final int VALUE_H = 0xFFDDE8BA;
        private static final int VALUE_X = 0xFFE0E3E7;
        private static final int SEARCH_BG = 0xFF141618;
        private static final int FOOT_PRI = 0xFF181B1E;
        private static final int FOOT_PRI_H = 0xFF202327;
        private static final int FOOT_SEC_H = 0xFF16181B;
        private static final int ACCENT = 0xFF7C3AED;

        // Calculated in init()
        private int pX, pY, pW, pH, topY, footY, navX, navY, navBtm, cX, cY, cW, cB, rowStartY, sfX, sfW;
        /**
         * Footer button geometry, with index 0 for Reset All, 1 for Reset Tab and 2 for Done;
         * filled in by init and read by both drawFooter and mouseClicked.
         */
        private int[] btnX = new int[3], btnW = new int[3];

        /**
         * Set again every frame in extractRenderState; null means no row is under the mouse and no
         * tooltip is drawn.
         */
        private String hoveredDesc = null;

        // Track widgets so we can re-create on tab switch
        private final ArrayList<AbstractWidget> settingWidgets = new ArrayList<>();

        private static Component str(String s) {
                return Component.literal(s);
        }

    private static final String[] TABS = {"Core", "Camera", "Combat", "Movement"};

    /**
     * Builds a row widget at the given bounds, bound to the config passed in rather than to a
     * fixed instance.
     */
    @FunctionalInterface interface WidgetFactory { AbstractWidget create(int x, int y, int w, int h, UnboundThirdPersonConfig c); }

        /**
         * The label is both the search key and the switch key in resetTab, so renaming one means
         * renaming the other. The tab must match a TABS entry, or the row never shows.
         */
        record Setting(String label, String tab, WidgetFactory factory, String desc) {
                AbstractWidget create(int x, int y, int w, int h, UnboundThirdPersonConfig c) { return factory.create(x, y, w, h, c); }
        }

    /**
     * Order here is the row order on screen: rows of the active tab stack top to bottom in array
     * order, skipping entries the search filters out. Each factory reads the current field value
     * and hands the widget a setter that writes straight back into the config.
     */
    private static final Setting[] ALL = {
        // ═══ CORE ═══
        new Setting("Enabled", "Core",
            (x,y,w,h,c) -> new ToggleWidget(x,y,w,h,str("Enabled"), c.enabled, v -> c.enabled=v),
            "Master toggle. Camera only decouples when enabled."),
        new Setting("Ignore Transparent", "Core",
            (x,y,w,h,c) -> new ToggleWidget(x,y,w,h,str("Ignore Transparent"), c.ignoreTransparentCameraCollision, v -> c.ignoreTransparentCameraCollision=v),
            "Glass, leaves, and transparent blocks won't clip the camera."),

        // ═══ CAMERA ═══
        new Setting("Camera Distance", "Camera",
            (x,y,w,h,c) -> new SliderWidget(x,y,w,h,"Distance",1.0,10.0,0.5, c.cameraDistance, v->c.cameraDistance=v),
            "How far the camera sits behind the player (1-10 blocks)."),
        new Setting("Wheel Zoom", "Camera",
            (x,y,w,h,c) -> new ToggleWidget(x,y,w,h,str("Wheel Zoom"), c.mouseWheelZoom, v -> c.mouseWheelZoom=v),
            "Hold right-click and scroll to zoom camera distance."),
        new Setting("Zoom Min", "Camera",
            (x,y,w,h,c) -> new SliderWidget(x,y,w,h,"Min",0.5,8.0,0.5, c.zoomMin, v->c.zoomMin=v),
            "Minimum zoom distance."),
        new Setting("Zoom Max", "Camera",
            (x,y,w,h,c) -> new SliderWidget(x,y,w,h,"Max",2.0,20.0,1.0, c.zoomMax, v->c.zoomMax=v),
            "Maximum zoom distance."),
        new Setting("Zoom Speed", "Camera",
            (x,y,w,h,c) -> new SliderWidget(x,y,w,h,"Speed",0.1,3.0,0.1, c.zoomSpeed, v->c.zoomSpeed=v),
            "How fast the camera zooms when scrolling."),
        new Setting("Free Elytra", "Camera",
            (x,y,w,h,c) -> new ToggleWidget(x,y,w,h,str("Free Elytra"), c.freeCameraDuringElytra, v -> c.freeCameraDuringElytra=v),
            "Free camera during elytra flight instead of coupling to player."),
        new Setting("Skip Front View", "Camera",
            (x,y,w,h,c) -> new ToggleWidget(x,y,w,h,str("Skip Front View"), c.skipFrontView, v -> c.skipFrontView=v),
            "Skip front-facing third person view when pressing F5."),

        // ═══ COMBAT ═══
        new Setting("Combat Lock-On", "Combat",
            (x,y,w,h,c) -> new ToggleWidget(x,y,w,h,str("Combat Lock-On"), c.combatLockOn, v -> c.combatLockOn=v),
            "Snaps player to face the camera when attacking (left-click). Required for Aim on Interact to work."),
        new Setting("Aim on Interact", "Combat",
            (x,y,w,h,c) -> new ToggleWidget(x,y,w,h,str("Aim on Interact"), c.aimOnInteract, v -> c.aimOnInteract=v),
            "Also snap player to camera when right-clicking (place/interact). Requires Combat Lock-On to be enabled."),
        new Setting("Follow Yaw", "Combat",
            (x,y,w,h,c) -> new SliderWidget(x,y,w,h,"Angle",0,90,5, c.followYaw, v->c.followYaw=(int)Math.round(v)),
            "How often the player model follows the camera when standing still (0=off)."),
        new Setting("Lock-On Angle", "Combat",
            (x,y,w,h,c) -> new SliderWidget(x,y,w,h,"Angle",0,90,5, c.lockOnAngle, v->c.lockOnAngle=v),
            "Angle range for combat lock-on to activate."),

        // ═══ MOVEMENT ═══
        new Setting("Free Look", "Movement",
            (x,y,w,h,c) -> new ToggleWidget(x,y,w,h,str("Free Look"), c.freeLook, v -> c.freeLook=v),
            "WASD moves in world directions instead of camera direction."),
    };

    public UnboundThirdPersonConfigScreen (Screen parentScreen){
        super(Component.literal("Unbound Third Person"));
        this.parent = parentScreen;
        // Holds the shared config object itself, so widget edits change it directly; only onClose
        // persists it.
        this.cfg = UnboundThirdPersonClient.config;
    }



    @Override
    protected void init() {
            // Panel size is clamped between a floor and a cap. On a 1000×600 window, pW = min(820,
            // max(340, 972)) = 820 and pH = min(456, max(260, 572)) = 456, so pX = 90 and pY = 72.
            // Below the floor, e.g. width 300, pW stays 340 and pX becomes -20, so the panel
            // extends past the screen edges.
            pW = Math.min(PW_MAX, Math.max(340, width - MAR * 2));
            pH = Math.min(PH_MAX, Math.max(260, height - MAR * 2));
            pX = (width - pW) / 2;
            pY = (height - pH) / 2;
            topY = pY + PAD;
            footY = pY + pH - PAD - FOOT_H;
            navX = pX + PAD;
            // Continuing the 1000×600 example: topY = 84, footY = 496, navX = 102, navY = 112, cX
            // = 286, cW = 612 and cB = 490. The nav box is a fixed 132 pixels tall whatever the
            // window height.
            navY = topY + TOP_H + 8;
            navBtm = navY + 132;
            cX = navX + NAV_W + PAD;
            cY = navY;
            cW = (pX + pW - PAD) - cX;
            cB = footY - 6;

            // Rows start below the 18 px content header and an 8 px gap, which is 138 in the
            // example; drawContent draws its separator two pixels above this line.
            rowStartY = cY + 18 + 8;

            sfX = pX + PAD + 6;
            sfW = pW - PAD * 2 - 12;

            // init runs again on every resize, so everything added earlier is dropped here and
            // recreated with the new coordinates.
            clearWidgets();

            // Each button is its label width plus 14, at least 60 and at most a third of the panel
            // minus gaps (260 at pW = 820). They are placed right to left from the panel's inner
            // right edge, Done first, each 8 px left of the one before.
            int gap = 8; int maxBW = (pW - 24 - gap * 2) / 3;
            // These labels must stay identical to the ones in drawFooter, which centers its text
            // using widths measured the same way.
            String[] labels = {"§cReset All", "Reset Tab", "Done"};
            for (int i = 0; i < 3; i++) {
                btnW[i] = Math.min(maxBW, Math.max(60, font.width(Component.literal(labels[i])) + 14));
            }
            int rightEdge = pX + pW - PAD;
            btnX[2] = rightEdge - btnW[2];
            btnX[1] = btnX[2] - gap - btnW[1];
            btnX[0] = btnX[1] - gap - btnW[0];

            searchBox = new EditBox(font, sfX + 12, topY + 6, sfW - 24, CTRL_H - 6, Component.literal(""));
            searchBox.setBordered(false);
            searchBox.setTextColor(TEXT);
            searchBox.setTextColorUneditable(TEXT_D);
            // Every edit reruns the filter and sets focusSearch, which init reads to give focus
            // back to the new search field after a resize.
            searchBox.setResponder(v -> {
                    searchQuery = v == null ? "" : v;
                    focusSearch = true;
                    rebuildSettingWidgets();
            });
            // Puts the kept query back into the newly built field, so a resize does not visually
            // clear an active filter.
            if (!searchQuery.isEmpty()) searchBox.setValue(searchQuery);
            addRenderableWidget(searchBox);

            // Focus is applied once and the flag is cleared, so a later init refocuses only if the
            // user has typed again since.
            if (focusSearch) {
                    searchBox.setFocused(true);
                    setFocused(searchBox);
                    focusSearch = false;
            }

            rebuildSettingWidgets();
    }

    /**
     * Written by the search responder, then read and reset by init.
     */
    private boolean focusSearch = false;

    /**
     * Removes the previous rows, then walks ALL and adds a widget for each setting that is in the
     * active tab and whose label contains the query, ignoring case; a search therefore never
     * crosses tabs. Rows are ROW_H apart starting at rowStartY. extractRenderState repeats exactly
     * this filter and spacing to find the hovered row, so both loops must change together.
     */
    private void rebuildSettingWidgets() {
            for (AbstractWidget w : settingWidgets) removeWidget(w);
            settingWidgets.clear();

            int y = rowStartY;
            for (Setting s : ALL) {
                    if (!s.tab.equals(activeTab)) continue;
                    if (!searchQuery.isEmpty() && !s.label.toLowerCase().contains(searchQuery.toLowerCase())) continue;
                    AbstractWidget w = s.create(cX + 6, y, cW - 12, ROW_H, cfg);
                    // A factory may return null; that row is then left empty, but y still
                    // advances, so later rows keep the positions the tooltip loop expects.
                    if (w != null) { addRenderableWidget(w); settingWidgets.add(w); }
                    y += ROW_H;
            }
    }

    // ─────────────────────────────────────────
    // Input override
    // ─────────────────────────────────────────

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            double mx = event.x(); double my = event.y();

            // The same square that drawBackdrop draws: 14 px wide and 20 px in from the panel's
            // inner right edge. It lies inside the search frame, so it is tested first.
            int closeX = pX + pW - PAD - 20; int closeY = topY + 3; int closeSize = TOP_H - 6;
            if (mx >= closeX && mx <= closeX + closeSize && my >= closeY && my <= closeY + closeSize) { onClose(); return true; }

            // Checked before the widgets see the click, so any press inside the drawn search frame
            // focuses the field. The frame is wider than the field itself, which is inset 12 px on
            // each side.
            if (searchBox != null && mx >= sfX - 4 && mx <= sfX + sfW && my >= topY + 3 && my <= topY + TOP_H - 3) {
                    searchBox.setFocused(true); setFocused(searchBox); return true;
            }

            // Clicks that no widget consumed drop search focus, then fall through to the
            // hand-drawn footer and tabs, tested in that order with inclusive bounds.
            if (super.mouseClicked(event, doubleClick)) return true;
            if (searchBox != null) searchBox.setFocused(false);

            int yB = footY + 1; int hB = CTRL_H;
            for (int i = 0; i < 3; i++) {
                    if (mx >= btnX[i] && mx <= btnX[i] + btnW[i] && my >= yB && my <= yB + hB) {
                            // Resets change config fields but not the state of existing widgets,
                            // so the rows are rebuilt to read the new values.
                            if (i == 0) { resetAll(); rebuildSettingWidgets(); }
                            else if (i == 1) { resetTab(); rebuildSettingWidgets(); }
                            else { onClose(); }
                            return true;
                    }
            }

            // Uses the same start and TAB_H + 4 stride as drawNavigation, so a click lands on the
            // tab drawn under it; with four tabs the last one spans navY + 88 to navY + 106.
            int y = navY + 22;
            for (String t : TABS) {
                    if (mx >= navX + 8 && mx <= navX + NAV_W - 8 && my >= y && my <= y + TAB_H) {
                            // Changing tab clears the filter so the new tab shows all of its rows.
                            activeTab = t; searchQuery = ""; if (searchBox != null) searchBox.setValue("");
                            rebuildSettingWidgets(); return true;
                    }
                    y += TAB_H + 4;
            }

            return false;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
            // While the search field has focus, typed characters go only to it, bypassing the
            // screen's usual routing to the focused child.
            if (searchBox != null && searchBox.isFocused()) return searchBox.charTyped(event);
            return super.charTyped(event);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
            if (searchBox != null && searchBox.isFocused()) {
                    // Escape with the field focused only drops focus and is consumed, so only a
                    // second Escape reaches the screen's default handling; every other key goes
                    // only to the field.
                    if (event.key() == GLFW.GLFW_KEY_ESCAPE) { searchBox.setFocused(false); setFocused(null); return true; }
                    return searchBox.keyPressed(event);
            }
            return super.keyPressed(event);
    }

    @Override
    public void onClose() { cfg.save(); Minecraft.getInstance().gui.setScreen(parent); }

    /**
     * Assigns every config field the screen exposes, whatever tab is active. A field added to ALL
     * must also be added here, or Reset All will skip it.
     */
    private void resetAll() {
            cfg.enabled = DEFAULTS.enabled; cfg.ignoreTransparentCameraCollision = DEFAULTS.ignoreTransparentCameraCollision;
            cfg.cameraDistance = DEFAULTS.cameraDistance; cfg.skipFrontView = DEFAULTS.skipFrontView;
            cfg.combatLockOn = DEFAULTS.combatLockOn; cfg.aimOnInteract = DEFAULTS.aimOnInteract; cfg.lockOnAngle = DEFAULTS.lockOnAngle;
            cfg.freeLook = DEFAULTS.freeLook;
            cfg.mouseWheelZoom = DEFAULTS.mouseWheelZoom; cfg.zoomMin = DEFAULTS.zoomMin; cfg.zoomMax = DEFAULTS.zoomMax; cfg.zoomSpeed = DEFAULTS.zoomSpeed;
            cfg.freeCameraDuringElytra = DEFAULTS.freeCameraDuringElytra; cfg.followYaw = DEFAULTS.followYaw;
    }


    /**
     * Resets only the settings in the active tab, picked by label. The case strings must match
     * Setting labels exactly; a label with no case falls to default and keeps its value. The
     * search filter is not applied here, so rows of the tab that the search hides are reset too.
     */
    private void resetTab() {
            for (Setting s : ALL) {
                    if (!s.tab.equals(activeTab)) continue;
                    switch (s.label) {
                            case "Enabled" -> cfg.enabled = DEFAULTS.enabled;
                            case "Ignore Transparent" -> cfg.ignoreTransparentCameraCollision = DEFAULTS.ignoreTransparentCameraCollision;
                            case "Camera Distance" -> cfg.cameraDistance = DEFAULTS.cameraDistance;
                            case "Wheel Zoom" -> cfg.mouseWheelZoom = DEFAULTS.mouseWheelZoom;
                            case "Zoom Min" -> cfg.zoomMin = DEFAULTS.zoomMin;
                            case "Zoom Max" -> cfg.zoomMax = DEFAULTS.zoomMax;
                            case "Zoom Speed" -> cfg.zoomSpeed = DEFAULTS.zoomSpeed;
                            case "Free Elytra" -> cfg.freeCameraDuringElytra = DEFAULTS.freeCameraDuringElytra;
                            case "Skip Front View" -> cfg.skipFrontView = DEFAULTS.skipFrontView;
                            case "Combat Lock-On" -> cfg.combatLockOn = DEFAULTS.combatLockOn;
                            case "Aim on Interact" -> cfg.aimOnInteract = DEFAULTS.aimOnInteract;
                            case "Follow Yaw" -> cfg.followYaw = DEFAULTS.followYaw;
                            case "Lock-On Angle" -> cfg.lockOnAngle = DEFAULTS.lockOnAngle;
                            case "Free Look" -> cfg.freeLook = DEFAULTS.freeLook;
                            default -> {}
                    }
            }
    }


    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mx, int my, float partialTick) {
            // Backdrop and navigation are drawn first, so the widgets drawn by super appear on top
            // of them.
            drawBackdrop(graphics, mx, my);
            drawNavigation(graphics, mx, my);
            hoveredDesc = null;
            // Repeats the row filter and spacing of rebuildSettingWidgets to find which row is
            // under the mouse; the first match wins and the loop stops there.
            int y = rowStartY;
            for (Setting s : ALL) {
                        if (!s.tab.equals(activeTab)) continue;
                        if (!searchQuery.isEmpty() && !s.label.toLowerCase().contains(searchQuery.toLowerCase())) continue;
                        if (mx >= cX + 6 && mx <= cX + cW - 6 && my >= y && my <= y + ROW_H) { hoveredDesc = s.desc; break; }
                        y += ROW_H;
            }
            drawContent(graphics, mx, my);
            drawFooter(graphics, mx, my);

            // super draws the registered widgets; the tooltip comes after it so that it covers
            // them.
            super.extractRenderState(graphics, mx, my, partialTick);

            if (hoveredDesc != null) {
                        List<FormattedCharSequence> lines = this.font.split(Component.literal(hoveredDesc), Math.min(cW - 20, 240));
                        int tw = 0; for (FormattedCharSequence line : lines) tw = Math.max(tw, this.font.width(line));
                        // The box is clamped to the screen's right and bottom edges. With width
                        // 1000, tw 200 and mouse x 900, tx = min(908, 790) = 790, so the box moves
                        // left instead of running off screen.
                        int tx = Math.min(mx + 8, this.width - tw - 10);
                        int ty = Math.min(my + 12, this.height - lines.size() * 10 - 6);
                        // The box is the text width plus 8 wide and the line count times 10 plus 4
                        // tall, with a one-pixel border on each side.
                        int bw = tw + 8; int bh = lines.size() * 10 + 4;
                        graphics.fill(tx, ty, tx + bw, ty + bh, 0xF00A0B0D);
                        graphics.fill(tx, ty, tx + bw, ty + 1, BORDER);
                        graphics.fill(tx, ty + bh - 1, tx + bw, ty + bh, BORDER);
                        graphics.fill(tx, ty, tx + 1, ty + bh, BORDER);
                        graphics.fill(tx + bw - 1, ty, tx + bw, ty + bh, BORDER);
                        int dy = ty + 3;
                        for (FormattedCharSequence line : lines) {
                                    graphics.text(font, line, tx + 4, dy, TEXT);
                                    dy += 10;
                        }
            }
    }

    private void drawBackdrop(GuiGraphicsExtractor graphics, int mx, int my) {
            graphics.fill(0, 0, width, height, BG);
            graphics.fill(pX, pY, pX + pW, pY + pH, PANEL);
            graphics.fill(pX, pY, pX + pW, pY + 1, BORDER); graphics.fill(pX, pY + pH - 1, pX + pW, pY + pH, BORDER);
            graphics.fill(pX, pY, pX + 1, pY + pH, BORDER); graphics.fill(pX + pW - 1, pY, pX + pW, pY + pH, BORDER);

            graphics.fill(pX + PAD, topY, pX + pW - PAD, topY + TOP_H, SEARCH_BG);
            graphics.fill(pX + PAD, topY + TOP_H - 1, pX + pW - PAD, topY + TOP_H, BORDER);
            // Frame of the search field; it is the same rectangle mouseClicked uses to grab focus,
            // and the frame and icon switch to ACCENT while the field is focused.
            int frameLeft = sfX - 4, frameTop = topY + 3, frameRight = sfX + sfW, frameBottom = topY + TOP_H - 3;
            boolean searchFocused = searchBox != null && searchBox.isFocused();
            graphics.fill(frameLeft, frameTop, frameRight, frameBottom, searchFocused ? 0xFF0E1013 : 0xFF08090B);
            int frameColor = searchFocused ? ACCENT : BORDER_S;
            graphics.fill(frameLeft, frameTop, frameRight, frameTop + 1, frameColor); graphics.fill(frameLeft, frameBottom - 1, frameRight, frameBottom, frameColor);
            graphics.fill(frameLeft, frameTop + 1, frameLeft + 1, frameBottom - 1, frameColor); graphics.fill(frameRight - 1, frameTop + 1, frameRight, frameBottom - 1, frameColor);
            // A small ring made of four one-pixel edges, with a two-step diagonal tail at its
            // lower right, drawn in the focus-dependent color.
            int iconX = sfX, iconY = topY + 7; int iconColor = (searchBox != null && searchBox.isFocused()) ? ACCENT : TEXT_D;
            graphics.fill(iconX + 1, iconY, iconX + 4, iconY + 1, iconColor); graphics.fill(iconX + 1, iconY + 4, iconX + 4, iconY + 5, iconColor);
            graphics.fill(iconX, iconY + 1, iconX + 1, iconY + 4, iconColor); graphics.fill(iconX + 4, iconY + 1, iconX + 5, iconY + 4, iconColor);
            graphics.fill(iconX + 4, iconY + 4, iconX + 7, iconY + 7, iconColor); graphics.fill(iconX + 5, iconY + 5, iconX + 8, iconY + 8, iconColor);

            // Close button
            int closeX = pX + pW - PAD - 20; int closeY = topY + 3; int closeSize = TOP_H - 6;
            // Hover state is recomputed each frame for drawing; mouseClicked tests the same bounds
            // itself rather than reading this field.
            closeHovered = mx >= closeX && mx <= closeX + closeSize && my >= closeY && my <= closeY + closeSize;
            if (closeHovered) graphics.fill(closeX, closeY, closeX + closeSize, closeY + closeSize, 0x44FF4444);
            int closeColor = closeHovered ? 0xFFFF5555 : TEXT_D;
            graphics.fill(closeX + 4, closeY + 4, closeX + 10, closeY + 5, closeColor); graphics.fill(closeX + 4, closeY + 9, closeX + 10, closeY + 10, closeColor);
            graphics.fill(closeX + 5, closeY + 4, closeX + 6, closeY + 5, closeColor); graphics.fill(closeX + 8, closeY + 4, closeX + 9, closeY + 5, closeColor);
            graphics.fill(closeX + 5, closeY + 9, closeX + 6, closeY + 10, closeColor); graphics.fill(closeX + 8, closeY + 9, closeX + 9, closeY + 10, closeColor);
            graphics.fill(closeX + 6, closeY + 5, closeX + 7, closeY + 8, closeColor);
    }

    /**
     * Draws the category box and the tab list; the stride and bounds here must match the tab loop
     * in mouseClicked.
     */
    private void drawNavigation(GuiGraphicsExtractor graphics, int mx, int my) {
            graphics.fill(navX, navY, navX + NAV_W, navBtm, PANEL_S);
            graphics.fill(navX, navY, navX + NAV_W, navY + 1, BORDER); graphics.fill(navX, navBtm - 1, navX + NAV_W, navBtm, BORDER_S);
            graphics.fill(navX + NAV_W + 6, navY, navX + NAV_W + 7, footY - 6, BORDER_S);
            graphics.text(font, str("Categories"), navX + 8, navY + 7, TEXT_D);

            int y = navY + 22;
            for (String t : TABS) {
                        boolean sel = t.equals(activeTab);
                        boolean hov = mx >= navX + 8 && mx <= navX + NAV_W - 8 && my >= y && my <= y + TAB_H;
                        // A selected tab gets a filled background, an accent underline and a 2 px
                        // accent bar on its left, with its text shifted 2 px right. An unselected
                        // hovered tab gets a lighter fill and accent-colored text.
                        if (sel) graphics.fill(navX + 8, y, navX + NAV_W - 8, y + TAB_H, 0xFF1D2023);
                        else if (hov) graphics.fill(navX + 8, y, navX + NAV_W - 8, y + TAB_H, 0xFF17191C);
                        graphics.fill(navX + 8, y + TAB_H - 1, navX + NAV_W - 8, y + TAB_H, sel ? ACCENT : BORDER_S);
                        if (sel) graphics.fill(navX + 8, y, navX + 10, y + TAB_H, ACCENT);
                        int tx = sel ? navX + 16 : navX + 14;
                        graphics.text(font, str(t), tx, y + 6, sel ? TEXT : hov ? ACCENT : TEXT_M);
                        y += TAB_H + 4;
            }
    }

    private void drawContent(GuiGraphicsExtractor graphics, int mx, int my) {
            graphics.fill(cX, cY, cX + cW, cB, PANEL_S);
            graphics.fill(cX, rowStartY - 2, cX + cW, rowStartY - 1, BORDER);
            graphics.fill(cX, footY - 6, pX + pW - PAD, footY - 5, BORDER_S);

            // The § code makes the header bold, and the text follows whichever tab is active.
            graphics.text(font, str("§l" + activeTab + " Settings").withStyle(s -> s.withColor(TEXT_M)), cX + 4, cY + 2, TEXT_M);
    }

    private void drawFooter(GuiGraphicsExtractor graphics, int mx, int my) {
            graphics.fill(pX + PAD, footY, pX + pW - PAD, footY + FOOT_H, FOOT_PRI);
            graphics.fill(pX + PAD, footY, pX + pW - PAD, footY + 1, BORDER);

            // Buttons use the positions computed in init. Each label is centered by measuring its
            // width and offsetting it by half the leftover space.
            int yB = footY + 1; int hB = CTRL_H;
            String[] labels = {"§cReset All", "Reset Tab", "Done"};
            for (int i = 0; i < 3; i++) {
                        boolean hov = mx >= btnX[i] && mx <= btnX[i] + btnW[i] && my >= yB && my <= yB + hB;
                        if (hov) graphics.fill(btnX[i], yB, btnX[i] + btnW[i], yB + hB, FOOT_PRI_H);
                        graphics.fill(btnX[i], yB, btnX[i] + btnW[i], yB + 1, BORDER);
                        graphics.fill(btnX[i], yB + hB - 1, btnX[i] + btnW[i], yB + hB, BORDER);
                        graphics.fill(btnX[i], yB, btnX[i] + 1, yB + hB, BORDER);
                        graphics.fill(btnX[i] + btnW[i] - 1, yB, btnX[i] + btnW[i], yB + hB, BORDER);
                        int tw = font.width(Component.literal(labels[i]));
                        graphics.text(font, str(labels[i]), btnX[i] + (btnW[i] - tw) / 2, yB + 5, hov ? TEXT : TEXT_M);
            }
    }
}
