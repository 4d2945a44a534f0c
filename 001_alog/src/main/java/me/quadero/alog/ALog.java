/*
 * Keeps a single text log file in the plugin's data folder and lets command senders read it,
 * append to it, clear it and remove lines from it. On enable, the log file is found or created and
 * stored in the log field, which every command handler then reads or writes directly. The /log
 * command dispatches on the argument count and the first argument, and checks a separate
 * permission for read, clear, put and remove. The put action appends a colored line prefixed with
 * the sender's name. The remove action rewrites the file through a temporary file without the
 * matching lines, and clear deletes the file and recreates it empty.
 */
package me.quadero.alog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Scanner;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class ALog extends JavaPlugin {
	
	/**
	 * Set by listFileChecks at enable and reassigned by resetLog; it stays null if the file cannot
	 * be created, so every command handler depends on onEnable having succeeded.
	 */
	private File log;
	
	@Override
	public void onEnable() {
		// Must run before any command is handled, because the handlers use the log field.
		listFileChecks();
	}

	/**
	 *Checks to see if the data folder and log file exist and creates them if they don't.
	 **/
	private void listFileChecks() {
		if(!getDataFolder().exists()) {
			// The folder must exist before createNewFile below, which needs a parent directory;
			// both branches then resolve the same logfile.log.
			getDataFolder().mkdir();

			File fl = new File(this.getDataFolder(), "logfile.log");
			if(fl.exists()) {
				this.log = fl;
			} else {
				try {
					fl.createNewFile();
					this.log = fl;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			File fl = new File(this.getDataFolder(), "logfile.log");
			if(fl.exists()) {
				this.log = fl;
			} else {
				try {
					fl.createNewFile();
					this.log = fl;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Deals with command functions
	 **/
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {	
		// Any other label falls through to return false.
		if(label.equalsIgnoreCase("log")){
			if(args.length == 1){
				//read command
				if(args[0].equalsIgnoreCase("read") && sender.hasPermission("log.read")){
					Scanner fr;
					try {
						fr = new Scanner(log);
						while(fr.hasNextLine()){
							sender.sendMessage(fr.nextLine());
						}
						fr.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}else if(args[0].equalsIgnoreCase("help")){
					sender.sendMessage(ChatColor.YELLOW + "/log" + ChatColor.BLUE + " read" + ChatColor.GREEN +" -shows you everything in the log");
					sender.sendMessage(ChatColor.YELLOW + "/log" + ChatColor.BLUE + " put" + ChatColor.GREEN + " -writes a line to the log");
					sender.sendMessage(ChatColor.YELLOW + "/log" + ChatColor.BLUE + " help" + ChatColor.GREEN + " -displays this help screen");
					sender.sendMessage(ChatColor.YELLOW + "/log" + ChatColor.BLUE + " clear" + ChatColor.GREEN + " -clears the log file of all logs");
					sender.sendMessage(ChatColor.YELLOW + "/log" + ChatColor.BLUE + " remove" + ChatColor.GREEN + " -removes a single message fom the log file");
				}else if(args[0].equalsIgnoreCase("clear") && sender.hasPermission("log.clear")){
					resetLog(sender);
				}
			}else if(args.length >= 2){

				//name put(log message here)

				//add command
				if(args[0].equalsIgnoreCase("put") && sender.hasPermission("log.put")){
					try {
						// For example, sender Steve running "/log put hi &cthere" builds "[Steve]
						// hi there " with the &c turned into a color code; the loop leaves a
						// trailing space.
						String msg = ChatColor.GREEN + "["+ ChatColor.AQUA + sender.getName() + ChatColor.GREEN +"] " + ChatColor.RESET;
						for(int i = 1; i < args.length; i++) {
							msg = msg.concat(args[i] + " ");
						}
						// The translation covers the whole message, so players' own & codes become
						// colors in the file.
						msg = ChatColor.translateAlternateColorCodes('&', msg);

						// Opening with append set to true adds to the file; the writer is opened
						// and closed on each put.
						BufferedWriter bw= new BufferedWriter(new FileWriter(log,true));

						bw.append(msg);
						bw.newLine();
						bw.close();
						sender.sendMessage(msg + ChatColor.GREEN + " Has been written to the Admin Log!");
						// A successful put is the only path that returns true; every other path
						// reaches the final return false.
						return true;
					} catch (IOException e) {
						sender.sendMessage(ChatColor.RED + "Something went wrong while attempting to write to the log!");
					}
				}else if(args[0].equalsIgnoreCase("remove") && sender.hasPermission("log.remove")){
					// Only args[1] is searched for, so any later words are ignored, and every line
					// containing it as a substring is removed.
					sender.sendMessage(ChatColor.GREEN + "Log message removed: " + removeLine(args[1]));
				}
			}else if(args.length == 0){
				sender.sendMessage(ChatColor.YELLOW + "/log" + ChatColor.BLUE + " read" + ChatColor.GREEN +" -shows you everything in the log");
				sender.sendMessage(ChatColor.YELLOW + "/log" + ChatColor.BLUE + " put" + ChatColor.GREEN + " -writes a line to the log");
				sender.sendMessage(ChatColor.YELLOW + "/log" + ChatColor.BLUE + " help" + ChatColor.GREEN + " -displays this help screen");
				sender.sendMessage(ChatColor.YELLOW + "/log" + ChatColor.BLUE + " clear" + ChatColor.GREEN + " -clears the log file of any logs");
				sender.sendMessage(ChatColor.YELLOW + "/log" + ChatColor.BLUE + " remove" + ChatColor.GREEN + " -removes a single message fom the log file");

			}
		}

		return false;
	}

	/**
	 * Removes every line of the log file that contains the given string.
	 * 
	 * @param string text to look for in the log lines, including color codes.
	 * @return the last line removed, or an error message if nothing was removed.
	 */
	private String removeLine(String string) {
		String returns = null;
			try {
				BufferedReader br = new BufferedReader(new FileReader(log));
				String currline;

				// The temporary file is created in the data folder, so it can replace the log on
				// the same disk.
				File tempfile = File.createTempFile("logfile", ".templog", getDataFolder());
				// The temp file is new and empty, so appending to it just builds a filtered copy
				// of the log.
				BufferedWriter bw = new BufferedWriter(new FileWriter(tempfile,true));
				
				while((currline = br.readLine()) != null){
					if(!currline.contains(string)){
						bw.write(currline);
						bw.newLine();
					}else{
						// When several lines match, only the last one is reported.
						returns = currline;
					}
				}
				bw.close();
				br.close();
				// Both streams are closed first, and REPLACE_EXISTING lets the filtered copy
				// overwrite the current log.
				Files.move(tempfile.toPath(), log.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				e.printStackTrace();
				returns = null;
			}
			// Null also results from an IOException, so a failed read or move shows the same
			// not-found message.
			if(returns == null) returns = ChatColor.RED + "Oops could not find that message!";
			return returns;
	}
	
	/**
	 * Resets the log files contents
	 * @param s the command sender to receive output
	 */
	private void resetLog(CommandSender s){
		// The log is deleted and then recreated at the same path, leaving an empty file.
		log.delete();
		try {
			log = new File(this.getDataFolder(),"logfile.log");
			log.createNewFile();
			s.sendMessage(ChatColor.GREEN + "Log cleared!");
		} catch (Exception e1) {
			s.sendMessage(ChatColor.RED + "Error resetting log");
		} 
	}
	
}
