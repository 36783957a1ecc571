/*
 * Drives the mod's camera logic through the same calls the game and Mixin would make, then checks
 * the static state of UnboundThirdPersonClient and the player's rotation. Each test starts from
 * enterWorld. It resets the statics through Host, installs a default config and places the player
 * in third person behind. The helpers follow the order of a real frame: mouseTurn brackets a
 * player turn, drain runs the camera alignment that moves accumulated mouse input into cameraYaw
 * and cameraPitch, and keys runs the tail of the keyboard tick. Most tests call onTickStart first,
 * so the camera is synced to the player before any turn is applied.
 */
package net.quanetix.thirdperson;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.nio.file.Path;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.quanetix.thirdperson.fabric.mixin.FabricGameRendererMixin;
import net.quanetix.thirdperson.forge.mixin.ForgeGameRendererMixin;
import net.quanetix.thirdperson.mixin.client.CameraMixin;
import net.quanetix.thirdperson.mixin.client.ClientInputMixin;
import net.quanetix.thirdperson.mixin.client.GameRendererMixin;
import net.quanetix.thirdperson.mixin.client.KeyboardInputMixin;
import net.quanetix.thirdperson.mixin.client.MouseHandlerMixin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * PLAN jobs 9 to 15 on the stand-in world. The tests play the host: they call the mod's hooks in
 * the game's order, and the mixin handlers by reflection as Mixin would. EntityMixin and
 * LocalPlayerMixin cast `this`, so their UnboundThirdPersonClient methods are called instead.
 */
class CameraJobsTest {
    /**
     * JUnit gives each test its own empty directory. Host.reset uses it as the game directory, so
     * nothing one test writes is seen by another.
     */
    @TempDir
    Path dir;
    Minecraft mc;
    UnboundThirdPersonConfig cfg;
    /**
     * A fresh level and player for each test, because JUnit builds a new instance of the class for
     * each test method; enterWorld hooks both into the client.
     */
    ClientLevel level = new ClientLevel();
    LocalPlayer player = new LocalPlayer(level);

    /** Third person behind, standing at (0.5, 64, 0.5) and facing south (+z), eyes at y 65.62. */
    @BeforeEach
    void enterWorld() throws Exception {
        // Host.reset must come first: it restores the mod's static fields and returns a new
        // client, so the assignments below land on that client and not on a previous test's.
        mc = Host.reset(dir);
        // A default config is assigned directly rather than loaded from disk. Because cfg is the
        // same object the mod reads, changing a cfg field inside a test takes effect immediately.
        cfg = UnboundThirdPersonClient.config = new UnboundThirdPersonConfig();
        mc.level = level;
        mc.player = player;
        // isDecoupled requires the camera entity to be the local player; the first test swaps it
        // to show this.
        mc.cameraEntity = player;
        mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        player.setPos(0.5, 64, 0.5);
    }

