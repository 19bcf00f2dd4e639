package unnamed;

import java.io.OutputStream;
import java.net.Socket;

/**
 * One class for five coroutine bodies; switchIndex picks which one runs.
 */
public final class ConnectionShutdownSuspend extends o51 implements h10 {

    public final int switchIndex;

    public final IntercomSession owner;

    public ConnectionShutdownSuspend(IntercomSession session, zk continuation, int i) {
        super(2, continuation);
        this.switchIndex = i;
        this.owner = session;
    }

    /**
     * Only case 0 returns the body's own result, which can be null when there is no socket. The
     * other cases always return unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.switchIndex;
        ea1 unit = ea1.a;
        ul scopeVar = (ul) obj;
        zk continuation = (zk) obj2;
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

    /**
     * The index is copied to the new instance, and any value outside 0 to 3 becomes 4.
     */
    @Override
    public final zk create(Object obj, zk continuation) {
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
                    p91.t(obj);
                    IntercomSession session = owner;
                    Socket socket = session.socket;
                    if (socket != null) {
                        // Sends the disconnect marker, then half-closes output. The peer sees end
                        // of stream while this side can still read.
                        if (!socket.isClosed() && socket.isConnected()) {
                            OutputStream outputStream = socket.getOutputStream();
                            outputStream.write(session.disconnectMarker);
                            outputStream.flush();
                            try {
                                // A failed half-close is ignored because the marker has already
                                // been flushed. A failed write or flush is rethrown unchanged
                                // through sneakyThrow.
                                socket.shutdownOutput();
                            } catch (Exception unused) {
                            }
                        }
                        return ea1.a;
                    }
                    return null;
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
            case 1:
                p91.t(obj);
                IntercomSession repeatingIntercomJob = owner;
                e60 function0 = repeatingIntercomJob.confirmJob;
                // Only one job runs per call: confirmJob if set, otherwise helloJob. Cases 3 and
                // default repeat this logic.
                if (function0 != null) {
                    function0.invoke();
                    return ea1.a;
                }
                e60 function02 = repeatingIntercomJob.helloJob;
                if (function02 != null) {
                    function02.invoke();
                    return ea1.a;
                }
                return ea1.a;
            case 2:
                p91.t(obj);
                IntercomSession repeatingIntercomJob2 = owner;
                // Same as case 1, but trustJob takes priority over helloJob.
                e60 function03 = repeatingIntercomJob2.trustJob;
                if (function03 != null) {
                    function03.invoke();
                    return ea1.a;
                }
                e60 function04 = repeatingIntercomJob2.helloJob;
                if (function04 != null) {
                    function04.invoke();
                    return ea1.a;
                }
                return ea1.a;
            case 3:
                p91.t(obj);
                IntercomSession occasionalJob = owner;
                e60 function05 = occasionalJob.confirmJob;
                if (function05 != null) {
                    function05.invoke();
                    return ea1.a;
                }
                e60 function06 = occasionalJob.helloJob;
                if (function06 != null) {
                    function06.invoke();
                    return ea1.a;
                }
                return ea1.a;
            default:
                p91.t(obj);
                IntercomSession occasionalJob2 = owner;
                e60 function07 = occasionalJob2.confirmJob;
                if (function07 != null) {
                    function07.invoke();
                    return ea1.a;
                }
                e60 function08 = occasionalJob2.helloJob;
                if (function08 != null) {
                    function08.invoke();
                    return ea1.a;
                }
                return ea1.a;
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns normally. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(th)" so the compiler treats the branch as ending.
        throw (T) thrown;
    }

}
