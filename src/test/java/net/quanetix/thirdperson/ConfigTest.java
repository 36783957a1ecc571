/*
 * Checks how UnboundThirdPersonConfig reads, upgrades, repairs and reloads its JSON file in a
 * per-test directory, and how named profiles copy their values into the live config. Each test
 * begins from Host.reset, so no config is loaded until the test calls load, and saved re-reads the
 * file on disk to check what was written.
 */
package net.quanetix.thirdperson;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** PLAN jobs 5 and 6: the config file and its profiles. */
class ConfigTest {
    @TempDir
    Path dir;
    Path file;

    @BeforeEach
    void cleanStart() throws Exception {
        Host.reset(dir);
        // load writes this file name directly inside the directory it is given.
        file = dir.resolve("unbound_third_person.json");
    }

    private JsonObject saved() throws Exception {
        return new Gson().fromJson(Files.readString(file), JsonObject.class);
    }

    @Test
    void newDirectoryGetsDefaultFileWithFiveProfiles() throws Exception {
        UnboundThirdPersonConfig cfg = UnboundThirdPersonConfig.load(dir.toFile());

        // load also installs the new object as the one get returns.
        assertSame(cfg, UnboundThirdPersonConfig.get());
        JsonObject json = saved();
        assertEquals(8, json.get("configVersion").getAsInt());
        assertEquals(5, json.getAsJsonArray("profiles").size());
        assertEquals("Cinematic", json.getAsJsonArray("profiles").get(4).getAsJsonObject().get("name").getAsString());
    }

    @Test
    void oldVersionIsSteppedUpAndSavedOnlyByTheLastStep() throws Exception {
        // A version 1 file with three values set.
        Files.writeString(file, "{\"configVersion\":1,\"followYaw\":40,\"mouseWheelZoom\":true,\"cameraDistance\":6.5}");
        UnboundThirdPersonConfig cfg = UnboundThirdPersonConfig.load(dir.toFile());

        assertEquals(8, cfg.configVersion);
        // The upgrade resets followYaw from 40 to 0 and mouseWheelZoom to false and gives newer
        // fields their values. cameraDistance keeps the file's 6.5, and the result is saved at
        // version 8.
        assertEquals(0, cfg.followYaw);
        assertFalse(cfg.mouseWheelZoom);
        assertTrue(cfg.freeCameraDuringElytra);
        assertFalse(cfg.skipFrontView);
        assertEquals(6.5, saved().get("cameraDistance").getAsDouble());
        assertEquals(8, saved().get("configVersion").getAsInt());

        // A current file is read as it is and not written back.
        Host.reset(dir);
        // Version 8 is current, so the file is used as written and left byte for byte unchanged.
        String current = "{\"configVersion\":8,\"followYaw\":40}";
        Files.writeString(file, current);
        assertEquals(40, UnboundThirdPersonConfig.load(dir.toFile()).followYaw);
        assertEquals(current, Files.readString(file));
    }

    @Test
    void corruptedFileIsBackedUpAndReplacedByDefaults() throws Exception {
        Files.writeString(file, "{ not json");
        UnboundThirdPersonConfig cfg = UnboundThirdPersonConfig.load(dir.toFile());

        // The unreadable text is copied verbatim to a .bak file beside it before defaults replace
        // the file.
        assertEquals("{ not json", Files.readString(dir.resolve("unbound_third_person.json.bak")));
        assertEquals(4.0, cfg.cameraDistance);
        assertEquals(5, saved().getAsJsonArray("profiles").size());
    }

    @Test
    void reloadWorksOnAnEmptyFileAndFailsWithNoFile() throws Exception {
        // Before any load there is no file to reload, so reload returns false.
        assertFalse(UnboundThirdPersonConfig.reload());

        // The loaded config is changed in memory to 9.0. The empty file makes reload fall back to
        // defaults, so 9.0 is lost.
        UnboundThirdPersonConfig.load(dir.toFile()).cameraDistance = 9.0;
        Files.writeString(file, "");
        assertTrue(UnboundThirdPersonConfig.reload());
        // reload points both get and the client's config at the new object.
        assertSame(UnboundThirdPersonConfig.get(), UnboundThirdPersonClient.config);
        assertEquals(4.0, UnboundThirdPersonClient.config.cameraDistance);
        assertEquals(5, saved().getAsJsonArray("profiles").size());

        Files.delete(file);
        UnboundThirdPersonConfig before = UnboundThirdPersonConfig.get();
        // With the file gone, reload fails and keeps the current object instead of replacing it.
        assertFalse(UnboundThirdPersonConfig.reload());
        assertSame(before, UnboundThirdPersonConfig.get());
    }

    @Test
    void applyProfileCopiesAKnownProfileAndIgnoresAnUnknownName() throws Exception {
        UnboundThirdPersonConfig cfg = UnboundThirdPersonConfig.load(dir.toFile());
        // PvP sets the distance, lock-on and elytra values and records its name as currentProfile.
        cfg.applyProfile("PvP");

        assertEquals(3.0, cfg.cameraDistance);
        assertTrue(cfg.combatLockOn);
        assertEquals(30.0, cfg.lockOnAngle);
        assertTrue(cfg.freeCameraDuringElytra);
        assertEquals("PvP", cfg.currentProfile);
        // The other profiles keep their own values.
        assertEquals(5.0, cfg.getProfile("Builder").cameraDistance);
        // Profile names must match in case.
        assertNull(cfg.getProfile("pvp"));

        // Serializing the whole config with Gson compares every field, so this shows an unknown
        // name changes nothing, currentProfile included.
        String before = new Gson().toJson(cfg);
        cfg.applyProfile("pvp");
        assertEquals(before, new Gson().toJson(cfg));
    }
}
