/*
 * Builds one executor-related object per call, according to the kind: an empty set, a
 * single-thread scheduler, or a named thread pool for background, lite or blocking work. Each of
 * these pools is paired with the shared scheduler from ExecutorsRegistrar in a SchedulerHost. Each
 * call to get creates a new pool, so repeated calls yield separate pools.
 */
package unnamed;

import android.os.StrictMode;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** Supplies Firebase's shared executors, or an empty set, depending on kind. */
public final class FirebaseExecutorSupplier implements ComponentProvider {
  public final int kind;

  public FirebaseExecutorSupplier(int i) {
    kind = i;
  }

  @Override
  public final Object get() {
    switch (kind) {
    case 0:
      return Collections.EMPTY_SET;
    case 1: {
      SynchronizedLazy backgroundExecutor = ExecutorsRegistrar.BG_EXECUTOR;
      // The background pool has four threads, and their StrictMode policy logs network access,
      // resource mismatches and unbuffered I/O.
      StrictMode.ThreadPolicy.Builder mask = new StrictMode.ThreadPolicy.Builder()
          .detectNetwork();
      mask.detectResourceMismatches();
      mask.detectUnbufferedIo();
      ExecutorService service = Executors.newFixedThreadPool(4, new NamedThreadFactory("Firebase Background", 10, mask.penaltyLog().build()));
      return new SchedulerHost(service, (ScheduledExecutorService) ExecutorsRegistrar.SCHEDULER.get());
    }
    case 2: {
      SynchronizedLazy backgroundExecutor = ExecutorsRegistrar.BG_EXECUTOR;
      // The lite pool size is the processor count but at least 2: one core gives 2 and eight cores
      // give 8. Its policy logs every StrictMode violation.
      int range = Math.max(2, Runtime.getRuntime().availableProcessors());
      StrictMode.ThreadPolicy.Builder mask2 = new StrictMode.ThreadPolicy.Builder()
          .detectAll()
          .penaltyLog();
      ExecutorService liteService = Executors.newFixedThreadPool(range, new NamedThreadFactory("Firebase Lite", 0, mask2.build()));
      return new SchedulerHost(liteService, (ScheduledExecutorService) ExecutorsRegistrar.SCHEDULER.get());
    }
    case 3: {
      SynchronizedLazy backgroundExecutor = ExecutorsRegistrar.BG_EXECUTOR;
      // The blocking pool grows on demand and gets no StrictMode policy.
      ExecutorService blockingService = Executors.newCachedThreadPool(new NamedThreadFactory("Firebase Blocking", 11, null));
      return new SchedulerHost(blockingService, (ScheduledExecutorService) ExecutorsRegistrar.SCHEDULER.get());
    }
    case 4: {
      SynchronizedLazy backgroundExecutor = ExecutorsRegistrar.BG_EXECUTOR;
      // This scheduler is returned on its own, not wrapped in a SchedulerHost.
      return Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("Firebase Scheduler", 0, null));
    }
    default:
      // Any other kind yields null.
      return null;
    }
  }
}
