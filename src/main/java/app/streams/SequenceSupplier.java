package app.streams;

import java.util.function.Supplier;

import kotlin.sequences.Sequence;
import kotlin.streams.jdk8.StreamsKt;

public final class SequenceSupplier implements Supplier {

	public final Sequence sequence;

	public SequenceSupplier(Sequence sequence) {
		this.sequence = sequence;
	}

	@Override
	public final Object get() {
		// Every get() call hands the same stored sequence to StreamsKt.a, so callers share one
		// source.
		return StreamsKt.a(this.sequence);
	}

}
