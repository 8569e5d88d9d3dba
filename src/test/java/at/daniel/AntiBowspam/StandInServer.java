package at.daniel.AntiBowspam;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.bukkit.Server;

/**
 * Starts the stand-in server with the plug-in from target/classes, as the start line does, in a scratch
 * folder; one server a test JVM, since the plug-in keeps its instance in static fields.
 */
abstract class StandInServer {

	static final String PREFIX = "§c[§9AntiBowspam§c]§r  ";
	static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	static Server server;
	static Path config;

	/** Writes the config lines, when given, to config.yml, starts the server and returns what it printed. */
	static String start(String... configLines) throws Exception {
		config = Files.createTempDirectory("antibowspam").resolve("plugins/AntiBowspam/config.yml");
		Files.createDirectories(config.getParent());
		if (configLines.length > 0) {
			Files.write(config, String.join("\n", configLines).getBytes(StandardCharsets.UTF_8));
		}
		server = new Server(new PrintStream(printed, true, "UTF-8"), config.getParent().getParent().getParent().toFile());
		server.load(new File("target/classes"));
		return printed.toString("UTF-8");
	}

	/** Runs console lines and returns what the server printed meanwhile. */
	static String run(String... lines) throws Exception {
		printed.reset();
		for (String line : lines) {
			server.line(line);
		}
		return printed.toString("UTF-8");
	}

	static String shoot(String player, int times) throws Exception {
		String[] lines = new String[times];
		Arrays.fill(lines, "shoot " + player);
		return run(lines);
	}

	static void assertPrinted(String out, String... parts) {
		for (String part : parts) {
			assertTrue(out.contains(part), "no «" + part + "» in:\n" + out);
		}
	}

	static void assertNotPrinted(String out, String... parts) {
		for (String part : parts) {
			assertFalse(out.contains(part), "«" + part + "» in:\n" + out);
		}
	}
}
