package ag;

/**
 * Order of the nlogger log levels: a message is written when the rank of the set level is at least
 * the rank of the message's level.
 */
public final class LevelUtil {
	public static int rank(int level) {
		return Math.max(0, Math.min(level, 4));
	}
}
