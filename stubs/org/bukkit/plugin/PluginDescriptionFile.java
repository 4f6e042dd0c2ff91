// Stand-in for the Bukkit API (org.bukkit.plugin.PluginDescriptionFile), for running B1Guard
// without a Minecraft server: what a plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final Map<String, Object> commands;
    private final Map<String, Object> permissions;

    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
        this.commands = Collections.emptyMap();
        this.permissions = Collections.emptyMap();
    }

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> yaml = new Yaml().load(stream);
        // A missing name, version or main becomes the string "null" here, where Bukkit rejects the
        // file with InvalidDescriptionException.
        this.name = String.valueOf(yaml.get("name"));
        this.version = String.valueOf(yaml.get("version"));
        this.main = String.valueOf(yaml.get("main"));
        this.commands = (Map<String, Object>) yaml.getOrDefault("commands", Collections.emptyMap());
        this.permissions = (Map<String, Object>) yaml.getOrDefault("permissions", Collections.emptyMap());
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
    public String getMain() { return main; }
    public Map<String, Object> getCommands() { return commands; }

    /**
     * Stand-in only: each declared permission's default (true, false, op or not op).
     */
    @SuppressWarnings("unchecked")
    public Map<String, String> getPermissionDefaults() {
        Map<String, String> defaults = new HashMap<>();
        // A permission without a default takes op, as Bukkit's own permission default does.
        permissions.forEach((node, body) -> defaults.put(node,
                String.valueOf(((Map<String, Object>) body).getOrDefault("default", "op"))));
        return defaults;
    }
}
