package talronor;

import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.debug.internal.ConcurrentWeakMap;
import kotlinx.coroutines.flow.internal.SafeCollector;

import mic.app.gastosdiarios.dropbox.DropboxV7;
import mic.app.gastosdiarios.google.DriveV3;
import mic.app.gastosdiarios.models.ModelFileBackup;

/**
 * Two-argument function that dispatches to the operation selected by kind.
 */
public final class BinaryFunction implements Function2 {

    /**
     * Kinds 0 to 7 are explicit. Anything else compares backups by date.
     */
    public final int kind;

    public BinaryFunction(int kind) {
        this.kind = kind;
    }

    /**
     * Arguments are cast per kind, so wrong types fail only when the function is invoked.
     */
    @Override
    public final Object invoke(Object first, Object second) {
        return switch (kind) {
            // Used as a comparator of backups by name. Kind 8 and above compare them by date
            // instead.
            case 0 -> DropboxV7.compareBackupsByName((ModelFileBackup) first, (ModelFileBackup) second);
            case 1 -> CombinedContext.a((String) first, (CoroutineContext.Element) second);
            case 2 -> CoroutineContext.DefaultImpls.a((CoroutineContext) first, (CoroutineContext.Element) second);
            // first is a Boolean accumulator here, not a context.
            case 3 -> CoroutineContextKt.c((Boolean) first, (CoroutineContext.Element) second);
            case 4 -> CoroutineContextKt.b((CoroutineContext) first, (CoroutineContext.Element) second);
            // Kinds 5 and 6 pass both arguments through uncast.
            case 5 -> ConcurrentWeakMap.a(first, second);
            case 6 -> ConcurrentWeakMap.b(first, second);
            case 7 -> SafeCollector.a((Integer) first, (CoroutineContext.Element) second);
            default -> DriveV3.compareBackupDates((ModelFileBackup) first, (ModelFileBackup) second);
        };
    }
}
