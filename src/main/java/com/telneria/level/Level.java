/*
 * Plain mutable state for one level, read and written directly by callers.
 */
package com.telneria.level;

public class Level {
    public boolean locked;
    public int score;
}
