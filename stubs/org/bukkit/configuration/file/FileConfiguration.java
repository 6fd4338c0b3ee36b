// Stand-in of the Paper server's API (see README).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Values under dotted paths; each dot steps into a nested section. */
public abstract class FileConfiguration {
    protected Map<String, Object> root = new LinkedHashMap<>();

    /** The keys of the top-level section (ChairSMP asks only for those). */
    public Set<String> getKeys(boolean deep) { return root.keySet(); }

    public String getString(String path) {
        Object v = get(path);
        return v == null ? null : v.toString();
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    public Object get(String path) {
        Object v = root;
        for (String part : path.split("\\.")) v = v instanceof Map<?, ?> m ? m.get(part) : null;
        return v;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] parts = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < parts.length - 1; i++) {
            if (!(section.get(parts[i]) instanceof Map)) section.put(parts[i], new LinkedHashMap<String, Object>());
            section = (Map<String, Object>) section.get(parts[i]);
        }
        section.put(parts[parts.length - 1], value);
    }

    public abstract void save(File file) throws IOException;
}
