// Stand-in for a scoreboard: its objectives.
package org.bukkit.scoreboard;

import java.util.ArrayList;

public class Scoreboard extends ArrayList<Objective> {
	public Objective registerNewObjective(String name, String criteria) {
		add(new Objective(name + "/" + criteria));
		return get(size() - 1);
	}
}
