package app.streams;

import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Supplier;

import kotlin.sequences.Sequence;

public final class SequenceSupplier implements Supplier {

	public final Sequence sequence;

	public SequenceSupplier(Sequence sequence) {
		this.sequence = sequence;
	}

	@Override
	public final Object get() {
		// Every get() call iterates the same stored sequence, so callers share one source.
		return Spliterators.spliteratorUnknownSize(this.sequence.iterator(), Spliterator.ORDERED);
	}

}
