/*
 * Checks several small runtime helpers. The first is a reflective property base whose equality,
 * hash and text depend on receiver, owner and name, and whose reflected form is computed once. The
 * others are a continuation that accepts only the empty context, an empty key, an exception
 * thrower that registers a factory on first use, and array copies from collections whose size()
 * disagrees with what they iterate.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import org.junit.Test;

public class KotlinPiecesTest {
    /**
     * Test subclass that counts computeReflected calls and returns answer, or itself when answer
     * is null, so the tests can observe caching and delegation.
     */
    static final class Prop extends ReflectivePropertyBase {
        int computed;
        KCallable answer;

        Prop(Object receiver, Class owner, String name) {
            super(receiver, owner, name, "get" + name + "()I");
        }

        @Override
        public KCallable computeReflected() {
            computed++;
            return answer == null ? this : answer;
        }
    }

    @Test
    public void propertyEqualityHashReflectionAndText() {
        Prop a = new Prop("r", String.class, "size");
        assertEquals(a, new Prop("r", String.class, "size"));
        assertEquals(a.hashCode(), new Prop("r", String.class, "size").hashCode());
        // Owner, name and receiver each take part in equality, so changing any one of them breaks
        // it. A plain string is not equal either.
        assertNotEquals(a, new Prop("r", Integer.class, "size"));
        assertNotEquals(a, new Prop("r", String.class, "length"));
        assertNotEquals(a, new Prop("other", String.class, "size"));
        assertNotEquals(a, "size");
        // When the reflected form is the property itself, toString uses this fixed fallback text
        // with the name.
        assertEquals("property size (Kotlin reflection is not available)", a.toString());
        assertSame(a, a.getReflectedProperty());
        // toString and getReflectedProperty together caused only one computation, so the result is
        // cached.
        assertEquals(1, a.computed);

        final Prop b = new Prop(null, String.class, "size");
        KProperty real = new KProperty() {
            @Override
            public String toString() {
                return "val size: Int";
            }
        };
        b.answer = real;
        assertEquals("val size: Int", b.toString());
        // Once a real reflected property exists, toString delegates to it. equals holds for that
        // object but not for some other KProperty, and computed stays 1 across these calls.
        assertFalse(b.equals(new KProperty() { }));
        assertTrue(b.equals(real));
        assertEquals(1, b.computed);
    }

    static Continuation completion(final CoroutineContext context) {
        return new Continuation() {
            @Override
            public CoroutineContext getContext() {
                return context;
            }

            @Override
            public void resumeWith(Object result) {
            }
        };
    }

    static RestrictedContinuation restricted(Continuation completion) {
        return new RestrictedContinuation(completion) {
            @Override
            public void resumeWith(Object result) {
            }
        };
    }

    @Test
    public void restrictedContinuationTakesOnlyTheEmptyContext() {
        Continuation done = completion(EmptyContext.INSTANCE);
        RestrictedContinuation c = restricted(done);
        // The completion is kept exactly as given, and null is accepted too.
        assertSame(done, c.completion);
        assertSame(EmptyContext.INSTANCE, c.getContext());
        assertNull(restricted(null).completion);
        try {
            // A completion with any other context makes the constructor throw.
            restricted(completion(new ExecutionContext() { }));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Coroutines with restricted suspension must have EmptyCoroutineContext", e.getMessage());
        }
    }

    @Test
    public void emptyKeyAndExceptionThrower() {
        // Every EmptyKey equals the shared instance and has the same hash. No other ValueKey
        // equals it.
        assertEquals(EmptyKey.INSTANCE, new EmptyKey());
        assertEquals(EmptyKey.INSTANCE.hashCode(), new EmptyKey().hashCode());
        assertNotEquals(EmptyKey.INSTANCE, new ValueKey() { });

        // No factory for Marker exists before the thrower is first used.
        assertNull(Registry.factories.get(Marker.class));
        IllegalStateException boom = new IllegalStateException("boom");
        try {
            // accept rethrows the very exception it is given. It also registers a Factory2 of kind
            // 1 for Marker.
            ExceptionThrower.INSTANCE.accept(boom, null);
            fail();
        } catch (IllegalStateException e) {
            assertSame(boom, e);
        }
        assertEquals(1, ((Factory2) Registry.factories.get(Marker.class)).kind);
    }

    /**
     * Builds a collection whose size() reports a fixed number, no matter how many items its
     * iterator yields.
     */
    static Collection claiming(final int size, final Object... items) {
        return new AbstractCollection() {
            @Override
            public int size() {
                return size;
            }

            @Override
            public Iterator iterator() {
                return Arrays.asList(items).iterator();
            }
        };
    }

    @Test
    public void arraysFromCollectionsThatMisstateTheirSize() {
        // toArray follows the iterator, not size(). Four items under a claimed size of 2 grow the
        // array to 4, and one item under a claimed size of 3 trims it to 1.
        assertArrayEquals(new Object[] {1, 2, 3, 4}, CollectionArrays.toArray(claiming(2, 1, 2, 3, 4)));
        assertArrayEquals(new Object[] {1}, CollectionArrays.toArray(claiming(3, 1)));
        // When the passed array is too small, a new one with the same component type is made, so
        // the result is still a String array.
        Object[] grown = CollectionArrays.toTypedArray(claiming(1, "a", "b", "c"), new String[1]);
        assertArrayEquals(new String[] {"a", "b", "c"}, grown);
        assertEquals(String[].class, grown.getClass());

        String[] mine = {"x", "x", "x", "x"};
        // A large enough array is filled in place and returned. The slot just after the last item
        // is set to null, and later slots keep their old values.
        assertSame(mine, CollectionArrays.toTypedArray(claiming(2, "a", "b"), mine));
        assertArrayEquals(new String[] {"a", "b", null, "x"}, mine);
        String[] exact = {"x", "x"};
        // An array that fits exactly is filled and returned with no null marker.
        assertSame(exact, CollectionArrays.toTypedArray(claiming(2, "a", "b"), exact));
        assertArrayEquals(new String[] {"a", "b"}, exact);
    }
}
