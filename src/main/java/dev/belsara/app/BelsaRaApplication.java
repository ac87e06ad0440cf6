/*
 * Sets up process-wide services once, when the app process starts, mostly by assigning static
 * fields on other classes that later code reads. onCreate places the source-session writer and the
 * diagnostics log under the no-backup files directory, wires web sessions to the request client,
 * and starts logging and HTTP tracing. It then installs a crash reporter, starts an IO-backed
 * background task and registers activity tracking. The steps must run in order, because later
 * steps use what earlier steps set up.
 */
package dev.belsara.app;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.ActivityProvider;
import unnamed.ActivityTracker;
import unnamed.AnalyticsLogger;
import unnamed.AppHelpers;
import unnamed.BackupRestoreManager;
import unnamed.BrowserTaskSupport;
import unnamed.CallbackDispatcher;
import unnamed.CoroutineContextElement;
import unnamed.CoroutineUtil;
import unnamed.CrashReporter;
import unnamed.DebugLog;
import unnamed.DispatcherHolder;
import unnamed.Dispatchers2;
import unnamed.DomTaskRunner;
import unnamed.DrawableFactory;
import unnamed.FileWriterFunction;
import unnamed.HttpTracing;
import unnamed.JsonRequestClient;
import unnamed.MediaUtils;
import unnamed.PlayCallback;
import unnamed.SuspendTask2;
import unnamed.ConfigStore;
import unnamed.TaskMapper;
import unnamed.TickRunnable;
import unnamed.IoDispatcher;
import unnamed.SupervisorJobImpl;

public final class BelsaRaApplication extends Application {
  public final Handler mainHandler;
  public final TickRunnable lifecycleHelper;
  /**
   * Starts as an empty weak reference, so readers get null until an activity is stored, and a
   * stored activity can still be garbage-collected.
   */
  public WeakReference activityRef;
  public boolean initialized;

  public BelsaRaApplication() {
    // Bound to the main looper, so anything posted here, including lifecycleHelper, runs on the UI
    // thread.
    this.mainHandler = new Handler(Looper.getMainLooper());
    this.lifecycleHelper = new TickRunnable(this, (byte) 10);
    this.activityRef = new WeakReference<>(null);
  }

  @Override
  public final void onCreate() {
    super.onCreate();
    // Android keeps files in getNoBackupFilesDir out of automatic backup, so stored sessions are
    // not restored onto another device.
    File sourceSessionDir = new File(this.getNoBackupFilesDir(), "source-sessions");
    JsonRequestClient.fileWriter = new FileWriterFunction(sourceSessionDir, (byte) 0);
    BrowserTaskSupport browserTaskSupport = BrowserTaskSupport.INSTANCE;
    BrowserTaskSupport.sessionHost = new PlayCallback(this, new ActivityProvider(this, (byte) 0));
    // A cookie that a source's requests set reaches the source's stored web session.
    JsonRequestClient.actionHostResolver = new CallbackDispatcher(BrowserTaskSupport.sessionHost, (byte) 1);
    File logFile = new File(this.getNoBackupFilesDir(), "diagnostics");
    AnalyticsLogger previousLogStore = DebugLog.logStore;
    // This must be assigned before the writeLine call below, because that call and every later
    // DebugLog line go to this store.
    DebugLog.logStore = new AnalyticsLogger(logFile, (byte) 0);
    AtomicLong traceCounter = HttpTracing.counter;
    HttpTracing.hook = new TaskMapper((byte) 10);
    DebugLog.writeLine("app.start", "version=0.1.110 code=113 sdk=" + Build.VERSION.SDK_INT);
    // The current default handler is read before it is replaced and passed to the CrashReporter,
    // so the reporter holds the handler that was active before.
    Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.UncaughtExceptionHandler crashHandler = new CrashReporter(previousHandler);
    Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    BackupRestoreManager.initialize(this);
    SupervisorJobImpl defaultContext = Dispatchers2.create();
    CoroutineContextElement dispatcher = DispatcherHolder.dispatcher;
    // The task runs in a new scope that joins a fresh supervisor job with the IO dispatcher, so
    // its work stays off the main thread.
    AppHelpers.startAsyncDefault(MediaUtils.newScope(CoroutineUtil.combine(defaultContext, IoDispatcher.k)), null, null,
        new SuspendTask2(this, null, (byte) 8), 3);
    DrawableFactory.taggedHolder = new ConfigStore(this, new ActivityProvider(this, (byte) 1));
    DomTaskRunner domTaskRunner = DomTaskRunner.INSTANCE;
    DomTaskRunner.validator = new ConfigStore(this, new ActivityProvider(this, (byte) 2), (byte) 0);
    // Registered near the end, so the tracker only sees activities created after all the services
    // above are set.
    this.registerActivityLifecycleCallbacks(new ActivityTracker(this));
    // The release check of the activity in front runs from here on, once a second.
    this.mainHandler.post(this.lifecycleHelper);
  }
}
