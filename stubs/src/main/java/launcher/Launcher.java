/*
 * Stands in for the loader that starts the mod: Fabric, Forge or NeoForge, as the one argument
 * says. It finds the mod's entry as that loader does and starts it, posts the key mapping
 * registration where the loader does, prints the config file and the registered mappings, opens
 * the config screen through that loader's config-screen entry, saves one frame of it as PNG,
 * presses Done, and runs a few client ticks with the shoulder-swap key pressed.
 */
package launcher;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.quanetix.thirdperson.client.UnboundKeybinds;

public final class Launcher {
    private Launcher() {
    }

    /** What a started mod left with its loader: its key mappings, config screen and client tick. */
    public record Start(List<KeyMapping> mappings, Function<Screen, Screen> configScreen, Runnable tick) {
    }

    /** Starts the mod as the loader does, with the stand-in client that is the one instance. */
    public static Start start(String loader) throws Exception {
        Minecraft mc = Minecraft.getInstance();
        switch (loader) {
            case "fabric" -> {
                JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(resource("fabric.mod.json").openStream(), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("entrypoints");
                ((ClientModInitializer) entry(entrypoints, "client")).onInitializeClient();
                ModMenuApi modMenu = (ModMenuApi) entry(entrypoints, "modmenu");
                return new Start(KeyMappingHelper.REGISTERED, parent -> modMenu.getModConfigScreenFactory().create(parent),
                        () -> ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc));
            }
            case "forge" -> {
                modClass("META-INF/mods.toml", net.minecraftforge.fml.common.Mod.class).getConstructor().newInstance();
                List<KeyMapping> mappings = FMLJavaModLoadingContext.get().getModEventBus()
                        .post(new net.minecraftforge.client.event.RegisterKeyMappingsEvent()).mappings;
                return new Start(mappings, ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class).screenFunction(),
                        () -> MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent.Post()));
            }
            case "neoforge" -> {
                IEventBus modBus = BusBuilder.builder().build();
                ModContainer container = new ModContainer();
                // Only the constructor taking the mod bus and the container is looked up, so a mod
                // without it fails with NoSuchMethodException; NeoForge also accepts other orders
                // and subsets of these arguments.
                modClass("META-INF/neoforge.mods.toml", net.neoforged.fml.common.Mod.class)
                        .getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
                List<KeyMapping> mappings = modBus.post(new net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent()).mappings;
                IConfigScreenFactory factory = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
                return new Start(mappings, parent -> factory.createScreen(container, parent),
                        () -> NeoForge.EVENT_BUS.post(new ClientTickEvent.Post()));
            }
            default -> throw new IllegalArgumentException("unknown loader: " + loader);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: Launcher fabric|forge|neoforge");
            System.exit(2);
        }
        Minecraft mc = new Minecraft();
        Screen modList = new Screen(Component.literal("Mods")) {
        };
        mc.gui.setScreen(modList);
        Start start = start(args[0]);

        File config = new File(mc.gameDirectory, "config/unbound_third_person.json");
        System.out.println("Config file: " + config.getAbsolutePath());
        System.out.println(Files.readString(config.toPath()));
        System.out.println("Key mappings registered: " + start.mappings().size());
        for (KeyMapping m : start.mappings()) {
            System.out.printf("  %-28s default key %4d  category %s%n", m.getName(), m.getDefaultKey().getValue(), m.getCategory());
        }

        mc.gui.setScreen(start.configScreen().apply(modList));
        System.out.println("Opened: " + mc.gui.screen.getTitle().getString() + " over " + modList.getTitle().getString());
        GuiGraphicsExtractor frame = new GuiGraphicsExtractor(mc.gui.windowWidth, mc.gui.windowHeight);
        mc.gui.screen.extractRenderState(frame, 0, 0, 0.0F);
        File png = new File(mc.gameDirectory, "config-screen.png");
        ImageIO.write(frame.image(), "png", png);
        System.out.println("Frame saved: " + png.getAbsolutePath());
        // Done is the footer's right-hand button, 60 by 18 pixels, ending 12 pixels inside the
        // 820-pixel panel centred on the 1000 by 600 window, 31 pixels above its foot.
        mc.gui.screen.mouseClicked(new MouseButtonEvent(868, 506, 0), false);
        System.out.println("Pressed Done: " + mc.gui.screen.getTitle().getString() + " is open again");

        UnboundKeybinds.shoulderSwap.setDown(true);
        for (int tick = 1; tick <= 3; tick++) {
            start.tick().run();
            System.out.println("Client tick " + tick + " with " + UnboundKeybinds.shoulderSwap.getName() + " held: shoulderPressed = " + UnboundKeybinds.shoulderPressed);
        }
    }

    private static URL resource(String name) {
        return Launcher.class.getClassLoader().getResource(name);
    }

    private static Object entry(JsonObject entrypoints, String kind) throws Exception {
        // Only the first class listed under the kind is built, through its no-argument
        // constructor; Fabric Loader runs every entrypoint listed for a kind.
        return Class.forName(entrypoints.getAsJsonArray(kind).get(0).getAsString()).getConstructor().newInstance();
    }

    /** Finds the class that carries the loader's @Mod with the mod id from the loader's descriptor. */
    private static Class<?> modClass(String descriptor, Class<? extends Annotation> mod) throws Exception {
        URL url = resource(descriptor);
        // Only the first modId in the descriptor is read, so just one mod starts; Forge and
        // NeoForge load each mod a descriptor lists.
        Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8));
        if (!id.find()) throw new IllegalStateException(descriptor + " names no modId");
        Path root = Path.of(url.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                Annotation a = Class.forName(name, false, Launcher.class.getClassLoader()).getAnnotation(mod);
                if (a != null && id.group(1).equals(mod.getMethod("value").invoke(a))) {
                    return Class.forName(name);
                }
            }
        }
        throw new IllegalStateException("no @Mod(\"" + id.group(1) + "\") class");
    }
}
