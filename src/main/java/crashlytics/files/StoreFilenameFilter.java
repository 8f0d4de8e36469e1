package crashlytics.files;

import com.google.firebase.crashlytics.internal.persistence.FileStore;

import java.io.File;
import java.io.FilenameFilter;

public final class StoreFilenameFilter implements FilenameFilter {

	public final String name;

	public StoreFilenameFilter(String name) {
		this.name = name;
	}

	@Override
	public final boolean accept(File dir, String filename) {
		// The stored name is passed with every filename, so one instance filters against a single
		// fixed name.
		return FileStore.a(dir, this.name, filename);
	}

}
