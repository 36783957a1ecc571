/*
 * Stands in for Minecraft's client: the one instance, with the game directory, options, mouse,
 * GUI and font, the player, level and camera entity, and the crosshair's pick.
 */
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static Minecraft instance;

    /** The loaders' config directory is config/ in here. */
    public File gameDirectory = new File("run");
    public final Options options = new Options();
    public final MouseHandler mouseHandler = new MouseHandler();
    public final Gui gui = new Gui();
    public final Font font = new Font();
    private final SoundManager soundManager = new SoundManager();
    public LocalPlayer player;
    public ClientLevel level;
    public Entity cameraEntity;
    public HitResult hitResult;
    public Entity crosshairPickEntity;

    /** A new client becomes the one instance. */
    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance != null ? instance : new Minecraft();
    }

    public Entity getCameraEntity() {
        return cameraEntity;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }
}
