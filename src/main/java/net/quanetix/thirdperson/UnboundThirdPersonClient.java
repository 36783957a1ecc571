/*
 * Keeps a third-person camera whose yaw and pitch are separate from the player's body, and decides
 * each tick and frame which way the body faces. Mouse turns are caught between onPlayerTurnStart
 * and onPlayerTurnEnd, held in an accumulator, and drained into cameraYaw/cameraPitch. Movement
 * keys are rewritten to plain forward input, and the chosen direction is stored as a yaw offset
 * from the camera. onTickStart and onTickEnd handle mode changes, aim timers and distance.
 * onRenderTick then writes the body rotation to the player, steering toward the camera, the
 * movement direction or a trailing follow. All state is static and shared by these entry points,
 * and config is swapped in from outside.
 */
package net.quanetix.thirdperson;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TridentItem;

public class UnboundThirdPersonClient {

    /**
     * Assigned from outside (UnboundThirdPersonConfig.reload writes it); the entry points return
     * early or report not decoupled while it is null.
     */
    public static volatile UnboundThirdPersonConfig config;

    // Camera state
    public static float cameraYaw = 0f;
    /**
     * The O fields keep the previous tick's camera angles, copied at tick start, so
     * getInterpolatedYaw/Pitch can blend between the two ticks.
     */
    public static float cameraPitch = 0f;
    public static float cameraYawO = 0f;
    public static float cameraPitchO = 0f;

    /**
     * Target body rotation, written onto the player in onRenderTick.
     */
    public static float playerYaw = 0f;
    public static float playerPitch = 0f;

    // Mouse deltas accumulated between drains
    private static float mouseAccumYaw = 0f;
    /**
     * Filled by onPlayerTurnEnd and emptied by drainMouseAccumulator.
     */
    private static float mouseAccumPitch = 0f;
    // Last drained values — read by onRenderTick to compute playerYaw delta
    private static float lastDrainedYaw = 0f;
    /**
     * Zeroed by onRenderTick after one read, so each drain feeds the follow logic once only.
     */
    private static float lastDrainedPitch = 0f;
    /**
     * Offset in degrees from camera yaw to the movement direction; it eases toward
     * targetKeyboardYaw in onTickEnd.
     */
    private static float keyboardYaw = 0f;
    private static float targetKeyboardYaw = 0f;
    /**
     * Lets updateTransitions notice a switch into or out of first person.
     */
    private static boolean firstPersonLast = true;
    /**
     * Set only by handleMovementInput, which returns before setting it when not decoupled, so it
     * keeps its last value then.
     */
    public static boolean isMoving = false;
    /**
     * Counts down from AIM_DURATION_TICKS after an attack or use, keeping the body on the camera
     * while above zero.
     */
    public static int aimTicks = 0;
    /**
     * Idle mouse yaw summed for the trailing follow, kept within plus or minus config.followYaw.
     */
    private static float followYaw = 0f;

    /**
     * Decoupled state from the previous tick; its changes trigger the syncs and saves in
     * onTickStart.
     */
    private static boolean wasDecoupled = false;
    /**
     * Set, together with the saved angles, when decoupled mode ends while still in third person.
     */
    private static boolean wasDecoupledBeforeElytra = false;
    private static float savedElytraCameraYaw = 0f;
    private static float savedElytraCameraPitch = 0f;

    /**
     * True while a bow, crossbow or trident is in use, or while either hand holds a charged
     * crossbow; false for a null player.
     */
    private static boolean isRangedWeapon(LocalPlayer player) {
        if (player == null) return false;
        // Only use items the player is actively using/drawing
        if (player.isUsingItem()) {
            ItemStack stack = player.getUseItem();
            if (stack.getItem() instanceof BowItem
                    || stack.getItem() instanceof CrossbowItem
                    || stack.getItem() instanceof TridentItem) {
                return true;
            }
        }
        // Crossbow loaded but may not be "using" — check both hands just in case
        ItemStack main = player.getMainHandItem();
        ItemStack off = player.getOffhandItem();
        // A charged crossbow counts even when it is not being used, so the body keeps facing the
        // camera while holding it.
        return (main.getItem() instanceof CrossbowItem && CrossbowItem.isCharged(main))
            || (off.getItem() instanceof CrossbowItem && CrossbowItem.isCharged(off));
    }

    // Movement override: forward-only input
    private static final Input FORWARD_INPUT = new Input(true, false, false, false, false, false, false);

