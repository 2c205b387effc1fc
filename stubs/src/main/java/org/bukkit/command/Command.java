// Stand-in for the Bukkit API (no registry here serves it): only what the plugin calls.
package org.bukkit.command;

public abstract class Command {
}
