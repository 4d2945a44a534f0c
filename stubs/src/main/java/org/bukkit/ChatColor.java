// Stand-in for the Bukkit API, which is not served here: only what ALog calls.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), BLUE('9'), GREEN('a'), RED('c'), YELLOW('e'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	/**
	 * The section sign followed by the code character, as chat reads it.
	 */
	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	/**
	 * Turns alt into the section sign wherever a colour or format code character follows it.
	 */
	public static String translateAlternateColorCodes(char alt, String text) {
		return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(alt)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00A7");
	}
}
