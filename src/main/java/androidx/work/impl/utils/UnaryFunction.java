package androidx.work.impl.utils;

import androidx.datastore.core.CorruptionException;

import com.google.firebase.sessions.FirebaseSessionsComponent;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;

/**
 * One function object that stands in for many lambdas: the case number fixed at construction picks
 * which call invoke forwards to.
 */
public final class UnaryFunction implements Function1 {

    /**
     * Case number chosen once; 4 and any value above 7 fall through to the map-entry case.
     */
    public final int kind;

    public UnaryFunction(int kind) {
        this.kind = kind;
    }

    /**
     * The argument is cast to the type the selected case expects, so passing a mismatched type
     * throws ClassCastException.
     */
    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0:
                // the time of the last cancel-all, 0 when there was none
                return arg != null ? (Long) arg : Long.valueOf(0L);
            case 1:
                // Needs a CorruptionException argument, and returns the handler's result
                // unchanged.
                return FirebaseSessionsComponent.MainModule.Companion.handleCorruption((CorruptionException) arg);
            case 2:
                // the element, when it is a dispatcher
                return arg instanceof CoroutineDispatcher ? arg : null;
            case 3:
                // Like case 2, but only an executor-backed dispatcher passes; any other element
                // gives null.
                return arg instanceof ExecutorCoroutineDispatcher ? arg : null;
            case 5:
            case 6:
                // a descriptor with no elements
                return Unit.INSTANCE;
            case 7: {
                // the elements of a JSON element: JsonPrimitive, JsonNull, JsonLiteral, JsonObject, JsonArray
                ClassSerialDescriptorBuilder builder = (ClassSerialDescriptorBuilder) arg;
                // JsonElement's own serializer supplies the names, descriptors and annotations,
                // which are copied in its order.
                SerialDescriptor json = JsonElement.Companion.serializer().getDescriptor();
                for (int i = 0; i < json.getElementsCount(); i++) {
                    // false marks each element as required, not optional.
                    builder.element(json.getElementName(i), json.getElementDescriptor(i), json.getElementAnnotations(i), false);
                }
                return Unit.INSTANCE;
            }
            default:
                // Every unlisted case number ends here and needs a Map.Entry argument: a JSON
                // object's entry as text, "key":value.
                Map.Entry entry = (Map.Entry) arg;
                // The key must be a String or the cast throws. For example, the entry ("name", 5)
                // gives "name":5, with the key quoted.
                return JsonElementKt.JsonPrimitive((String) entry.getKey()) + ":" + entry.getValue();
        }
    }

}
