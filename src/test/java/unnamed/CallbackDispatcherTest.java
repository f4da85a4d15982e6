/*
 * Tests a dispatcher that is built from a kind number and a target, and that acts on that target
 * in the way the kind selects whenever handle is called. Each test builds the target, wraps it in
 * a CallbackDispatcher, and then checks either what handle returns or what the target recorded.
 * The seen list and the record callback are instance fields, and JUnit makes a fresh instance for
 * each test, so every test starts with an empty list.
 */
package unnamed;

import static org.junit.Assert.*;

import android.media.MediaRecorder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackDispatcherTest {
    final List<Object> seen = new ArrayList<>();

    /**
     * Callback that only appends the value it gets to seen and returns null, so the tests can tell
     * whether and when a value reached it.
     */
    final Callback record = new Callback() {
        @Override
        public Object handle(Object value) {
            seen.add(value);
            return null;
        }
    };

    @Test
    public void kind0PrintsElementsAndNamesTheCollectionItself() {
        CollectionBase collection = new CollectionBase();
        CallbackDispatcher d = new CallbackDispatcher(0, collection);
        // Kind 0 renders an element by its string form, so 7 becomes "7", but the collection given
        // as the target is named by a fixed phrase instead.
        assertEquals("7", d.handle(7));
        assertEquals("(this Collection)", d.handle(collection));
    }

    @Test
    public void kinds1And2HandTheEventToTheExecutorAsADeliveringTask() {
        final List<Runnable> queued = new ArrayList<>();
        // The executor only queues tasks, so nothing runs until the test takes a task out and runs
        // it by hand.
        Executor source = new Executor(new java.util.concurrent.Executor() {
            @Override
            public void execute(Runnable task) {
                queued.add(task);
            }
        }, record);
        for (int kind = 1; kind <= 2; kind++) {
            Event event = new Event();
            // handle returns Unit at once while seen stays empty, which shows that delivery waits
            // for the queued task instead of happening inline.
            assertSame(Unit.INSTANCE, new CallbackDispatcher(kind, source).handle(event));
            assertTrue(seen.isEmpty());
            // Running the first queued task delivers the same event object to the callback, and
            // seen is cleared so the next kind starts empty.
            queued.remove(0).run();
            assertEquals(List.of(event), seen);
            seen.clear();
        }
    }

    @Test
    public void kind3OffersTheFailureAndClosesTheResourceOnlyOnceMade() {
        // made[0] counts how often the provider builds the resource, and made[1] counts how often
        // a built resource is closed.
        final int[] made = new int[2];
        Session session = new Session(new Provider() {
            @Override
            public Object get() {
                made[0]++;
                return new Closeable() {
                    @Override
                    public void close() {
                        made[1]++;
                    }
                };
            }
        });
        CallbackDispatcher d = new CallbackDispatcher(3, session);
        RuntimeException boom = new RuntimeException("boom");
        // A non-null exception is offered to session.results as a Failure that wraps that same
        // exception, and the provider is still not called.
        d.handle(boom);
        assertSame(boom, ((Failure) session.results.poll()).exception);
        assertEquals(0, made[0]);
        // Reading the lazy resource is what builds it, so made[0] becomes 1 here.
        session.resource.getValue();
        // A null input adds no result and closes the built resource once, which gives the final
        // counts {1, 1}.
        d.handle(null);
        assertTrue(session.results.isEmpty());
        assertArrayEquals(new int[] {1, 1}, made);
    }

    @Test
    public void kinds5And6ResumeTheContinuationAndKind8CancelsTheDeferred() {
        Continuation continuation = new Continuation() {
            @Override
            public CoroutineContext getContext() {
                return EmptyContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                seen.add(((Result) result).value);
            }
        };
        // Kinds 5 and 6 both resume the continuation with a result whose value is Unit, even
        // though handle is given null.
        new CallbackDispatcher(5, continuation).handle(null);
        new CallbackDispatcher(6, continuation).handle(null);
        assertEquals(List.of(Unit.INSTANCE, Unit.INSTANCE), seen);

        CompletableFuture future = new CompletableFuture();
        // Kind 8 cancels the future that the Deferred wraps.
        new CallbackDispatcher(8, new Deferred(future)).handle(null);
        assertTrue(future.isCancelled());
    }

    @Test
    public void kind7TellsTheListenerOnceWhileRecordingAndOnAMatch() {
        Recorder recorder = new Recorder(new Trigger("stop"), new RecorderListener() {
            @Override
            public void onStateChanged(Recorder r, State state) {
                seen.add(state);
            }
        });
        CallbackDispatcher d = new CallbackDispatcher(7, recorder);
        // The recorder has no MediaRecorder yet, so even a matching "stop" is ignored.
        d.handle(List.of("stop"));
        recorder.mediaRecorder = new MediaRecorder();
        // Recording is now on, but "go" doesn't match the trigger, so the listener is still not
        // called.
        d.handle(List.of("go"));
        assertTrue(seen.isEmpty());
        d.handle(List.of("stop"));
        // The first "stop" reports TRIGGERED and the repeat adds nothing, so the listener is told
        // only once.
        d.handle(List.of("stop"));
        assertEquals(List.of(State.TRIGGERED), seen);
    }

    @Test
    public void kind9CompletesOrFailsTheConsumer() throws Exception {
        Consumer done = new Consumer();
        // A null input completes the consumer's future with null. An exception completes it
        // exceptionally, so get() throws an ExecutionException whose cause is that same exception.
        new CallbackDispatcher(9, done).handle(null);
        assertNull(done.result.get());
        Consumer failed = new Consumer();
        RuntimeException boom = new RuntimeException("boom");
        new CallbackDispatcher(9, failed).handle(boom);
        try {
            failed.result.get();
            fail();
        } catch (ExecutionException e) {
            assertSame(boom, e.getCause());
        }
    }

    @Test
    public void kind10AdvancesTheSequencerOrRunsItsCleanup() {
        Sequencer sequencer = new Sequencer(new Cleanup() {
            @Override
            public void perform() {
                seen.add("cleanup");
            }
        });
        CallbackDispatcher d = new CallbackDispatcher(10, sequencer);
        // false advances step from 0 to 1. true runs the cleanup instead and leaves step at 1.
        d.handle(false);
        assertEquals(1, sequencer.step);
        d.handle(true);
        assertEquals(1, sequencer.step);
        assertEquals(List.of("cleanup"), seen);
        // A sequencer with no cleanup must accept true without throwing.
        new CallbackDispatcher(10, new Sequencer(null)).handle(true);
    }
}
