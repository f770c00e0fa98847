// Stand-in for FML's client start: for each mod on the class path (each class path entry with a
// META-INF/neoforge.mods.toml), constructs its @Mod classes for the client, then runs the stand-in game.
// Arguments: [--gameDir DIR], else the working folder.
package net.neoforged.fml.loading;

import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;

public final class FMLClientLauncher {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        if (args.length == 2 && args[0].equals("--gameDir")) {
            FMLPaths.GAMEDIR.set(Path.of(args[1]));
        }

        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                FileSystems.newFileSystem(uri, Map.of());
            }
            Path toml = Path.of(uri);
            // The mods that the file declares, before its dependencies
            Matcher modIds = MOD_ID.matcher(Files.readString(toml, StandardCharsets.UTF_8).split("\\[\\[dependencies")[0]);
            List<String> mods = new ArrayList<>();
            while (modIds.find()) {
                mods.add(modIds.group(1));
            }

            Path root = toml.getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace(".class", "").replace('/', '.');
                    Class<?> type = Class.forName(name, false, FMLClientLauncher.class.getClassLoader());
                    Mod mod = type.getAnnotation(Mod.class);
                    if (mod != null && mods.contains(mod.value()) && Arrays.asList(mod.dist()).contains(Dist.CLIENT)) {
                        // Only a public no-argument constructor is used; FML can also pass the
                        // mod's event bus, container or Dist.
                        type.getConstructor().newInstance();
                    }
                }
            }
        }

        new Minecraft().run();
    }
}