    // Constants
    public static final int AIM_DURATION_TICKS = 10;
    /**
     * Fraction of the remaining keyboard-yaw gap closed each tick; going from 0 toward 90 gives
     * 31.5 after one tick.
     */
    private static final float ROTATION_SPEED = 0.35f;
    /**
     * Fraction of the pitch gap closed each idle tick; body pitch 0 with camera 20 becomes 13
     * after one tick.
     */
    private static final float PITCH_SPEED = 0.65f;
    private static final float DIST_SMOOTH = 0.8f;

    /**
     * Read by the camera side; onTickStart sets it straight to the target each decoupled tick, so
     * it is not smoothed.
     */
    private static volatile float currentDistance = 4.0f;
    private static float targetDistance = 4.0f;
    /**
     * Running sum of zoom deltas, bounded by plus or minus (zoomMax − zoomMin) and added to the
     * base distance.
     */
    private static volatile float scrollOffset = 0.0f;

    // --- Mouse utilities ---

    private static boolean isAnyMouseButtonDown() {
        Minecraft mc = Minecraft.getInstance();
        MouseHandler mh = mc.mouseHandler;
        // Any held button pauses the idle pitch catch-up and the trailing follow.
        return mh.isLeftPressed() || mh.isRightPressed() || mh.isMiddlePressed();
    }

    // --- State queries ---

    public static boolean isDecoupled() {
        // True only in non-mirrored third person, with the player as camera entity, on foot or
        // riding a horse or boat, with elytra flight allowed by config, and config.enabled set.
        if (config == null) return false;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return false;

        if (mc.options.getCameraType().isFirstPerson()) return false;
        if (mc.options.getCameraType().isMirrored()) return false;
        // Spectating another entity leaves the camera tied to that entity.
        if (mc.getCameraEntity() != mc.player) return false;

        // Horses and boats decouple like walking; other vehicles do not.
        if (mc.player.isPassenger()) {
            Entity vehicle = mc.player.getVehicle();
            if (vehicle != null && !(vehicle instanceof AbstractHorse)
                    && !(vehicle instanceof Boat)) return false;
        }

        if (mc.player.isFallFlying() && !config.freeCameraDuringElytra) return false;

        return config.enabled;
    }

    public static float getCameraYaw() { return cameraYaw; }
    public static float getCameraPitch() { return cameraPitch; }

    public static float getInterpolatedYaw(float pt) {
        // rotLerp takes the short way across ±180, so 170 to −170 passes through 180 rather than
        // 0.
        return Mth.rotLerp(pt, cameraYawO, cameraYaw);
    }

    public static float getInterpolatedPitch(float pt) {
        return Mth.lerp(pt, cameraPitchO, cameraPitch);
    }

    // --- Mouse capture lifecycle ---

    public static void startMouseCapture() {
        // No-op
    }

    public static void stopMouseCapture() {
        // No-op
    }

    /**
     * Moves the accumulated mouse deltas into lastDrainedYaw/lastDrainedPitch
     * and applies them to cameraYaw/cameraPitch.
     */
    public static void drainMouseAccumulator() {
        // The drained values are kept for onRenderTick before the accumulator is reset for the
        // next turns.
        lastDrainedYaw = mouseAccumYaw;
        lastDrainedPitch = mouseAccumPitch;
        // Reset accumulator
        mouseAccumYaw = 0f;
        mouseAccumPitch = 0f;
        // Yaw stays within [−180, 180); pitch is clamped to straight up or down.
        cameraYaw = normalizeAngle(cameraYaw + lastDrainedYaw);
        cameraPitch = Mth.clamp(cameraPitch + lastDrainedPitch, -90f, 90f);
    }

    /**
     * Always returns false; mouse button actions are never blocked.
     */
    public static boolean handleMouseAction() {
        return false;
    }

    // Rotation stored at the start of a player turn; the turn's delta is moved
    // into the mouse accumulator and the player's rotation is restored afterwards.
    private static float turnStartYaw = 0f;
    private static float turnStartPitch = 0f;

    /**
     * Saves the rotation and zeroes pitch, shifting xRotO by the same amount, so after the game
     * applies a turn getXRot holds only the turn's pitch change. It must be paired with
     * onPlayerTurnEnd, which puts the pitch back.
     */
    public static void onPlayerTurnStart(LocalPlayer player) {
        if (!isDecoupled()) return;
        turnStartYaw = player.getYRot();
        turnStartPitch = player.getXRot();
        player.setXRot(0f);
        player.xRotO -= turnStartPitch;
    }

