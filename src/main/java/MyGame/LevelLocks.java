/*
 * Tracks which levels, and which modes within each level, are unlocked, using static arrays that
 * mirror entries in `Storage`. An unlock sets the flag and saves "1" at once. The two load methods
 * rebuild the flags from stored strings, and only the exact value "1" counts as unlocked.
 */
package MyGame;

public final class LevelLocks
{
    public static int levelCount = 12;
    public static int currentLevel = 0;
    /**
     * Sized once from levelCount when the class initializes; changing levelCount later does not
     * resize it.
     */
    public static int[] levelUnlocked = new int[levelCount];
    public static int modeCount = 3;
    public static int[][] modeUnlocked = new int[levelCount][modeCount];
    
    public static void unlockNextLevel(final int level) {
        // Unlocking past the last level is ignored. For level 11 out of 12, nothing is saved.
        if (level + 1 < LevelLocks.levelCount) {
            LevelLocks.levelUnlocked[level + 1] = 1;
            // Keys are "level_lock" followed by the index, for example "level_lock3".
            Storage.save("level_lock" + (level + 1), "1");
        }
    }
    
    public static void setCurrentLevel(final int currentLevel) {
        LevelLocks.currentLevel = currentLevel;
    }
    
    public static void loadLevelLocks() {
        for (int i = 0; i < LevelLocks.levelCount; ++i) {
            final String value = Storage.load("level_lock" + i).trim();
            // Level 0 is always unlocked, whatever is stored.
            if (i == 0) {
                LevelLocks.levelUnlocked[i] = 1;
            }
            else if (value.equals("1")) {
                try {
                    LevelLocks.levelUnlocked[i] = 1;
                }
                catch (Exception ex) {}
            }
            else {
                LevelLocks.levelUnlocked[i] = 0;
            }
        }
    }
    
    /**
     * level must be 0..11 and mode 0..2. The key appends both numbers, so level 4 mode 1 is saved
     * as "mode_lock41".
     */
    public static void unlockMode(final int level, final int mode) {
        LevelLocks.modeUnlocked[level][mode] = 1;
        Storage.save("mode_lock" + level + mode, "1");
    }
    
    public static void loadModeLocks() {
        for (int i = 0; i < LevelLocks.levelCount; ++i) {
            for (int j = 0; j < LevelLocks.modeCount; ++j) {
                final String value;
                if ((value = Storage.load("mode_lock" + i + j).trim()).equals("1")) {
                    try {
                        LevelLocks.modeUnlocked[i][j] = 1;
                    }
                    catch (Exception ex) {}
                }
                else {
                    LevelLocks.modeUnlocked[i][j] = 0;
                }
            }
        }
    }
}
