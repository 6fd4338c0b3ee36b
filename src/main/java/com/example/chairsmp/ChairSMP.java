/*
 * Plugin entry point: on enable it loads per-player data from playerdata.yml, registers the chair
 * command and the listener, starts the listener's repeating tasks, then writes the bundled
 * resource pack to the data folder both as loose files and as a zip. Player data lives in dataMap,
 * where getPlayerData creates entries on demand, and it is written back on disable. loadPlayerData
 * must run before savePlayerData because it sets dataFile; without that, saving does nothing.
 */
package com.example.chairsmp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * ChairSMP — main entry point.
 * Registers ChairCommand, ChairListener, player data, and extracts the resource pack.
 */
public class ChairSMP extends JavaPlugin {

    /**
     * Entries are created on first lookup and every entry is written out by savePlayerData.
     */
    private final Map<UUID, PlayerData> dataMap = new HashMap<>();
    private File dataFile;

    // Files packed into the JAR under "pack/"
    private static final String[] PACK_ENTRIES = {
            "pack/pack.mcmeta",
            "pack/assets/minecraft/models/item/clock.json",
            "pack/assets/minecraft/models/item/builder_chair.json",
            "pack/assets/minecraft/models/item/strength_chair.json",
            "pack/assets/minecraft/models/item/healer_chair.json",
            "pack/assets/minecraft/models/item/explorer_chair.json",
            "pack/assets/minecraft/models/item/wealth_chair.json",
            "pack/assets/minecraft/models/item/guardian_chair.json",
            "pack/assets/minecraft/textures/item/chair.png",
            "pack/assets/minecraft/textures/item/strength_chair.png",
            "pack/assets/minecraft/textures/item/builder_chair.png",
            "pack/assets/minecraft/textures/item/healer_chair.png",
            "pack/assets/minecraft/textures/item/explorer_chair.png",
            "pack/assets/minecraft/textures/item/wealth_chair.png",
            "pack/assets/minecraft/textures/item/guardian_chair.png",
    };

    @Override
    public void onEnable() {
        getLogger().info("ChairSMP 2.1 enabled!");
        // Data is loaded before the listener exists, since the listener reads it through
        // getPlayerData.
        loadPlayerData();

        ChairListener listener = new ChairListener(this);
        getCommand("chair").setExecutor(new ChairCommand(this));
        getServer().getPluginManager().registerEvents(listener, this);
        listener.startPassiveTasks();

        extractResourcePack();
    }

    @Override
    public void onDisable() {
        savePlayerData();
    }

    // --- Player Data ---

    public PlayerData getPlayerData(UUID u) {
        // Unknown players get a fresh default PlayerData that is stored, so changes to it are
        // saved.
        return dataMap.computeIfAbsent(u, k -> new PlayerData());
    }

    public void loadPlayerData() {
        dataFile = new File(getDataFolder(), "playerdata.yml");
        getDataFolder().mkdirs();
        // With no file the map stays empty, but dataFile is already set, so a later save creates
        // the file.
        if (!dataFile.exists()) return;
        FileConfiguration c = YamlConfiguration.loadConfiguration(dataFile);
        // Top-level keys are UUID strings; keys that fail to parse throw IllegalArgumentException
        // and are skipped, and missing values default to level 1, 0 extra hearts and a null chair
        // type.
        for (String k : c.getKeys(false)) {
            try {
                UUID u = UUID.fromString(k);
                dataMap.put(u, new PlayerData(
                        c.getString(k + ".chairType"),
                        c.getInt(k + ".chairLevel", 1),
                        c.getInt(k + ".extraHearts", 0)
                ));
            } catch (IllegalArgumentException ignored) { }
        }
    }

    public void savePlayerData() {
        if (dataFile == null) return;
        // The existing file is loaded and overlaid, so entries for players absent from dataMap are
        // kept.
        FileConfiguration c = YamlConfiguration.loadConfiguration(dataFile);
        for (Map.Entry<UUID, PlayerData> e : dataMap.entrySet()) {
            String k = e.getKey().toString();
            PlayerData d = e.getValue();
            c.set(k + ".chairType",   d.chairType);
            c.set(k + ".chairLevel",  d.chairLevel);
            c.set(k + ".extraHearts", d.extraHearts);
        }
        // A failed save is logged and not rethrown.
        try { c.save(dataFile); }
        catch (IOException ex) { getLogger().severe("Save failed: " + ex.getMessage()); }
    }

    // --- Resource Pack ---

    private void extractResourcePack() {
        // Ensure plugin data folder exists before any files are written
        getDataFolder().mkdirs();
        File folder = new File(getDataFolder(), "resourcepack");

        // 1. Copy individual files to plugins/ChairSMP/resourcepack/
        for (String e : PACK_ENTRIES) {
            // Strips the "pack/" prefix, so "pack/pack.mcmeta" becomes "pack.mcmeta" under the
            // resourcepack folder.
            String rel = e.substring("pack/".length());
            File dest = new File(folder, rel);
            dest.getParentFile().mkdirs();
            // Files are rewritten on every enable; when getResource returns null nothing is copied
            // into dest.
            try (InputStream is = getResource(e);
                 FileOutputStream os = new FileOutputStream(dest)) {
                if (is != null) is.transferTo(os);
            } catch (IOException ex) {
                getLogger().warning("Pack: " + ex.getMessage());
            }
        }

        // 2. Build ChairSMP-resourcepack.zip
        File zip = new File(getDataFolder(), "ChairSMP-resourcepack.zip");
        // The zip is rebuilt on every enable, with the "pack/" prefix removed so pack.mcmeta sits
        // at the zip root; entries missing from the jar are skipped.
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String e : PACK_ENTRIES) {
                try (InputStream is = getResource(e)) {
                    if (is == null) continue;
                    z.putNextEntry(new ZipEntry(e.substring("pack/".length())));
                    is.transferTo(z);
                    z.closeEntry();
                }
            }
        } catch (IOException ex) {
            // A zip failure is logged, and the loose files written above stay in place.
            getLogger().severe("ZIP failed: " + ex.getMessage());
        }

        getLogger().info("Resource pack ready → plugins/ChairSMP/");
    }
}
