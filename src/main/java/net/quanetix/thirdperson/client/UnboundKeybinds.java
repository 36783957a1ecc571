/*
 * Holds the mod's key mappings as static fields that a loader fills in, and once per client tick
 * turns them into boolean flags that other code reads. tick() first counts down the cooldowns. It
 * then consumes queued clicks for the press-style keys and samples isDown() for the hold-style
 * keys. A mapping that is still null reads as false. A press flag holds only until the next tick()
 * overwrites it, so readers must check it within the same tick.
 */
package net.quanetix.thirdperson.client;

import net.minecraft.client.KeyMapping;

/**
 * Key binding declarations — loader-agnostic.
 * Each loader assigns the KeyMapping fields before tick() is used.
 */
public class UnboundKeybinds {

    // ── Key mappings (populated by the loader) ──
    public static KeyMapping toggleMod;
    /**
     * Any of these stays null until the loader assigns it, and tick() treats a null mapping as
     * never pressed or held.
     */
    public static KeyMapping freelook;
    public static KeyMapping shoulderSwap;
    public static KeyMapping zoomIn;
    public static KeyMapping zoomOut;
    public static KeyMapping profileCycle;
    // camera override keys
    public static KeyMapping cameraUp;
    public static KeyMapping cameraDown;
    public static KeyMapping cameraLeft;
    public static KeyMapping cameraRight;

    // ── Key state, refreshed each tick ──
    public static boolean freelookHeld = false;
    /**
     * Pressed flags are true only on the tick where a click was consumed and, for keys with a
     * cooldown, the cooldown was zero.
     */
    public static boolean togglePressed = false;
    public static boolean shoulderPressed = false;
    public static boolean zoomInPressed = false;
    public static boolean zoomOutPressed = false;
    public static boolean profilePressed = false;
    public static boolean camUpHeld = false;
    public static boolean camDownHeld = false;
    public static boolean camLeftHeld = false;
    public static boolean camRightHeld = false;

    // Prevent hammering
    private static int toggleCooldown = 0;
    /**
     * Remaining lockout ticks per press-style key; tick() sets each to COOLDOWN_TICKS when that
     * key fires.
     */
    private static int shoulderCooldown = 0;
    private static int zoomInCooldown = 0;
    private static int zoomOutCooldown = 0;
    private static int profileCooldown = 0;
    /**
     * A key that fires on tick t gets cooldown 10; the decrements bring it to 0 on tick t+10,
     * which is the first tick it can fire again.
     */
    private static final int COOLDOWN_TICKS = 10;

    /**
     * Call once per client tick to update held key states and press events.
     */
    public static void tick() {
        // decrement cooldowns
        if (toggleCooldown > 0) toggleCooldown--;
        // Counting down before the checks below lets a cooldown of 1 left over from last tick
        // reach 0 and allow a press on this tick.
        if (shoulderCooldown > 0) shoulderCooldown--;
        if (zoomInCooldown > 0) zoomInCooldown--;
        if (zoomOutCooldown > 0) zoomOutCooldown--;
        if (profileCooldown > 0) profileCooldown--;

        // consume KeyMapping clicks
        togglePressed = toggleMod != null && toggleMod.consumeClick();
        // The toggle key has no cooldown, so every consumed click sets togglePressed.
        freelookHeld = freelook != null && freelook.isDown();
        // consumeClick() runs before the cooldown test, so a click during a cooldown is still
        // taken from the queue and dropped rather than kept for later.
        shoulderPressed = shoulderSwap != null && shoulderSwap.consumeClick() && shoulderCooldown == 0;
        if (shoulderPressed) shoulderCooldown = COOLDOWN_TICKS;
        zoomInPressed = zoomIn != null && zoomIn.consumeClick() && zoomInCooldown == 0;
        if (zoomInPressed) zoomInCooldown = COOLDOWN_TICKS;
        zoomOutPressed = zoomOut != null && zoomOut.consumeClick() && zoomOutCooldown == 0;
        if (zoomOutPressed) zoomOutCooldown = COOLDOWN_TICKS;
        profilePressed = profileCycle != null && profileCycle.consumeClick() && profileCooldown == 0;
        if (profilePressed) profileCooldown = COOLDOWN_TICKS;

        // camera keys are hold-style
        camUpHeld = cameraUp != null && cameraUp.isDown();
        // Hold-style keys are sampled fresh each tick with no cooldown and stay true for as long
        // as the key is down.
        camDownHeld = cameraDown != null && cameraDown.isDown();
        camLeftHeld = cameraLeft != null && cameraLeft.isDown();
        camRightHeld = cameraRight != null && cameraRight.isDown();
    }
}
