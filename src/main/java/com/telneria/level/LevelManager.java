/*
 * Lazily built single holder of the levels, all locked but level 0 at start; getLevel returns the
 * shared Level object, and an index outside 0 to 19 throws.
 */
package com.telneria.level;

public class LevelManager {
    private static LevelManager instance;
    private final Level[] levels = new Level[LevelConfig.levelCount];

    private LevelManager() {
        for (int i = 0; i < levels.length; i++) {
            levels[i] = new Level();
            levels[i].locked = i > 0;
        }
    }

    public static LevelManager getInstance() {
        if (instance == null)
            instance = new LevelManager();
        return instance;
    }

    public Level getLevel(int index) {
        return levels[index];
    }
}
