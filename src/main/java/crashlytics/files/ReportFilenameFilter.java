package crashlytics.files;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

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
		// Zero selects a; every other value, including negatives, falls through to b, so an
		// unexpected kind is never rejected.
		switch (this.kind) {
			case 0:
				return CrashlyticsReportPersistence.a(dir, filename);

			default:
				return CrashlyticsReportPersistence.b(dir, filename);
		}
	}

}