    public static boolean onPlayerTurnEnd(LocalPlayer player) {
        if (!isDecoupled()) return false;
        // Yaw is measured against the saved start; pitch needs no subtraction because the start
        // set it to zero.
        float deltaYaw = player.getYRot() - turnStartYaw;
        float deltaPitch = player.getXRot();

        boolean changed = false;
        if (deltaYaw != 0f || deltaPitch != 0f) {
            changed = true;
            mouseAccumYaw += deltaYaw;
            mouseAccumPitch += deltaPitch;
            // The turn is undone on the player, and on the O values too, so the body does not
            // follow the mouse and the frame does not jump.
            player.setYRot(player.getYRot() - deltaYaw);
            player.setXRot(player.getXRot() - deltaPitch);
            player.yRotO -= deltaYaw;
            player.xRotO -= deltaPitch;
        }

        // Restores the saved pitch; starting at 30 with a turn of 5, 5 goes to the accumulator,
        // pitch returns to 0, then to 30.
        float restoredPitch = Mth.clamp(turnStartPitch, -90f, 90f);
        player.setXRot(restoredPitch);
        player.xRotO = Mth.clamp(player.xRotO + turnStartPitch, -90f, 90f);
        return changed;
    }

    // --- Movement input handling ---

    public static void handleMovementInput(LocalPlayer player) {
        if (!isDecoupled()) return;
        if (config == null) return; // prevent NPE during config reload

        Input keys = player.input.keyPresses;
        // Opposite keys cancel, so forward with backward and nothing sideways counts as standing
        // still.
        isMoving = keys.forward() != keys.backward() || keys.left() != keys.right();

        if (!isMoving) return;

        // Compute target keyboard angle
        float inputAngle = 0f;
        // Forward 0, back 180, left −90, right 90; diagonals are ±45 forward and ±135 back.
        if (keys.forward() != keys.backward()) {
            if (keys.left() == keys.right()) {
                inputAngle = keys.forward() ? 0f : 180f;
            } else {
                float strafe = keys.left() ? -45f : 45f;
                // Back with right: strafe 45 is positive, so 135.
                inputAngle = keys.forward() ? strafe : (strafe > 0 ? 135f : -135f);
            }
        } else if (keys.left() != keys.right()) {
            inputAngle = keys.left() ? -90f : 90f;
        }
        targetKeyboardYaw = inputAngle;

        // Override movement: always forward, preserve jump/shift/sprint
        boolean sprintHeld = keys.sprint();
        player.input.keyPresses = (keys.jump() || keys.shift() || sprintHeld)
                ? new Input(true, false, false, false, keys.jump(), keys.shift(), sprintHeld)
                : FORWARD_INPUT;

        // Holding sprint starts sprinting here, since the rewritten input only pushes forward.
        if (!player.isSprinting() && sprintHeld) {
            player.setSprinting(true);
        }
    }

    // --- Tick lifecycle ---

