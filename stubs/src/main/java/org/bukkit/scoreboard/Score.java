// Stand-in for the Paper API, not the real server: an entry's score in one objective.
package org.bukkit.scoreboard;

public class Score {

    private final Objective objective;
    private final String    entry;

    Score(Objective objective, String entry) {
        this.objective = objective;
        this.entry     = entry;
    }

    public int getScore() { return objective.scores.getOrDefault(entry, 0); }

    public void setScore(int score) { objective.scores.put(entry, score); }
}
