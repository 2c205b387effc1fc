// Stand-in Minecraft server console: starts the server with the plugin and plays one action a
// line from standard input (the README lists them); the end of input stops the server.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.event.block.Action;

/**
 * Unlike a real console, each line is an action for a named player or for the clock, not only a
 * command. A failing line is reported and skipped, and stop or the end of input ends the run.
 */
public final class Console {
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "server"), out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                try {
                    play(server, line.trim());
                } catch (RuntimeException e) {
                    out.println("Cannot play \"" + line.trim() + "\": " + e);
                }
            }
        }
        server.stop();
    }

    private static void play(StandInServer server, String line) {
        String[] w = line.split(" +");
        switch (w[0]) {
            case "join": server.join(w[1]); break;
            case "perm": server.perm(w[1], w[2]); break;
            case "move": server.move(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
                    w.length > 5 ? Float.parseFloat(w[5]) : 0, w.length > 6 ? Float.parseFloat(w[6]) : 0); break;
            case "hold": server.hold(w[1], Integer.parseInt(w[2])); break;
            case "right": server.interact(w[1], Action.RIGHT_CLICK_AIR); break;
            case "left": server.interact(w[1], Action.LEFT_CLICK_AIR); break;
            case "rightblock": server.rightClickBlock(w[1], Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])); break;
            case "click": server.click(w[1], Integer.parseInt(w[2])); break;
            case "cmd": server.command(w[1], line.split(" +", 3)[2]); break;
            case "sign": server.sign(w[1], Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]),
                    w.length > 5 ? line.split(" +", 6)[5].split("\\|", -1) : new String[0]); break;
            case "kill": server.kill(w[1], w[2]); break;
            case "die": server.die(w[1]); break;
            case "respawn": server.respawn(w[1]); break;
            case "quit": server.quit(w[1]); break;
            case "tick": server.tick(Integer.parseInt(w[1])); break;
            case "show": server.show(w[1]); break;
            default: server.out.println("Unknown action: " + w[0]);
        }
    }
}
