package me.fenvaria.pvp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.StandInPlayer;
import standin.StandInServer;

/** Starts the stand-in server with the plugin from plugin.yml in a temporary folder. */
public abstract class ServerCase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private final List<String> joined = new ArrayList<>();
	protected StandInServer server;

	@Before
	public void start() throws Exception {
		server = new StandInServer(folder.getRoot(), new PrintStream(output, true, "UTF-8"));
		server.start();
	}

	/** Players leave, so the plugin's in-memory kits do not carry into the next test. */
	@After
	public void stop() {
		for (String name : joined) {
			try {
				server.quit(name);
			} catch (IllegalArgumentException alreadyGone) {
			}
		}
		server.stop();
	}

	protected StandInPlayer join(String name) {
		joined.add(name);
		return server.join(name);
	}

	/** What the server printed since the last call. */
	protected String printed() {
		String text = new String(output.toByteArray(), StandardCharsets.UTF_8);
		output.reset();
		return text;
	}

	protected String shown(String name) {
		printed();
		server.show(name);
		return printed();
	}

	protected FileConfiguration file(String name) {
		return YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "plugins/KitPvP/" + name));
	}
}