    /** Calls a mixin handler on a mixin instance, as Mixin calls it. */
    private static Object handler(Object mixin, String name, Object... args) throws Exception {
        // Walks from the mixin's own class up through its superclasses and invokes the first
        // declared method whose name matches. This means a handler declared on an abstract mixin,
        // reached through an anonymous subclass, is still found.
        for (Class<?> c = mixin.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name)) {
                    // setAccessible lets handlers that are not public be called, as Mixin itself
                    // calls them.
                    m.setAccessible(true);
                    return m.invoke(mixin, args);
                }
            }
        }
        // Reached only when no class in the chain declares a method of that name, which fails the
        // test with that name.
        throw new NoSuchMethodException(name);
    }

    private static CallbackInfo ci() {
        // Cancellable is true so a handler may call cancel and a test can read isCancelled
        // afterwards, as the wheel-zoom test does.
        return new CallbackInfo("test", true);
    }

    /** A mouse turn of the local player, bracketed as EntityMixin brackets Entity.turn. */
    private void mouseTurn(double yaw, double pitch) {
        // The start and end hooks surround turn so the mod can route this turn's yaw and pitch to
        // its camera; the tests then check that the body rotation is unchanged.
        UnboundThirdPersonClient.onPlayerTurnStart(player);
        player.turn(yaw, pitch);
        UnboundThirdPersonClient.onPlayerTurnEnd(player);
    }

    /** The frame's camera alignment: CameraMixin drains the mouse at its head. */
    private void drain() throws Exception {
        // Passes partial tick 1.0. After this call cameraYaw and cameraPitch include every
        // mouseTurn since the last drain, which is why most camera assertions follow a drain.
        handler(new CameraMixin(), "drainAccumulator", 1.0F, ci());
    }

    private void keys(boolean forward, boolean backward, boolean left, boolean right) throws Exception {
        // The last three Input flags (jump, shift, sprint) stay false, so only the four direction
        // keys matter; onTickTail then rewrites keyPresses as the end of the keyboard tick would.
        player.input.keyPresses = new Input(forward, backward, left, right, false, false, false);
        handler(new KeyboardInputMixin(), "onTickTail", ci());
    }

    private void put(int x, int y, int z, Block block) {
        // Places the block's default state; the collision and crosshair tests rely on what sits at
        // that position.
        level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
    }

    // ── Job 9: when the camera is decoupled ──

    @Test
    void decoupledOnlyInThirdPersonBehindOnFootOrOnAHorseOrBoat() {
        // The default state qualifies: third person behind, the player as camera entity, not
        // riding, mod enabled.
        assertTrue(UnboundThirdPersonClient.isDecoupled());
        mc.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
        assertFalse(UnboundThirdPersonClient.isDecoupled());
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        assertFalse(UnboundThirdPersonClient.isDecoupled());
        mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);

        // Any other entity as the camera entity turns decoupling off.
        mc.cameraEntity = new Entity(level);
        assertFalse(UnboundThirdPersonClient.isDecoupled());
        mc.cameraEntity = player;

        // Riding a plain entity turns it off, while a horse or a boat keeps it on;
        // startRiding(null) dismounts before the elytra checks.
        player.startRiding(new Entity(level));
        assertFalse(UnboundThirdPersonClient.isDecoupled());
        player.startRiding(new AbstractHorse(level));
        assertTrue(UnboundThirdPersonClient.isDecoupled());
        player.startRiding(new Boat(level));
        assertTrue(UnboundThirdPersonClient.isDecoupled());
        player.startRiding(null);

        // Elytra flight couples the camera unless freeCameraDuringElytra is set.
        player.fallFlying = true;
        assertFalse(UnboundThirdPersonClient.isDecoupled());
        cfg.freeCameraDuringElytra = true;
        assertTrue(UnboundThirdPersonClient.isDecoupled());

        // The enabled switch overrides every other condition that held above.
        cfg.enabled = false;
        assertFalse(UnboundThirdPersonClient.isDecoupled());
    }

    // ── Job 10: mouse turns go to the camera ──

    @Test
    void mouseTurnMovesTheCameraAndNotTheBody() throws Exception {
        // Body yaw 30 and pitch 10, with equal previous-tick values so no interpolation is in
        // play; onTickStart copies the body yaw into cameraYaw.
        player.setYRot(30);
        player.setXRot(10);
        player.yRotO = 30;
        player.xRotO = 10;
        UnboundThirdPersonClient.onTickStart(player);
        assertEquals(30, UnboundThirdPersonClient.cameraYaw);

        // The turn of 20 and 5 lands on the camera (30 + 20 = 50, 10 + 5 = 15), while the body and
        // its previous-tick angles all stay at 30 and 10.
        mouseTurn(20, 5);
        drain();
        assertEquals(50, UnboundThirdPersonClient.cameraYaw);
        assertEquals(15, UnboundThirdPersonClient.cameraPitch);
        assertEquals(30, player.getYRot());
        assertEquals(10, player.getXRot());
        assertEquals(30, player.yRotO);
        assertEquals(10, player.xRotO);

        // The drain wraps yaw and keeps pitch within ±90.
        mouseTurn(170, 100);
        drain();
        // From 50 and 15, a turn of 170 and 100 gives yaw 220, wrapped to 220 - 360 = -140, and
        // pitch 115, clamped to 90.
        assertEquals(-140, UnboundThirdPersonClient.cameraYaw);
        assertEquals(90, UnboundThirdPersonClient.cameraPitch);
    }

    @Test
    void cameraTakesTheInterpolatedAnglesOnlyWhenDecoupled() throws Exception {
        // From facing 0, the turn leaves the camera at yaw 20 and pitch -10.
        UnboundThirdPersonClient.onTickStart(player);
        mouseTurn(20, -10);
        drain();
        // These Operations play the vanilla calls that the handlers wrap: args[0] is the entity
        // and args[1] the partial tick.
        Operation<Float> yaw = args -> ((Entity) args[0]).getViewYRot((Float) args[1]);
        Operation<Float> pitch = args -> ((Entity) args[0]).getViewXRot((Float) args[1]);
        // The body now interpolates from -40 to -20, a vanilla value of -30 at half a tick, so the
        // test can tell the two answers apart.
        player.yRotO = -40;
        player.setYRot(-20);
        // While decoupled, the handler ignores the body and returns the camera's own interpolated
        // yaw. At partial 0.5 that is 10, halfway from 0 to 20; pitch likewise gives -5, halfway
        // between 0 and -10.
        assertEquals(10.0F, handler(new CameraMixin(), "redirectGetYaw", player, 0.5F, yaw));
        assertEquals(-5.0F, handler(new CameraMixin(), "redirectGetPitch", player, 0.5F, pitch));

        mc.options.setCameraType(CameraType.FIRST_PERSON);
        // In first person the handler passes through to the vanilla lerp: -40 + 0.5 * 20 = -30.
        assertEquals(-30.0F, handler(new CameraMixin(), "redirectGetYaw", player, 0.5F, yaw));
    }

    // ── Job 11: movement becomes forward input and a direction offset ──

    @Test
    void wasdBecomesADirectionOffsetAndForwardOnlyInput() throws Exception {
        UnboundThirdPersonClient.onTickStart(player);
        // Forward plus right, with jump, shift and sprint all held.
        player.input.keyPresses = new Input(true, false, false, true, true, true, true);
        handler(new KeyboardInputMixin(), "onTickTail", ci());
        // The direction keys collapse to forward only, while jump, shift and sprint pass through
        // unchanged and sprint takes effect on the player.
        assertEquals(new Input(true, false, false, false, true, true, true), player.input.keyPresses);
        assertTrue(player.isSprinting());
        // Forty end-of-tick eases let the direction offset settle before the render tick writes it
        // to the body. Forward-right settles at 45 from the camera's yaw 0.
        for (int t = 0; t < 40; t++) UnboundThirdPersonClient.onTickEnd(player);
        UnboundThirdPersonClient.onRenderTick(1.0F);
        assertEquals(45, player.getYRot(), 0.01);
    }

    @Test
    void movementRules() throws Exception {
        UnboundThirdPersonClient.onTickStart(player);
        // Backward alone is also turned into forward input, and the body is turned around instead.
        keys(false, true, false, false);
        assertEquals(new Input(true, false, false, false, false, false, false), player.input.keyPresses);
        for (int t = 0; t < 40; t++) UnboundThirdPersonClient.onTickEnd(player);
        UnboundThirdPersonClient.onRenderTick(1.0F);
        // The absolute value is taken because a half turn may settle at either +180 or -180, which
        // are the same heading.
        assertEquals(180, Math.abs(player.getYRot()), 0.01);

        // Opposite keys cancel: not moving, input left as it is.
        keys(true, true, true, true);
        assertFalse(UnboundThirdPersonClient.isMoving);
        // With no resulting direction, the rewrite to forward-only input is skipped entirely.
        assertEquals(new Input(true, true, true, true, false, false, false), player.input.keyPresses);

        // ClientInputMixin gets the vanilla return values, as Mixin hands them over.
        ClientInputMixin mixin = new ClientInputMixin() {
        };
        // With no keys the mod has no direction, so both handlers hand back what vanilla computed,
        // down to the same Vec2 instance.
        player.input.keyPresses = Input.EMPTY;
        assertSame(Vec2.ZERO, handler(mixin, "modifyMoveVector", player.input.getMoveVector()));
        assertEquals(false, handler(mixin, "modifyHasForwardImpulse", player.input.hasForwardImpulse()));
        // A strafe to the left: forward move, and forward impulse once the mod reports moving.
        player.input.keyPresses = new Input(false, false, true, false, false, false, false);
        // Vanilla gives a sideways vector for a lone left key; the handler replaces it with
        // straight ahead, x 0 and y 1.
        Vec2 forward = (Vec2) handler(mixin, "modifyMoveVector", player.input.getMoveVector());
        assertEquals(0, forward.x);
        assertEquals(1, forward.y);
        // Read before onTickTail runs, so the handler receives the vanilla value, which is false
        // for a pure strafe.
        boolean vanillaImpulse = player.input.hasForwardImpulse();
        assertFalse(vanillaImpulse);
        // onTickTail marks the player as moving, and only after that does the handler turn the
        // vanilla false into true.
        handler(new KeyboardInputMixin(), "onTickTail", ci());
        assertEquals(true, handler(mixin, "modifyHasForwardImpulse", vanillaImpulse));
    }

    // ── Job 12: the tick ──

    @Test
    void tickStartHandlesViewsModesAndAiming() throws Exception {
        // With skipFrontView set, a tick that finds the front view moves straight on to first
        // person.
        cfg.skipFrontView = true;
        mc.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
        UnboundThirdPersonClient.onTickStart(player);
        assertEquals(CameraType.FIRST_PERSON, mc.options.getCameraType());

        // Entering decoupled mode syncs the camera to the player.
        mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        // On the return to third person behind, onTickStart copies the body yaw 70 into cameraYaw;
        // the turn below then puts the camera at 100.
        player.setYRot(70);
        UnboundThirdPersonClient.onTickStart(player);
        assertEquals(70, UnboundThirdPersonClient.cameraYaw);
        mouseTurn(30, 0);
        drain();

        // An attack starts the aim timer; without combatLockOn the body stays.
        mc.options.keyAttack.setDown(true);
        // Holding attack sets aimTicks to its full duration. The body keeps 70 until combatLockOn
        // is turned on, and then the next tick snaps it to the camera's 100.
        UnboundThirdPersonClient.onTickStart(player);
        assertEquals(UnboundThirdPersonClient.AIM_DURATION_TICKS, UnboundThirdPersonClient.aimTicks);
        assertEquals(70, player.getYRot());
        cfg.combatLockOn = true;
        UnboundThirdPersonClient.onTickStart(player);
        assertEquals(100, player.getYRot());
        mc.options.keyAttack.setDown(false);
        // After release, the next tick leaves the timer at 9, one below the 10 that a use press
        // sets further down.
        UnboundThirdPersonClient.onTickStart(player);
        assertEquals(9, UnboundThirdPersonClient.aimTicks);
        // Any movement key clears the aim timer at once.
        keys(true, false, false, false);
        UnboundThirdPersonClient.onTickStart(player);
        assertEquals(0, UnboundThirdPersonClient.aimTicks);

        // Use leaves the timer alone unless aimOnInteract is set; then it starts the timer at 10.
        mc.options.keyUse.setDown(true);
        UnboundThirdPersonClient.onTickStart(player);
        assertEquals(0, UnboundThirdPersonClient.aimTicks);
        cfg.aimOnInteract = true;
        UnboundThirdPersonClient.onTickStart(player);
        assertEquals(10, UnboundThirdPersonClient.aimTicks);

        // First person resets the state to the player's facing.
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        // Leaving third person clears aimTicks and copies the body yaw, here 5, into cameraYaw.
        player.setYRot(5);
        UnboundThirdPersonClient.onTickStart(player);
        assertEquals(0, UnboundThirdPersonClient.aimTicks);
        assertEquals(5, UnboundThirdPersonClient.cameraYaw);
    }

    @Test
    void rangedWeaponsFaceTheCamera() throws Exception {
        // The camera turns to 40 while the body stays at 0.
        UnboundThirdPersonClient.onTickStart(player);
        mouseTurn(40, 0);
        drain();
        // Drawing a bow turns the body to the camera on the next tick.
        player.useItem = new ItemStack(new BowItem());
        UnboundThirdPersonClient.onTickStart(player);
        assertEquals(40, player.getYRot());

        player.useItem = ItemStack.EMPTY;
        // The camera moves on to 60; the body stays at 40, where the bow left it.
        mouseTurn(20, 0);
        drain();
        ItemStack crossbow = new ItemStack(new CrossbowItem());
        // A crossbow in the off hand turns the body only once it is charged: 40 before, 60 after.
        player.offhandItem = crossbow;
        UnboundThirdPersonClient.onTickStart(player);
        assertEquals(40, player.getYRot());
        crossbow.charged = true;
        UnboundThirdPersonClient.onTickStart(player);
        assertEquals(60, player.getYRot());
    }

    @Test
    void distanceGoesByActivityWithinTheZoomRange() {
        // Default on foot is 4.0. Each case below sets one more activity flag without clearing the
        // previous one, so the assertions show which activity wins.
        UnboundThirdPersonClient.onTickStart(player);
        assertEquals(4.0F, UnboundThirdPersonClient.getCameraDistance());
        // Crawling gives 2.5.
        player.visuallyCrawling = true;
        UnboundThirdPersonClient.onTickStart(player);
        assertEquals(2.5F, UnboundThirdPersonClient.getCameraDistance());
        // Swimming while still crawling gives 3.5, so swimming wins.
        player.swimming = true;
        UnboundThirdPersonClient.onTickStart(player);
        assertEquals(3.5F, UnboundThirdPersonClient.getCameraDistance());
        // Riding a horse wins over both, with 5.0.
        player.startRiding(new AbstractHorse(level));
        UnboundThirdPersonClient.onTickStart(player);
        assertEquals(5.0F, UnboundThirdPersonClient.getCameraDistance());
        player.startRiding(null);
        // Free elytra flight at speed 1.5 gives 9.0.
        cfg.freeCameraDuringElytra = true;
        player.fallFlying = true;
        player.setDeltaMovement(new Vec3(0, 0, 1.5));
        UnboundThirdPersonClient.onTickStart(player);
        assertEquals(9.0F, UnboundThirdPersonClient.getCameraDistance());
        // zoomMax 7 caps that 9.0.
        cfg.zoomMax = 7.0;
        UnboundThirdPersonClient.onTickStart(player);
        assertEquals(7.0F, UnboundThirdPersonClient.getCameraDistance());
        // With flying and swimming cleared the player still crawls, and zoomMin 3 lifts that 2.5
        // to 3.0.
        cfg.zoomMin = 3.0;
        player.fallFlying = false;
        player.swimming = false;
        UnboundThirdPersonClient.onTickStart(player);
        assertEquals(3.0F, UnboundThirdPersonClient.getCameraDistance());
    }

    @Test
    void tickEndEasesTheDirectionAndThePitch() throws Exception {
        // The camera pitch goes to 20 while the body pitch stays at 0.
        UnboundThirdPersonClient.onTickStart(player);
        mouseTurn(0, 20);
        drain();
        // One end-of-tick ease moves playerPitch 13 of the 20 degrees toward the camera.
        UnboundThirdPersonClient.onTickEnd(player);
        assertEquals(13, UnboundThirdPersonClient.playerPitch, 1e-4);
        // A held mouse button pauses the catch-up.
        mc.mouseHandler.leftPressed = true;
        // With the left button held, the pitch stays at 13 through another tick.
        UnboundThirdPersonClient.onTickEnd(player);
        assertEquals(13, UnboundThirdPersonClient.playerPitch, 1e-4);

        // A right-key press gives the body a heading offset from the camera's yaw 0. One ease and
        // a render tick move the body part way, to 31.5, even with the button still held.
        keys(false, false, false, true);
        UnboundThirdPersonClient.onTickEnd(player);
        UnboundThirdPersonClient.onRenderTick(1.0F);
        assertEquals(31.5, player.getYRot(), 1e-4);
    }

    // ── Job 13: the frame ──

    @Test
    void renderersWriteTheBodyRotationToThePlayerAndItsHorse() throws Exception {
        AbstractHorse horse = new AbstractHorse(level);
        // Riding a horse stays decoupled, so the same rotation path applies to the mount.
        player.startRiding(horse);
        UnboundThirdPersonClient.onTickStart(player);
        mouseTurn(-30, 0);
        drain();
        // Forward only, so the body's target is the camera's -30 itself.
        keys(true, false, false, false);
        // Fabric's render-head hook writes the body yaw to the player and to the horse, including
        // the horse's yRotO, so the horse has no older value to interpolate from.
        handler(new FabricGameRendererMixin(), "onRenderHead", ci());
        assertEquals(-30, player.getYRot());
        assertEquals(-30, horse.getYRot());
        assertEquals(-30, horse.yRotO);

        mouseTurn(10, 0);
        drain();
        // Forge's hook instead takes a DeltaTracker, here one that always returns partial tick
        // 1.0, plus a boolean. It reaches the same result: -20 after a further turn of 10.
        DeltaTracker delta = runsNormally -> 1.0F;
        handler(new ForgeGameRendererMixin(), "onRenderHead", delta, true, ci());
        assertEquals(-20, player.getYRot());
    }

    @Test
    void idleBodyTrailsASmallMouseTurnUpToFollowYaw() throws Exception {
        // followYaw 30 is the widest camera-to-body gap that the idle body will follow.
        cfg.followYaw = 30;
        UnboundThirdPersonClient.onTickStart(player);
        mouseTurn(5, 0);
        drain();
        // With no movement keys, a render tick brings the body to about 4.98 behind the 5 degree
        // turn.
        UnboundThirdPersonClient.onRenderTick(1.0F);
        assertEquals(4.98, player.getYRot(), 0.01);
        // Past followYaw the body stays.
        mouseTurn(40, 0);
        drain();
        UnboundThirdPersonClient.onRenderTick(1.0F);
        assertEquals(4.98, player.getYRot(), 0.01);
    }

    // ── Job 14: distance ──

    @Test
    void wheelZoomWithinTheZoomRange() throws Exception {
        UnboundThirdPersonClient.onTickStart(player);
        // One CallbackInfo is shared by the first two scrolls: the first shows nothing cancels it,
        // the second shows the call cancelling it.
        CallbackInfo ci = ci();
        // With mouseWheelZoom off the scroll is left to vanilla and the distance stays at 4.0.
        handler(new MouseHandlerMixin(), "onMouseScroll", 0L, 0.0, 1.0, ci);
        assertFalse(ci.isCancelled());
        assertEquals(4.0F, UnboundThirdPersonClient.getCameraDistance());

        cfg.mouseWheelZoom = true;
        cfg.zoomSpeed = 2.0;
        // With zoom on and speed 2.0, one notch up cancels vanilla handling and moves the distance
        // from 4.0 to 5.0.
        handler(new MouseHandlerMixin(), "onMouseScroll", 0L, 0.0, 1.0, ci);
        assertTrue(ci.isCancelled());
        assertEquals(5.0F, UnboundThirdPersonClient.getCameraDistance());
        // Twenty notches would go far past the limit, so the distance stops at the default zoom
        // maximum of 10.0.
        handler(new MouseHandlerMixin(), "onMouseScroll", 0L, 0.0, 20.0, ci());
        assertEquals(10.0F, UnboundThirdPersonClient.getCameraDistance());

        // An open screen takes the scroll.
        mc.gui.screen = new Screen(Component.literal("Inventory")) { };
        // A fresh CallbackInfo, so the earlier cancel cannot hide the result.
        ci = ci();
        handler(new MouseHandlerMixin(), "onMouseScroll", 0L, 0.0, -1.0, ci);
        assertFalse(ci.isCancelled());
        assertEquals(10.0F, UnboundThirdPersonClient.getCameraDistance());
    }

    /** The camera's distance from the eyes after alignWithEntity, with getMaxZoom wrapped as Mixin weaves it. */
    private double alignedDistance() {
        // An anonymous Camera whose getMaxZoom passes each call through wrapGetMaxZoom, with the
        // real super call as the original Operation, as a WrapOperation weave would.
        Camera camera = new Camera(player) {
            @Override
            public float getMaxZoom(float startingDistance) {
                // args[0] is the camera and args[1] the starting distance, in the order the
                // handler is called with below.
                Operation<Float> original = args -> super.getMaxZoom((Float) args[1]);
                try {
                    return (Float) handler(new CameraMixin(), "wrapGetMaxZoom", this, startingDistance, original);
                } catch (Exception e) {
                    // Reflection's checked exceptions cannot leave getMaxZoom, so they are
                    // rethrown as a test failure.
                    throw new AssertionError(e);
                }
            }
        };
        // Partial tick 1.0, so the player's current position and the current camera angles are
        // used as they are.
        camera.alignWithEntity(1.0F);
        // Measured from the eyes, so any shortening comes from collision with the world.
        return camera.position().distanceTo(player.getEyePosition(1.0F));
    }

    @Test
    void cameraKeepsItsDistanceThroughGlassLeavesAndBarsButNotStone() {
        // At camera yaw 0 the camera looks south, so it sits on the -z side, north of the eyes at
        // z 0.5.
        UnboundThirdPersonClient.onTickStart(player);
        // A solid block spanning z -2 to -1 stops the camera at its face z -1, which is 1.5 from
        // the eyes.
        put(0, 65, -2, new Block());
        assertEquals(1.5, alignedDistance(), 0.01);
        // Glass, leaves and iron bars in the same spot each leave the full 4.0.
        for (Block see : new Block[] {new TransparentBlock(), new Block(BlockTags.LEAVES), new IronBarsBlock()}) {
            put(0, 65, -2, see);
            assertEquals(4.0, alignedDistance(), 0.01);
        }
        // A wall behind the bars, nearer the player, still stops the camera.
        put(0, 65, -1, new Block());
        // The wall block at z -1 has its south face at z 0, 0.5 from the eyes, so the camera stops
        // in front of the bars.
        assertEquals(0.5, alignedDistance(), 0.01);
    }

    // ── Job 15: the crosshair ──

    private HitResult pick() throws Exception {
        // Runs the tail of the game's pick step, which rewrites mc.hitResult and
        // mc.crosshairPickEntity along the camera's aim.
        handler(new GameRendererMixin(), "onPickTail", 1.0F, ci());
        return mc.hitResult;
    }

    @Test
    void crosshairPicksAlongTheCameraAim() throws Exception {
        UnboundThirdPersonClient.onTickStart(player);
        // The camera looks east (+x); the body still faces south.
        mouseTurn(-90, 0);
        drain();
        // One block lies south along the body's facing and one east along the camera's; a hit on
        // the east block shows the pick follows the camera.
        put(0, 65, 3, new Block());
        put(3, 65, 0, new Block());
        assertEquals(new BlockPos(3, 65, 0), ((BlockHitResult) pick()).getBlockPos());

        Entity mob = new Entity(level);
        // The mob stands on that same eastward line, between the eyes at x 0.5 and the block at x
        // 3.
        mob.setPos(2.0, 64, 0.5);
        level.addFreshEntity(mob);
        assertEquals(HitResult.Type.ENTITY, pick().getType());
        assertSame(mob, mc.crosshairPickEntity);

        // Nearer than the block but past entity reach: a miss.
        mob.setPos(3.0, 64, 0.5);
        // With entity reach 2.0, the mob at x 3.0 is out of reach. The result is a miss, and
        // crosshairPickEntity is cleared rather than kept from the last pick.
        player.entityInteractionRange = 2.0;
        assertEquals(HitResult.Type.MISS, pick().getType());
        assertNull(mc.crosshairPickEntity);
    }

    @Test
    void cameraFacingThePlayerAimsWithThePlayersRotation() throws Exception {
        UnboundThirdPersonClient.onTickStart(player);
        // Turning 180 makes the camera look north, back at the player's face, while the body still
        // faces south.
        mouseTurn(180, 0);
        drain();
        // Blocks on both sides: south along the body's facing, north along the camera's.
        put(0, 65, 3, new Block());
        put(0, 65, -3, new Block());
        // With the camera facing the player, the pick uses the body's rotation and hits the south
        // block.
        assertEquals(new BlockPos(0, 65, 3), ((BlockHitResult) pick()).getBlockPos());
        // Holding a bow switches the pick back to the camera's aim, so it hits the north block.
        player.mainHandItem = new ItemStack(new BowItem());
        assertEquals(new BlockPos(0, 65, -3), ((BlockHitResult) pick()).getBlockPos());
    }
}
