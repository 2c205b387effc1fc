// Stand-in Minecraft server: a scoreboard with its one objective, shown as a sidebar.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

final class Board implements Scoreboard, Objective {
    private final Map<String, Integer> scores = new LinkedHashMap<>();
    private String title;
    private DisplaySlot slot;

    /**
     * Name and criteria are ignored and the board itself comes back, so a reused name gives no
     * error, unlike Bukkit.
     */
    public Objective registerNewObjective(String name, String criteria) {
        return this;
    }

    public void setDisplayName(String displayName) {
        title = displayName;
    }

    public void setDisplaySlot(DisplaySlot displaySlot) {
        slot = displaySlot;
    }

    public Score getScore(String entry) {
        return score -> scores.put(entry, score);
    }

    /** The title and the rows, highest score first. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("  " + slot + " \"" + title + "\"\n");
        scores.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .forEach(row -> text.append("    ").append(row.getValue()).append(": ").append(row.getKey()).append('\n'));
        return text.toString();
    }
}
