/*
 * Holds the mod's settings as a JSON file read and written with Gson, and keeps one shared
 * instance. Every file and instance access runs under one lock. load finds or creates the file,
 * steps old files up to the current version, and falls back to defaults when reading fails. reload
 * replaces the instance and passes it to UnboundThirdPersonClient.config. Named profiles carry the
 * same tunable values, and applyProfile copies them onto the top-level fields.
 */
package net.quanetix.thirdperson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnboundThirdPersonConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("UnboundThirdPerson");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Guards load, save, reload, applyProfile and getProfile, so a reload cannot interleave with a
     * save or profile switch.
     */
    private static final Object LOCK = new Object();

    /**
     * Set on the first load only; until then save does nothing and reload returns false.
     */
    private static volatile File configFile;
    private static volatile UnboundThirdPersonConfig instance;

    /**
     * Read by load to pick which migration steps run; always 8 after they finish.
     */
    public int configVersion = 8;
    public boolean enabled = true;
    public boolean ignoreTransparentCameraCollision = true;
    public boolean combatLockOn = false;
    public boolean aimOnInteract = false;
    public boolean skipFrontView = false;
    public double cameraDistance = 4.0;
    public double lockOnAngle = 45.0;
    public boolean freeLook = false;
    public int followYaw = 0;
    public boolean freeCameraDuringElytra = false;
    public boolean mouseWheelZoom = false;
    public double zoomMin = 1.0;
    public double zoomMax = 10.0;
    public double zoomSpeed = 1.0;
    /**
     * Preset list, filled with five defaults when missing or empty.
     */
    public List<Profile> profiles = new ArrayList<>();
    public String currentProfile = "Survival";

    /**
     * Same tunable fields as the top level, but some defaults differ (skipFrontView and
     * freeCameraDuringElytra start true).
     */
    public static class Profile {
        public String name = "Default";
        public boolean enabled = true;
        public boolean ignoreTransparentCameraCollision = true;
        public boolean combatLockOn = false;
        public boolean aimOnInteract = false;
        public boolean skipFrontView = true;
        public double cameraDistance = 4.0;
        public double lockOnAngle = 45.0;
        public boolean mouseWheelZoom = false;
        public double zoomMin = 1.0;
        public double zoomMax = 10.0;
        public double zoomSpeed = 1.0;
        public boolean freeLook = false;
        public int followYaw = 0;
        public boolean freeCameraDuringElytra = true;
    }

    /**
     * Later calls reuse the first configDir through configFile. A readable file is migrated and
     * returned; otherwise a default instance is built and saved over the file.
     */
    public static UnboundThirdPersonConfig load(File configDir) {
        synchronized (LOCK) {
            if (configFile == null) {
                configFile = new File(configDir, "unbound_third_person.json");
            }

            if (configFile.exists()) {
                try (FileReader reader = new FileReader(configFile)) {
                    // Gson builds through the no-argument constructor, so fields missing from the
                    // file keep their initializer values.
                    UnboundThirdPersonConfig cfg = GSON.fromJson(reader, UnboundThirdPersonConfig.class);
                    if (cfg != null) {
                        instance = cfg;

                        // Steps run in order and each raises the version, so a version-1 file
                        // passes every step once. A version-6 file sets skipFrontView true, then
                        // false, and is saved as 8.
                        if (instance.configVersion < 2) {
                            instance.mouseWheelZoom = false;
                            instance.ignoreTransparentCameraCollision = false;
                            instance.followYaw = 0;
                            instance.configVersion = 2;
                        }
                        if (instance.configVersion < 3) {
                            instance.mouseWheelZoom = false;
                            instance.ignoreTransparentCameraCollision = false;
                            instance.followYaw = 0;
                            instance.configVersion = 3;
                        }
                        if (instance.configVersion < 4) {
                            instance.mouseWheelZoom = false;
                            instance.ignoreTransparentCameraCollision = false;
                            instance.followYaw = 0;
                            instance.configVersion = 4;
                        }
                        if (instance.configVersion < 5) {
                            instance.freeCameraDuringElytra = true;
                            instance.configVersion = 5;
                        }
                        if (instance.configVersion < 6) {
                            instance.aimOnInteract = false;
                            instance.configVersion = 6;
                        }
                        if (instance.configVersion < 7) {
                            instance.skipFrontView = true;
                            instance.configVersion = 7;
                        }
                        if (instance.configVersion < 8) {
                            instance.skipFrontView = false;
                            instance.configVersion = 8;
                            // The file is written back only when this last step ran; earlier steps
                            // alone stay in memory.
                            instance.save();
                        }

                        initDefaultProfiles(instance);
                        return instance;
                    }
                } catch (Exception e) {
                    // A file that fails to parse is copied to .bak before the code falls through
                    // to write defaults over it.
                    File backup = new File(configFile.getAbsolutePath() + ".bak");
                    try {
                        Files.copy(configFile.toPath(), backup.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        LOGGER.warn("Corrupted config at {}, backed up to {}", configFile, backup);
                    } catch (Exception ex) {
                        LOGGER.error("Failed to back up corrupted config at {}", configFile);
                    }
                }
            }

            // Reached when the file is missing, empty (Gson returns null) or unreadable.
            instance = new UnboundThirdPersonConfig();
            initDefaultProfiles(instance);
            instance.save();
            return instance;
        }
    }

    /**
     * Fails loudly if load has not run yet.
     */
    public static UnboundThirdPersonConfig get() {
        if (instance == null) {
            throw new IllegalStateException("UnboundThirdPersonConfig accessed before load()");
        }
        return instance;
    }

    /**
     * Creates parent directories first; write errors are logged, not thrown, so callers cannot
     * tell a save failed.
     */
    public void save() {
        synchronized (LOCK) {
            if (configFile == null) return;
            File parent = configFile.getParentFile();
            if (parent != null) parent.mkdirs();
            try (FileWriter writer = new FileWriter(configFile)) {
                GSON.toJson(this, writer);
            } catch (Exception e) {
                LOGGER.error("Failed to save config", e);
            }
        }
    }

    /**
     * True when a fresh instance was installed in both places; false with no file or on a read
     * error, leaving the old instance in use.
     */
    public static boolean reload() {
        synchronized (LOCK) {
            if (configFile == null || !configFile.exists()) return false;
            try (FileReader reader = new FileReader(configFile)) {
                UnboundThirdPersonConfig fresh = GSON.fromJson(reader, UnboundThirdPersonConfig.class);
                if (fresh != null) {
                    // A file without profiles gets an empty list, which initDefaultProfiles then
                    // fills.
                    fresh.profiles = fresh.profiles != null ? fresh.profiles : new ArrayList<>();
                    instance = fresh;
                    initDefaultProfiles(instance);
                    UnboundThirdPersonClient.config = instance;
                    return true;
                } else {
                    // An empty file counts as a successful reload and is replaced by saved
                    // defaults.
                    instance = new UnboundThirdPersonConfig();
                    initDefaultProfiles(instance);
                    instance.save();
                    UnboundThirdPersonClient.config = instance;
                    return true;
                }
            } catch (Exception e) {
                LOGGER.error("Failed to reload config", e);
            }
            return false;
        }
    }

    /**
     * Adds the presets only to an empty or missing list, so user-edited profiles are kept.
     */
    private static void initDefaultProfiles(UnboundThirdPersonConfig cfg) {
        if (cfg.profiles == null) {
            cfg.profiles = new ArrayList<>();
        }
        if (!cfg.profiles.isEmpty()) return;

        Profile survival = new Profile();
        survival.name = "Survival";
        survival.cameraDistance = 4.0;
        survival.combatLockOn = true;
        cfg.profiles.add(survival);

        Profile builder = new Profile();
        builder.name = "Builder";
        builder.cameraDistance = 5.0;
        builder.skipFrontView = true;
        cfg.profiles.add(builder);

        Profile pvp = new Profile();
        pvp.name = "PvP";
        pvp.cameraDistance = 3.0;
        pvp.combatLockOn = true;
        pvp.lockOnAngle = 30.0;
        cfg.profiles.add(pvp);

        Profile elytra = new Profile();
        elytra.name = "Elytra";
        elytra.cameraDistance = 6.0;
        cfg.profiles.add(elytra);

        Profile cinematic = new Profile();
        cinematic.name = "Cinematic";
        cinematic.cameraDistance = 8.0;
        cfg.profiles.add(cinematic);
    }

    /**
     * Copies every tunable field from the first profile whose name matches exactly; an unknown
     * name changes nothing, not even currentProfile. Nothing is saved here.
     */
    public void applyProfile(String name) {
        synchronized (LOCK) {
            if (profiles == null) return;
            for (Profile p : profiles) {
                if (p.name.equals(name)) {
                    enabled = p.enabled;
                    ignoreTransparentCameraCollision = p.ignoreTransparentCameraCollision;
                    combatLockOn = p.combatLockOn;
                    aimOnInteract = p.aimOnInteract;
                    skipFrontView = p.skipFrontView;
                    cameraDistance = p.cameraDistance;
                    lockOnAngle = p.lockOnAngle;
                    mouseWheelZoom = p.mouseWheelZoom;
                    zoomMin = p.zoomMin;
                    zoomMax = p.zoomMax;
                    zoomSpeed = p.zoomSpeed;
                    freeLook = p.freeLook;
                    followYaw = p.followYaw;
                    freeCameraDuringElytra = p.freeCameraDuringElytra;
                    currentProfile = name;
                    return;
                }
            }
        }
    }

    /**
     * Returns the first exact name match, or null when none matches.
     */
    public Profile getProfile(String name) {
        synchronized (LOCK) {
            for (Profile p : profiles) {
                if (p.name.equals(name)) return p;
            }
            return null;
        }
    }
}
