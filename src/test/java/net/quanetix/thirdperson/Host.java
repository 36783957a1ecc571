package net.quanetix.thirdperson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.quanetix.thirdperson.client.UnboundKeybinds;

/**
 * Gives each test a clean start: the mod's static fields as they were before the first test,
 * and a new client whose game directory is the test's own.
 */
final class Host {
    private static final Map<Field, Object> INITIAL = new HashMap<>();

    static {
        for (Class<?> c : new Class<?>[] {UnboundThirdPersonClient.class, UnboundThirdPersonConfig.class, UnboundKeybinds.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    try {
                        INITIAL.put(f, f.get(null));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    private Host() {
    }

    static Minecraft reset(Path gameDir) throws IllegalAccessException {
        for (Map.Entry<Field, Object> e : INITIAL.entrySet()) e.getKey().set(null, e.getValue());
        Minecraft mc = new Minecraft();
        mc.gameDirectory = gameDir.toFile();
        return mc;
    }
}
