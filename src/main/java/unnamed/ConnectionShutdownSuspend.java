/*
 * Packs five small coroutine bodies into one Kotlin suspend lambda and picks the body by
 * switchIndex, each acting on a shared AudioEngine. Index 0 writes the engine's disconnect marker
 * to its socket, flushes it and half-closes the output side. Indexes 1 to 4 each run at most one
 * of the engine's optional Function0 jobs, preferring a confirm or trust job and falling back to
 * the hello job. A caller invokes the lambda with a scope and a continuation. invoke copies the
 * lambda through create and runs invokeSuspend on the copy, so switchIndex and owner pass
 * unchanged into every instance.
 */
package unnamed;

import java.io.OutputStream;
import java.net.Socket;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ConnectionShutdownSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Selects the body that invokeSuspend runs: 0 is the socket shutdown, 2 is trust-then-hello,
     * and 1, 3 and any other value are confirm-then-hello.
     */
    public final int switchIndex;

    /**
     * Engine that supplies the socket, the disconnect marker and the job callbacks; create passes
     * it unchanged to every copy.
     */
    public final AudioEngine owner;

    public ConnectionShutdownSuspend(AudioEngine session, Continuation continuation, int i) {
        super(2, continuation);
        this.switchIndex = i;
        this.owner = session;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.switchIndex;
        Unit unit = Unit.INSTANCE;
        CoroutineScope scopeVar = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (i) {
            case 0:
                ConnectionShutdownSuspend reverseShutdown = (ConnectionShutdownSuspend) create(scopeVar, continuation);
                return reverseShutdown.invokeSuspend(unit);
            case 1:
                ConnectionShutdownSuspend repeatingConfirm = (ConnectionShutdownSuspend) create(scopeVar, continuation);
                repeatingConfirm.invokeSuspend(unit);
                return unit;
            case 2:
                ConnectionShutdownSuspend repeatingTrust = (ConnectionShutdownSuspend) create(scopeVar, continuation);
                repeatingTrust.invokeSuspend(unit);
                return unit;
            case 3:
                ConnectionShutdownSuspend occasionalConfirm = (ConnectionShutdownSuspend) create(scopeVar, continuation);
                occasionalConfirm.invokeSuspend(unit);
                return unit;
            default:
                ConnectionShutdownSuspend fallbackConfirm = (ConnectionShutdownSuspend) create(scopeVar, continuation);
                fallbackConfirm.invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Any index outside 0 to 3, negative ones included, becomes 4. invokeSuspend sends 4 to
        // its default branch, so the copy runs the same confirm-then-hello body as the original.
        switch (switchIndex) {
            case 0:
                return new ConnectionShutdownSuspend(owner, continuation, 0);
            case 1:
                return new ConnectionShutdownSuspend(owner, continuation, 1);
            case 2:
                return new ConnectionShutdownSuspend(owner, continuation, 2);
            case 3:
                return new ConnectionShutdownSuspend(owner, continuation, 3);
            default:
                return new ConnectionShutdownSuspend(owner, continuation, 4);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (switchIndex) {
            case 0:
                try {
                    // Rethrows the failure carried by a failed resume result before any socket
                    // work starts.
                    ResultKt.throwOnFailure(obj);
                    AudioEngine session = owner;
                    Socket socket = session.getSocket();
                    if (socket != null) {
                        // A closed or never-connected socket is skipped without writing, but the
                        // body still returns Unit, not null.
                        if (!socket.isClosed() && socket.isConnected()) {
                            OutputStream outputStream = socket.getOutputStream();
                            outputStream.write(session.getDisconnectMarker());
                            outputStream.flush();
                            // The marker is written and flushed before the output half is shut
                            // down, so the peer can read it ahead of end of stream. A failure in
                            // shutdownOutput is ignored because the marker has already gone out.
                            try {
                                socket.shutdownOutput();
                            } catch (Exception unused) {
                            }
                        }
                        return Unit.INSTANCE;
                    }
                    return null;
                } catch (Throwable th) {
                    // Write and flush errors such as IOException leave through sneakyThrow
                    // unwrapped, so the coroutine fails with the original exception.
                    throw sneakyThrow(th);
                }
            case 1:
                ResultKt.throwOnFailure(obj);
                AudioEngine repeatingIntercomJob = owner;
                // Only one job runs: the confirm job when it is set, else the hello job, else
                // nothing.
                Function0 function0 = repeatingIntercomJob.getConfirmJob();
                if (function0 != null) {
                    function0.invoke();
                    return Unit.INSTANCE;
                }
                Function0 function02 = repeatingIntercomJob.getHelloJob();
                if (function02 != null) {
                    function02.invoke();
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            case 2:
                ResultKt.throwOnFailure(obj);
                AudioEngine repeatingIntercomJob2 = owner;
                // Same shape as the confirm branches, but the trust job is tried first.
                Function0 function03 = repeatingIntercomJob2.getTrustJob();
                if (function03 != null) {
                    function03.invoke();
                    return Unit.INSTANCE;
                }
                Function0 function04 = repeatingIntercomJob2.getHelloJob();
                if (function04 != null) {
                    function04.invoke();
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            case 3:
                ResultKt.throwOnFailure(obj);
                AudioEngine occasionalJob = owner;
                Function0 function05 = occasionalJob.getConfirmJob();
                if (function05 != null) {
                    function05.invoke();
                    return Unit.INSTANCE;
                }
                Function0 function06 = occasionalJob.getHelloJob();
                if (function06 != null) {
                    function06.invoke();
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(obj);
                AudioEngine occasionalJob2 = owner;
                Function0 function07 = occasionalJob2.getConfirmJob();
                if (function07 != null) {
                    function07.invoke();
                    return Unit.INSTANCE;
                }
                Function0 function08 = occasionalJob2.getHelloJob();
                if (function08 != null) {
                    function08.invoke();
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown as it is. The
        // RuntimeException return type lets callers write throw sneakyThrow(th), which ends the
        // branch for the compiler.
        throw (T) thrown;
    }

}
