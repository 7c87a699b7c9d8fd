// Stand-in for a command sender; each message is printed.
package org.bukkit.command;

public class CommandSender {
	public final String name;

	public CommandSender(String name) { this.name = name; }
	public void sendMessage(String message) { System.out.println("[to " + name + "] " + message); }
}
