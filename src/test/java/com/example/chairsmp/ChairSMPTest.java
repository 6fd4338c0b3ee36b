/*
 * Tests plug-in startup and saving. Enabling registers /chair and writes a resource pack folder
 * whose 15 non-empty files match the entries of the zip. Player data saved when one server stops
 * is read back by a new server started on the same folder.
 */
package com.example.chairsmp;

import static com.example.chairsmp.Chairs.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChairSMPTest {
    @TempDir File dir;

    @Test
    void enableRegistersChairAndWritesTheResourcePack() throws Exception {
        Server server = start(dir);
        assertEquals("--- ChairSMP 2.1 ---", run(server.join("Alex"), "chair").get(0));
        Path pack = dir.toPath().resolve("plugins/ChairSMP/resourcepack");
        Set<String> files;
        try (Stream<Path> walk = Files.walk(pack)) {
            // Only non-empty regular files count, named by their path relative to the pack folder
            // so they can be compared with the zip entry names.
            files = walk.filter(f -> f.toFile().isFile() && f.toFile().length() > 0).map(f -> pack.relativize(f).toString()).collect(Collectors.toCollection(TreeSet::new));
        }
        assertEquals(15, files.size());
        try (ZipFile zip = new ZipFile(new File(dir, "plugins/ChairSMP/ChairSMP-resourcepack.zip"))) {
            assertEquals(files, zip.stream().map(ZipEntry::getName).collect(Collectors.toCollection(TreeSet::new)));
        }
    }

    @Test
    void playerDataIsReadBackByAFreshServer() throws Exception {
        Server first = start(dir);
        Player alex = withChair(first, "Alex", "builder");
        alex.getInventory().addItem(souls(10));
        run(alex, "chair upgrade");
        // Activating the ability puts the level-2 builder's 4 extra points into effect before the
        // server stops and saves.
        alex.interact(Action.RIGHT_CLICK_AIR);   // builder Lv 2: 4 extra hearts
        String got = run(alex, "chair get").get(0);
        first.stop();

        Server second = start(dir);
        // The same "received" message on the new server shows that the type and level were read
        // back from the file.
        assertEquals(got, run(second.join("Alex"), "chair get").get(0));
        second.stop();
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(new File(dir, "plugins/ChairSMP/playerdata.yml"));
        // The default of 0 makes a missing extraHearts field fail the check instead of passing.
        assertEquals(4, saved.getInt(alex.getUniqueId() + ".extraHearts", 0));
    }
}
