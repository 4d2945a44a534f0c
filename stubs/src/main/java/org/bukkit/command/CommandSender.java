// Stand-in for the Bukkit API, which is not served here: only what ALog calls.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String permission);

	String getName();
}