    public static void onTickStart(LocalPlayer player) {
        if (config == null) return; // prevent NPE during config reload
        Minecraft mc = Minecraft.getInstance();

        CameraType current = mc.options.getCameraType();
        // With skipFrontView, front view becomes first person.
        if (config.skipFrontView && current == CameraType.THIRD_PERSON_FRONT) {
            mc.options.setCameraType(CameraType.FIRST_PERSON);
            current = CameraType.FIRST_PERSON;
        }

        // First person resets everything to the player's own facing and the default distance, so
        // the next decoupled stretch starts clean.
        if (mc.options.getCameraType().isFirstPerson()) {
            cameraYaw = player.getYRot();
            cameraPitch = player.getXRot();
            cameraYawO = cameraYaw;
            cameraPitchO = cameraPitch;
            playerYaw = cameraYaw;
            playerPitch = cameraPitch;
            firstPersonLast = true;
            currentDistance = 4.0f;
            targetDistance = 4.0f;
            scrollOffset = 0f;
            aimTicks = 0;
            wasDecoupled = false;
            return;
        }

        // Leaving decoupled mode in third person clears the keyboard offset and saves the camera
        // angles.
        if (!isDecoupled()) {
            // Not decoupled (elytra/vehicle). Track that we came from decoupled mode.
            if (wasDecoupled) {
                // Just transitioned from decoupled to not-decoupled.
                // Reset keyboard yaw and save camera for back-transition.
                keyboardYaw = 0f;
                targetKeyboardYaw = 0f;
                savedElytraCameraYaw = cameraYaw;
                savedElytraCameraPitch = cameraPitch;
                wasDecoupledBeforeElytra = true;
            }
            wasDecoupled = false;
            return;
        }

        // On initial decoupling, sync camera to player facing
        if (!wasDecoupled) {
            cameraYaw = player.getYRot();
            cameraPitch = player.getXRot();
            cameraYawO = cameraYaw;
            cameraPitchO = cameraPitch;
            playerYaw = cameraYaw;
            playerPitch = cameraPitch;
            wasDecoupledBeforeElytra = false;
        }
        wasDecoupled = true;

        // Previous values are stored before this tick's changes so interpolation spans exactly one
        // tick.
        cameraYawO = cameraYaw;
        cameraPitchO = cameraPitch;

        updateTransitions(player);
        targetDistance = computeTargetDistance(player);
        currentDistance = targetDistance;

        // Attack, or use when aimOnInteract is on, restarts the 10-tick aim timer; combatLockOn
        // also turns the body to the camera now.
        if (mc.options.keyAttack.isDown() || (mc.options.keyUse.isDown() && config.aimOnInteract)) {
            aimTicks = AIM_DURATION_TICKS;
            if (config.combatLockOn) {
                playerYaw = cameraYaw;
                playerPitch = cameraPitch;
                player.setYRot(cameraYaw);
                player.setXRot(cameraPitch);
            }
        } else if (aimTicks > 0) {
            // Moving with neither key held ends the timer at once instead of counting down.
            if (isMoving && !mc.options.keyAttack.isDown() && !mc.options.keyUse.isDown()) {
                aimTicks = 0;
            } else {
                aimTicks--;
                if (config.combatLockOn) {
                    playerYaw = cameraYaw;
                    playerPitch = cameraPitch;
                    player.setYRot(cameraYaw);
                    player.setXRot(cameraPitch);
                }
            }
        }

        // Ranged weapons always face the camera, whatever the aim timer says.
        if (isRangedWeapon(player)) {
            playerYaw = cameraYaw;
            playerPitch = cameraPitch;
            player.setYRot(cameraYaw);
            player.setXRot(cameraPitch);
        }
    }

    /**
     * Eases the keyboard offset toward its target while moving, and lets body pitch catch up with
     * the camera when idle with no button held.
     */
    public static void onTickEnd(LocalPlayer player) {
        if (config == null) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.options.getCameraType().isFirstPerson()) return;
        if (!config.enabled) return;

        if (isMoving) {
            keyboardYaw = smoothAngle(ROTATION_SPEED, keyboardYaw, targetKeyboardYaw);
        }

