/*
 * Checks the log command plug-in through a ConsoleServer that loads it from target/classes with
 * its data folder in a temporary directory; each test writes the log file directly, dispatches one
 * console line at a time as a sender whose permissions come from perms, and asserts on the file
 * and on the replies collected in got.
 */
package me.quadero.alog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.ConsoleServer;

public class ALogTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final ConsoleServer server = new ConsoleServer();
	private final Set<String> perms = new HashSet<>();
	private final List<String> got = new ArrayList<>();
	private final CommandSender sender = new CommandSender() {
		public void sendMessage(String message) {
			got.add(message);
		}

		public boolean hasPermission(String permission) {
			return perms.contains(permission);
		}

		public String getName() {
			return "Tester";
		}
	};
	private File log;

	@Before
	public void enable() throws Exception {
		server.load(new File("target/classes"), tmp.getRoot());
		// The log lives in the data folder that load names after the plug-in's declared name.
		log = new File(tmp.getRoot(), "ALog/logfile.log");
	}

	private void type(String line) {
		server.dispatch(sender, line);
	}

	private List<String> stored() throws Exception {
		return Files.readAllLines(log.toPath());
	}

	@Test
	public void putAppendsLineAsTyped() throws Exception {
		perms.add("log.put");
		Files.write(log.toPath(), List.of("old"));
		type("log put hi &cthere");
		// Ampersand codes are stored as typed; each argument is followed by one space, so the line
		// ends with a space.
		assertEquals(List.of("old", "§a[§bTester§a] §rhi &cthere "), stored());
		assertEquals(List.of("§a[§bTester§a] §rhi &cthere §a Has been written to the Admin Log!"), got);
	}

	@Test
	public void readSendsEachLineInOrder() throws Exception {
		perms.add("log.read");
		Files.write(log.toPath(), List.of("one", "two"));
		type("log read");
		assertEquals(List.of("one", "two"), got);
	}

	@Test
	public void clearEmptiesLog() throws Exception {
		perms.add("log.clear");
		Files.write(log.toPath(), List.of("one"));
		type("log clear");
		assertEquals(0, log.length());
		assertEquals(List.of("§aLog cleared!"), got);
	}

	@Test
	public void helpAndBareLogSendFourLines() {
		type("log help");
		assertEquals(4, got.size());
		assertTrue(got.get(3).contains("clear"));
		got.clear();
		type("log");
		assertEquals(4, got.size());
	}

	@Test
	public void noReplyWithoutPermission() throws Exception {
		Files.write(log.toPath(), List.of("one"));
		// With no permission granted, none of the three commands replies or changes the file.
		type("log put two");
		type("log read");
		type("log clear");
		assertEquals(List.of(), got);
		assertEquals(List.of("one"), stored());
	}
}
