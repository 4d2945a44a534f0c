// Stand-in for a Minecraft server, which is not served here: it loads the plug-ins in plugins/ as a
// Bukkit server does and hands each line typed at its console to the plug-in that declares the command.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer {
	private final Map<String, JavaPlugin> commands = new HashMap<>();

	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer();
		File plugins = new File("plugins");
		plugins.mkdirs();
		File[] jars = plugins.listFiles((dir, name) -> name.endsWith(".jar"));
		Arrays.sort(jars);
		for(File jar : jars) {
			server.load(jar, plugins);
		}
		CommandSender console = new CommandSender() {
			public void sendMessage(String message) {
				System.out.println(message);
			}

			public boolean hasPermission(String permission) {
				return true;
			}

			public String getName() {
				return "CONSOLE";
			}
		};
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null;) {
			server.dispatch(console, line);
		}
	}

	/**
	 * Loads the plug-in in a jar or classes folder by its plugin.yml, gives it its data folder in
	 * plugins and enables it.
	 */
	public void load(File jar, File plugins) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> yml;
		try(InputStream in = loader.findResource("plugin.yml").openStream()) {
			yml = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.setDataFolder(new File(plugins, (String) yml.get("name")));
		plugin.onEnable();
		for(Object command : ((Map<?, ?>) yml.get("commands")).keySet()) {
			commands.put(command.toString().toLowerCase(), plugin);
		}
	}

	/**
	 * Hands one typed line, with or without a leading slash, to the plug-in that declares its first word.
	 */
	public void dispatch(CommandSender sender, String line) {
		line = line.strip();
		if(line.startsWith("/")) line = line.substring(1);
		if(line.isEmpty()) return;
		String[] words = line.split(" ");
		JavaPlugin plugin = commands.get(words[0].toLowerCase());
		if(plugin == null) {
			sender.sendMessage("Unknown command");
		} else {
			plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}
}
