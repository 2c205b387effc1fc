// Stand-in Minecraft server: a block that may hold a sign.
package standin;

import java.util.Arrays;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;

final class SignBlock implements Block {
    private final StandInServer server;
    private final String at;
    String[] lines;

    SignBlock(StandInServer server, String at) {
        this.server = server;
        this.at = at;
    }

    /** A snapshot: a sign's new lines show only after update(). */
    public BlockState getState() {
        if (lines == null) {
            return () -> true;
        }
        String[] snapshot = lines.clone();
        return new Sign() {
            public String getLine(int index) {
                return snapshot[index];
            }

            public void setLine(int index, String line) {
                snapshot[index] = line;
            }

            public boolean update() {
                write(snapshot.clone());
                return true;
            }
        };
    }

    void write(String[] newLines) {
        if (!Arrays.equals(lines, newLines)) {
            lines = newLines;
            // Rewriting the same lines is silent; a change is printed, which a real server does
            // not do.
            server.out.println("Sign at " + at + ": " + String.join(" | ", lines));
        }
    }
}
