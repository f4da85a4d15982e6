/*
 * Runs one of eleven unrelated jobs from handle, chosen by the kind fixed at construction, and
 * casts target and the argument to whatever that job needs. The jobs include posting event tasks,
 * failing and closing a session, rendering and reading a PDF page, resuming continuations, firing
 * a recorder trigger, cancelling a deferred and driving a sequencer. A kind paired with the wrong
 * target type fails with ClassCastException only when handle runs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;

import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class CallbackDispatcher implements Callback {
    public final int kind;
    public final Object target;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The third argument is ignored; this sets the same two fields as the other constructor.
     */
    public CallbackDispatcher(Object target, int kind, Object unused) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object handle(Object obj) {
        switch (this.kind) {
            case 0:
                // An element that is the collection itself is not expanded.
                return obj == ((CollectionBase) this.target) ? "(this Collection)" : String.valueOf(obj);
            case 1:
                Executor executor2 = (Executor) this.target;
                Event event = (Event) obj;
                // The getClass call throws NullPointerException on a null event before any task is
                // posted.
                event.getClass();
                // Cases 1 and 2 differ only in the tag, 1 or 2, passed to Task.
                executor2.getExecutor().execute(new Task(executor2, event, 1));
                return Unit.INSTANCE;
            case 2:
                Executor executor = (Executor) this.target;
                Event event2 = (Event) obj;
                event2.getClass();
                executor.getExecutor().execute(new Task(executor, event2, 2));
                return Unit.INSTANCE;
            case 3:
                Session session = (Session) this.target;
                Throwable th = (Throwable) obj;
                // Only a non-null throwable is queued as a Failure; the resource is closed either
                // way, once it holds something other than NoValue.INSTANCE.
                if (th != null) {
                    session.results.offer(new Failure(th));
                }
                if (session.resource.value != NoValue.INSTANCE) {
                    ((Closeable) session.resource.getValue()).close();
                }
                return Unit.INSTANCE;
            case 4:
                PdfRenderer pdfRenderer = (PdfRenderer) this.target;
                int index = (Integer) obj;
                // The argument is the page index; the rendered bitmap is recycled once its text is
                // read, since only the String is returned.
                Bitmap page = DocumentStore.renderPage(pdfRenderer, index, 1700);
                String text = DocumentStore.recognizeText(page);
                page.recycle();
                return text;
            case 5:
                Continuation continuation = (Continuation) this.target;
                Void voidResult = (Void) obj;
                Unit unit = Unit.INSTANCE;
                // The Void argument is unused; the continuation resumes with a successful Unit
                // result, exactly as in case 6.
                continuation.resumeWith(Result.box_impl(Result.constructor_impl(unit)));
                return unit;
            case 6:
                Continuation continuation2 = (Continuation) this.target;
                Void voidResult2 = (Void) obj;
                Unit unit2 = Unit.INSTANCE;
                continuation2.resumeWith(Result.box_impl(Result.constructor_impl(unit2)));
                return unit2;
            case 7:
                Recorder recorder = (Recorder) this.target;
                List list = (List) obj;
                list.getClass();
                // Notify once, the first time the trigger matches while recording.
                if (recorder.mediaRecorder != null && recorder.trigger.matches(list) && !recorder.trigger.fired) {
                    recorder.trigger.fired = true;
                    recorder.listener.onStateChanged(recorder, State.TRIGGERED);
                }
                return Unit.INSTANCE;
            case 8:
                Deferred deferred = (Deferred) this.target;
                // The argument is ignored; the deferred is cancelled with a null cause.
                deferred.cancel(null);
                return Unit.INSTANCE;
            case 9:
                Consumer consumer = (Consumer) this.target;
                Throwable th2 = (Throwable) obj;
                if (th2 == null) {
                    consumer.accept(null);
                    return Unit.INSTANCE;
                }
                ContinuationHelper.fail(consumer, th2);
                return Unit.INSTANCE;
            default:
                Sequencer sequencer = (Sequencer) this.target;
                // True runs the sequencer's cleanup when one is set and false advances it; a null
                // argument throws NullPointerException.
                if (((Boolean) obj).booleanValue()) {
                    Cleanup cleanup = sequencer.cleanup;
                    if (cleanup != null) {
                        cleanup.perform();
                    }
                } else {
                    sequencer.advance();
                }
                return Unit.INSTANCE;
        }
    }
}
