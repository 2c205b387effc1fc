package me.fenvaria.kp.data;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Keeps the plugin's four YAML files in its data folder: config.yml (settings and kit prices),
 * data.yml (tokens and owned kits), checkpoints.yml and players.yml (kills and deaths). Callers
 * use several names for one file, and every name reaches the same configuration.
 */
public final class DataStore {
	private static final DataStore instance = new DataStore();
	private File folder;
	private FileConfiguration config;
	private FileConfiguration data;
	private FileConfiguration checkpoints;
	private FileConfiguration players;

	public static DataStore getInstance() {
		return instance;
	}

	public void setup(Plugin plugin) {
		folder = plugin.getDataFolder();
		folder.mkdirs();
		config = load("config.yml");
		data = load("data.yml");
		checkpoints = load("checkpoints.yml");
		players = load("players.yml");
		// The leaderboard lists the "Players" section, so it exists before the first kill.
		if (!players.contains("Players")) {
			players.createSection("Players");
		}
	}

	private FileConfiguration load(String name) {
		return YamlConfiguration.loadConfiguration(new File(folder, name));
	}

	private void save(FileConfiguration file, String name) {
		try {
			file.save(new File(folder, name));
		} catch (IOException e) {
			Bukkit.getConsoleSender().sendMessage("§cCould not save " + name + ": " + e.getMessage());
		}
	}

	/**
	 * Fills in the settings that config.yml lacks and keeps the ones the admin has set.
	 */
	public void loadDefaults() {
		setDefault("Kits Prices.Pyro", 500);
		setDefault("Kits Prices.Tank", 750);
		setDefault("Kits Prices.Archer", 1000);
		setDefault("Tokens Per Kill x1", 5);
		setDefault("Tokens Per Kill x2", 10);
		setDefault("Tokens Per Kill x3", 15);
		setDefault("Tokens Per Kill x4", 20);
		setDefault("NameInScoreboard", "KitPvP");
		saveConfig();
	}

	private void setDefault(String path, Object value) {
		if (!config.contains(path)) {
			config.set(path, value);
		}
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public void saveConfig() {
		save(config, "config.yml");
	}

	public FileConfiguration getSettings() {
		return getConfig();
	}

	public FileConfiguration getSettingsConfig() {
		return getConfig();
	}

	public FileConfiguration getPricesConfig() {
		return getConfig();
	}

	public FileConfiguration getData() {
		return data;
	}

	public void saveData() {
		save(data, "data.yml");
	}

	public void reloadData() {
		data = load("data.yml");
	}

	public FileConfiguration getTokensConfig() {
		return getData();
	}

	public void saveTokensConfig() {
		saveData();
	}

	public void reloadTokensConfig() {
		reloadData();
	}

	public FileConfiguration getKitsConfig() {
		return getData();
	}

	public FileConfiguration getCheckpoints() {
		return checkpoints;
	}

	public void saveCheckpoints() {
		save(checkpoints, "checkpoints.yml");
	}

	public void reloadCheckpoints() {
		checkpoints = load("checkpoints.yml");
	}

	public FileConfiguration getPlayers() {
		return players;
	}

	public void savePlayers() {
		save(players, "players.yml");
	}

	public FileConfiguration getStats() {
		return getPlayers();
	}

	public FileConfiguration getStatsConfig() {
		return getPlayers();
	}

	public void saveStatsConfig() {
		savePlayers();
	}

	public void reloadStatsConfig() {
		players = load("players.yml");
	}
}
