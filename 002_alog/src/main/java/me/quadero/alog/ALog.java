/*
 * Keeps a plain-text admin log, logfile.log, in the plugin's data folder. onEnable makes sure the
 * folder and the file exist and stores the file in the log field. The /log command then reads,
 * appends to or recreates that file, depending on its first argument and the sender's permissions.
 */
package me.quadero.alog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Scanner;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class ALog extends JavaPlugin {
	/**
	 * Set only after the file is found or created; stays null if createNewFile threw.
	 */
	private File log;

	public void onEnable(){
		listFileChecks();
	}

	private void listFileChecks(){
		// Both branches run the same exists-or-create step for logfile.log; the first one only
		// adds making the folder.
		if(!this.getDataFolder().exists()){
			this.getDataFolder().mkdir();
			File fl = new File(this.getDataFolder(), "logfile.log");
			if(fl.exists()){
				log = fl;
			}else{
				try {
					fl.createNewFile();
					log = fl;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else{
			File fl = new File(this.getDataFolder(), "logfile.log");
			if(fl.exists()){
				log = fl;
			}else{
				try {
					fl.createNewFile();
					log = fl;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		if(label.equalsIgnoreCase("log")){
			// One argument selects read, help or clear, two or more select put, and none prints
			// the help text.
			if (args.length == 1){
				// Without log.read, a "read" argument matches no later branch either, so nothing
				// is sent and false is returned.
				if(args[0].equalsIgnoreCase("read") && sender.hasPermission("log.read")){
					try {
						Scanner fr = new Scanner(log);
						while(fr.hasNextLine()){
							sender.sendMessage(fr.nextLine());
						}
						fr.close();
						return false;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}else if(args[0].equalsIgnoreCase("help")){
					sender.sendMessage(ChatColor.YELLOW + "/log" + ChatColor.BLUE + " read" + ChatColor.GREEN + " -shows you everything in the log");
					sender.sendMessage(ChatColor.YELLOW + "/log" + ChatColor.BLUE + " put" + ChatColor.GREEN + " -writes a line to the log");
					sender.sendMessage(ChatColor.YELLOW + "/log" + ChatColor.BLUE + " help" + ChatColor.GREEN + " -displays this help screen");
					sender.sendMessage(ChatColor.YELLOW + "/log" + ChatColor.BLUE + " clear" + ChatColor.GREEN + " -clears the log file of any logs");
				}else if(args[0].equalsIgnoreCase("clear") && sender.hasPermission("log.clear")){
					resetLog(sender);
				}
			}else if(args.length >= 2){
				if(args[0].equalsIgnoreCase("put") && sender.hasPermission("log.put")){
					try {
						// Arguments {"put","hello","world"} give "hello world " after the coloured
						// [name] prefix, with a trailing space, and the colour codes are stored in
						// the file as well.
						String msg = ChatColor.GREEN + "[" + ChatColor.AQUA + sender.getName()  + ChatColor.GREEN +"] " + ChatColor.RESET;
						for(int i=1;i<args.length;i++){
							msg += args[i] + " ";
						}
						// Passing true to FileWriter appends instead of overwriting, and close
						// flushes the buffered line.
						BufferedWriter bw = new BufferedWriter(new FileWriter(log, true));
						bw.append(msg);
						bw.newLine();
						bw.close();
						sender.sendMessage(msg + ChatColor.GREEN + " Has been written to the Admin Log!");
						return true;
					} catch (IOException e) {
						sender.sendMessage(ChatColor.RED + "Something went wrong while attempting to write to the log!");
					}
				}
			}else if(args.length == 0){
				sender.sendMessage(ChatColor.YELLOW + "/log" + ChatColor.BLUE + " read" + ChatColor.GREEN + " -shows you everything in the log");
				sender.sendMessage(ChatColor.YELLOW + "/log" + ChatColor.BLUE + " put" + ChatColor.GREEN + " -writes a line to the log");
				sender.sendMessage(ChatColor.YELLOW + "/log" + ChatColor.BLUE + " help" + ChatColor.GREEN + " -displays this help screen");
				sender.sendMessage(ChatColor.YELLOW + "/log" + ChatColor.BLUE + " clear" + ChatColor.GREEN + " -clears the log file of any logs");
			}
		}

		return false;
	}

	private void resetLog(CommandSender s){
		// Deleting and then creating a file at the same path leaves an empty log; the success
		// message is sent whatever createNewFile returns.
		log.delete();
		try{
			log = new File(this.getDataFolder(), "logfile.log");
			log.createNewFile();
			s.sendMessage(ChatColor.GREEN+ "Log cleared!");
		}catch(Exception e1){
			s.sendMessage(ChatColor.RED+ "Error resetting log");
		}
	}

}