        if (!isMoving && !isAnyMouseButtonDown()) {
            float pitchDiff = cameraPitch - playerPitch;
            playerPitch += pitchDiff * PITCH_SPEED;
        }
    }

    /**
     * Update player rotation from the camera state.
     */
    public static void onRenderTick(float partialTicks) {
        // Runs per frame: picks the body rotation by priority (ranged weapon, aim timer, movement,
        // idle follow), then writes it to the player and any vehicle.
        if (!isDecoupled()) return;
        if (config == null) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // Read once and cleared, so later frames with no new drain add no follow turn.
        float mouseYaw = lastDrainedYaw;
        float mousePitch = lastDrainedPitch;
        lastDrainedYaw = 0f;
        lastDrainedPitch = 0f;

        // Ranged weapons: always face camera
        if (isRangedWeapon(mc.player)) {
            playerYaw = cameraYaw;
            playerPitch = cameraPitch;
        } else if (aimTicks > 0) {
            // Combat hold timer active — body tracks camera
            if (config != null && config.combatLockOn) {
                playerYaw = cameraYaw;
                playerPitch = cameraPitch;
            }
        } else if (isMoving) {
            playerYaw = normalizeAngle(cameraYaw + keyboardYaw);
            playerPitch = cameraPitch;
        } else {
            // Idle: trailing follow — body resists camera, snaps back
            if (config != null && config.followYaw > 0 && !isAnyMouseButtonDown()) {
                // Turning the other way restarts the follow from zero.
                if (followYaw != 0f && Math.signum(mouseYaw) != Math.signum(followYaw)) {
                    followYaw = 0f;
                }
                followYaw += mouseYaw;
                float followAbs = Math.abs(followYaw);
                float followMax = config.followYaw;
                // With followMax 30 and followAbs 15, ratio 0.5 gives ease 2^−5 ≈ 0.031, so the
                // body turns about 97% of the mouse yaw; at 30 ease is 1 and it stops. Past the
                // maximum the body does not turn.
                if (followAbs <= followMax) {
                    float ratio = Math.min(1.0f, followAbs / followMax);
                    float ease = easeInExpo(ratio);
                    playerYaw = normalizeAngle(playerYaw + mouseYaw * (1f - ease));
                }
                followYaw = Mth.clamp(followYaw, -followMax, followMax);
            }
        }

        // Apply rotation to player + vehicle
        LocalPlayer player = mc.player;
        if (player != null) {
            // wrapAngle picks the copy of playerYaw nearest the current yaw, so setYRot never
            // jumps a full turn; yRotO takes the old value for smooth rendering.
            float wrappedYaw = wrapAngle(player.getYRot(), playerYaw);
            player.yRotO = player.getYRot();
            player.setYRot(wrappedYaw);
            player.setXRot(playerPitch);
            // A ridden horse or boat is turned with the body, with yRotO set equal so it does not
            // interpolate.
            if (player.isPassenger() && player.getVehicle() != null) {
                player.getVehicle().setYRot(wrappedYaw);
                player.getVehicle().yRotO = wrappedYaw;
            }
        }
    }

    // --- Camera distance ---

    public static float getCameraDistance() { return currentDistance; }

    /**
     * Applies a zoom delta to both scrollOffset and currentDistance, within the configured range.
     */
    public static void adjustCameraDistance(double delta) {
        if (config == null) return; // prevent NPE during config reload
        float range = (float)(config.zoomMax - config.zoomMin);
        scrollOffset += (float) delta;
        scrollOffset = Mth.clamp(scrollOffset, -range, range);
        currentDistance += (float) delta;
        currentDistance = Mth.clamp(currentDistance, (float) config.zoomMin, (float) config.zoomMax);
    }

    // --- Angle utilities ---

    private static float normalizeAngle(float a) {
        // Java % keeps the sign: 190 becomes −170, and −190 stays −190 then becomes 170.
        a = a % 360f;
        if (a >= 180f) a -= 360f;
        if (a < -180f) a += 360f;
        return a;
    }

    private static float wrapAngle(float current, float target) {
        // With current 350 and target −170: (−340) % 360 − 180 = −520, plus 360 is −160, giving
        // 190, the target's copy nearest 350.
        double difference = ((double) target - current + 180.0D) % 360.0D - 180.0D;
        if (difference < -180.0D) difference += 360.0D;
        return (float) (current + difference);
    }

    private static float smoothAngle(float amount, float current, float target) {
        // Same shortest difference as wrapAngle, but only the fraction amount of it is applied.
        double difference = ((double) target - current + 180.0D) % 360.0D - 180.0D;
        if (difference < -180.0D) difference += 360.0D;
        return (float) (current + amount * difference);
    }

    // --- Easing ---

    private static float easeInExpo(double x) {
        // 2^(10x−10): 0 at 0, about 0.001 at 0 + ε, 1 at 1, so it stays small until x nears 1.
        return x == 0 ? 0.0F : (float) Math.pow(2, (10 * x) - 10);
    }

    // --- Transitions ---

    private static void updateTransitions(LocalPlayer player) {
        Minecraft mc = Minecraft.getInstance();
        boolean fp = mc.options.getCameraType().isFirstPerson();

        // On a change into third person the camera takes the player's facing; on a change into
        // first person the player takes the camera's.
        if (fp != firstPersonLast) {
            if (!fp) {
                cameraYaw = player.getYRot();
                cameraPitch = player.getXRot();
                cameraYawO = cameraYaw;
                cameraPitchO = cameraPitch;
                playerYaw = cameraYaw;
                playerPitch = cameraPitch;
            } else {
                player.setYRot(cameraYaw);
                player.setXRot(cameraPitch);
            }
            firstPersonLast = fp;
        }
    }

    /**
     * Base distance depends on the activity, then scrollOffset is added and the sum clamped to the
     * zoom range; gliding at speed 2 gives 6 + 4 = 10, within 4 to 14.
     */
    private static float computeTargetDistance(LocalPlayer player) {
        float base;
        if (player.isFallFlying()) {
            float spd = (float) player.getDeltaMovement().length();
            base = Mth.clamp(6.0f + spd * 2.0f, 4.0f, 14.0f);
        } else if (player.isPassenger()) {
            base = 5.0f;
        } else if (player.isSwimming() || player.isInWater()) {
            base = 3.5f;
        } else if (player.isVisuallyCrawling()) {
            base = 2.5f;
        } else {
            base = config != null ? (float) config.cameraDistance : 4.0f;
        }
        float min = config != null ? (float) config.zoomMin : 1.0f;
        float max = config != null ? (float) config.zoomMax : 10.0f;
        return Mth.clamp(base + scrollOffset, min, max);
    }
}
