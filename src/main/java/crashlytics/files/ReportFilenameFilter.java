package crashlytics.files;

import java.io.File;
import java.io.FilenameFilter;

public final class ReportFilenameFilter implements FilenameFilter {

	// 0 selects the first report filter, any other value the second
	public final int kind;

	public ReportFilenameFilter(int kind) {
		this.kind = kind;
	}

	@Override
	public final boolean accept(File dir, String filename) {
		// Zero selects the event files; every other value, including negatives, falls through to
		// the normal-priority event files (high-priority ones end in "_"), so an unexpected kind is
		// never rejected.
		switch (this.kind) {
			case 0:
				return filename.startsWith("event");

			default:
				return filename.startsWith("event") && !filename.endsWith("_");
		}
	}

}
