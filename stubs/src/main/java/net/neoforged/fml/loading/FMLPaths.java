// Stand-in for FML's FMLPaths: only the game folder, which the launcher sets.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    private Path path = Path.of("").toAbsolutePath();

    public Path get() {
        return path;
    }

    void set(Path path) {
        this.path = path.toAbsolutePath();
    }
}
