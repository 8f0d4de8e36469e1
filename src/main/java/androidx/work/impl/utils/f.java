package androidx.work.impl.utils;

import androidx.datastore.core.CorruptionException;

import com.google.firebase.sessions.FirebaseSessionsComponent;

import java.util.Map;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.debug.internal.DebugProbesImpl;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.json.JsonElementSerializer;
import kotlinx.serialization.json.JsonObject;

/**
 * One function object that stands in for many lambdas: the case number fixed at construction picks
 * which call invoke forwards to.
 */
public final class f implements Function1 {

    /**
     * Case number chosen once; any value above 7 falls through to the map-entry case.
     */
    public final int a;

    public f(int caseNum) {
        this.a = caseNum;
    }

    /**
     * The argument is cast to the type the selected case expects, so passing a mismatched type
     * throws ClassCastException.
     */
    @Override
    public final Object invoke(Object p0) {
        switch (a) {
            case 0:
                return PreferenceUtils.a((Long) p0);
            case 1:
                return FirebaseSessionsComponent.MainModule.Companion.c((CorruptionException) p0);
            case 2:
                // The receiver is a null literal, so this case only works if the call resolves
                // statically and never dereferences it.
                return ((CoroutineDispatcher.Key) null).a((CoroutineContext.Element) p0);
            case 3:
                return ((ExecutorCoroutineDispatcher.Key) null).a((CoroutineContext.Element) p0);
            case 4:
                return DebugProbesImpl.b((DebugProbesImpl.CoroutineOwner) p0);
            case 5:
                return SerialDescriptorsKt.a((ClassSerialDescriptorBuilder) p0);
            case 6:
                return SerialDescriptorsKt.b((ClassSerialDescriptorBuilder) p0);
            case 7:
                return JsonElementSerializer.a((ClassSerialDescriptorBuilder) p0);
            default:
                // Every unlisted case number ends here and needs a Map.Entry argument.
                return JsonObject.a((Map.Entry) p0);
        }
    }

}
