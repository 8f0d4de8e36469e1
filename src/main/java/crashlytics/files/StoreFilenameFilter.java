package crashlytics.files;

import java.io.File;
import java.io.FilenameFilter;

public final class StoreFilenameFilter implements FilenameFilter {

	public final String name;

	public StoreFilenameFilter(String name) {
		this.name = name;
	}

	@Override
	public final boolean accept(File dir, String filename) {
		// Every filename is checked against the stored name, so one instance filters against a
		// single fixed prefix.
		return filename.startsWith(this.name);
	}

}
