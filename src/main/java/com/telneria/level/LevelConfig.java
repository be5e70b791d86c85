/*
 * Fixed level count; LevelManager sizes its level array from it.
 */
package com.telneria.level;

public class LevelConfig {
    public static final int levelCount = 20;
}
