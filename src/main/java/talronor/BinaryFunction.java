package talronor;

import java.util.AbstractMap;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CopyableThreadContextElement;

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
            // A context's text: the elements so far, then this one.
            case 1 -> ((String) first).isEmpty() ? second.toString() : first + ", " + second;
            case 2 -> ((CoroutineContext) first).plus((CoroutineContext.Element) second);
            // first is a Boolean accumulator here, not a context.
            case 3 -> (Boolean) first || second instanceof CopyableThreadContextElement;
            // A copyable element is copied for the child context.
            case 4 -> ((CoroutineContext) first).plus(second instanceof CopyableThreadContextElement
                    ? ((CopyableThreadContextElement<?>) second).copyForChild() : (CoroutineContext.Element) second);
            // Kinds 5 and 6 take both arguments uncast: a map's key and value give the key, or the
            // entry.
            case 5 -> first;
            case 6 -> new AbstractMap.SimpleImmutableEntry<>(first, second);
            // An element more in the count.
            case 7 -> (Integer) first + 1;
            default -> DriveV3.compareBackupDates((ModelFileBackup) first, (ModelFileBackup) second);
        };
    }
}
