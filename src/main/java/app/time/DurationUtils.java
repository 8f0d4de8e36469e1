/*
 * Static helpers that give a duration's sign and a one-millisecond duration.
 */
package app.time;

import java.time.Duration;
import java.time.temporal.ChronoUnit;

public abstract class DurationUtils {

	public static int sign(Duration duration) {
		// Callers should test the result against zero, since it need not be -1 or 1.
		return duration.compareTo(Duration.ZERO);
	}

	public static Duration oneMillisecond() {
		return ChronoUnit.MILLIS.getDuration();
	}

}
