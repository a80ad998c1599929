// Stand-in for Minecraft's pack repository: the built-in vanilla pack (selected, fixed) and, as of
// the last reload, each file or folder in the resourcepacks folder as file/<name>.
package net.minecraft.server.packs.repository;

import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.client.gui.screens.packs.PackSelectionModel.Entry;

public class PackRepository {
    private final Path folder;
    private List<Entry> packs;

    public PackRepository(Path folder) {
        this.folder = folder;
        reload();
    }

    public void reload() {
        List<Entry> found = new ArrayList<>(List.of(new Entry("vanilla", true, true)));
        try (Stream<Path> files = Files.list(folder)) {
            files.sorted().forEach(file -> found.add(new Entry("file/" + file.getFileName(), false, false)));
        } catch (IOException e) {
            // no resourcepacks folder yet
        }
        packs = found;
    }

    public List<Entry> getAvailablePacks() { return packs; }
}
