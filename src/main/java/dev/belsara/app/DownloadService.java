/*
 * Runs a download queue as a foreground service, one download at a time. Work runs on a coroutine
 * scope bound to a single IO worker. onStartCommand enters the foreground, takes a wake lock,
 * checks the release clock and hands the intent to DownloadCommandTask. startNextDownload chooses
 * the earliest queued request from the repository, marks it and launches its job in downloadJob,
 * stopping the service when nothing is queued. pauseAllAndStop and onDestroy set the stopping
 * flag, which blocks further starts, and then release the job and database session.
 */
package dev.belsara.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AndroidHelper;
import unnamed.AppHelpers;
import unnamed.ArrayUtils;
import unnamed.BackgroundJob;
import unnamed.CancellableJob;
import unnamed.ConcurrentUtils;
import unnamed.ContextScope;
import unnamed.CoroutineContextElement;
import unnamed.CoroutineUtil;
import unnamed.DispatcherHolder;
import unnamed.Dispatchers2;
import unnamed.Download4;
import unnamed.DownloadCommandTask;
import unnamed.DownloadPersistHandler;
import unnamed.DownloadRepository;
import unnamed.DownloadRequest;
import unnamed.DownloadSession;
import unnamed.EofTask;
import unnamed.Intrinsics;
import unnamed.JobHandle;
import unnamed.JsBridgeCoroutine;
import unnamed.LoggingErrorHandler;
import unnamed.MediaUtils;
import unnamed.ReleaseClock;
import unnamed.ServiceStopTask;
import unnamed.StartMode;
import unnamed.SynchronizedLazy;
import unnamed.TaskMapper;
import unnamed.IoDispatcher;

public final class DownloadService extends Service {
   public static final int INITIAL_ID = 0;
   public final ContextScope scope;
   /**
    * Volatile because releaseResources reads it from whichever thread calls it.
    */
   public volatile DownloadSession database;
   /**
    * The repository is created on the first getDao call.
    */
   public final SynchronizedLazy daoLazy;
   public PowerManager.WakeLock wakeLock;
   public LoggingErrorHandler downloadJob;
   /**
    * Holds the id of the request most recently started by startNextDownload; it is "" until one is
    * chosen.
    */
   public String currentTaskId;
   /**
    * Set by pauseAllAndStop and onDestroy; once true, startNextDownload does nothing.
    */
   public boolean stopping;

   public DownloadService() {
      JobHandle job = Dispatchers2.supervisorJob();
      CoroutineContextElement dispatcher = DispatcherHolder.current;
      // Downloads run one at a time on a single background worker
      this.scope = MediaUtils.newScope(CoroutineUtil.combine(job, IoDispatcher.k.limitedParallelism(1)).plus(new DownloadPersistHandler(this)));
      this.daoLazy = new SynchronizedLazy(new Download4(this, (byte) 5));
      this.currentTaskId = "";
      // A BackgroundJob is launched on the scope at construction, before onCreate runs.
      AppHelpers.startAsyncDefault(this.scope, null, null, new BackgroundJob(this, null, (byte) 11), 3);
   }

   /**
    * Cancels the active download and passes the current session, which may be null, to an EofTask
    * on a new thread. downloadJob itself is not cleared here.
    */
   public final void releaseResources() {
      CancellableJob job = this.downloadJob;
      if (job != null) {
         job.cancel(null);
      }

      DownloadSession session = this.database;
      (new Thread(new EofTask(session, (byte) 18))).start();
   }

   public final DownloadRepository getDao() {
      return (DownloadRepository) this.daoLazy.getValue();
   }

   /**
    * Tapping opens MainActivity with "open_downloads"; the action sends "pauseAll" back to this
    * service through onStartCommand. The notification is ongoing and alerts only once, so text
    * updates stay silent.
    */
   public final Notification buildNotification(String text) {
      PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
              (new Intent(this, MainActivity.class)).putExtra("open_downloads", true).addFlags(603979776), 201326592);
      PendingIntent pauseIntent = PendingIntent.getService(this, 1,
              (new Intent(this, DownloadService.class)).setAction("pauseAll"), 201326592);
      Notification.Builder builder;
      if (Build.VERSION.SDK_INT >= 26) {
         builder = AndroidHelper.createDownloadNotificationBuilder(this);
      } else {
         builder = new Notification.Builder(this);
      }

      return builder.setSmallIcon(android.R.drawable.stat_sys_download).
              setContentTitle("BelsaRa 下载").
              setContentText(text).
              setContentIntent(contentIntent).
              setOngoing(true).
              setOnlyAlertOnce(true).
              addAction((new Notification.Action.Builder(null, "全部暂停", pauseIntent)).build()).
              build();
   }

   public final void startNextDownload() {
      // Only one download job may exist, and none starts after stopping. A failed release check
      // pauses everything instead.
      if (this.downloadJob == null && !this.stopping) {
         if (!ReleaseClock.INSTANCE.isValid(this)) {
            this.pauseAllAndStop();
            return;
         }

         ArrayList queued = new ArrayList<>();
         for (Object item : this.getDao().sortedItems()) {
            if (Intrinsics.areEqual(((DownloadRequest) item).status, "queued")) {
               queued.add(item);
            }
         }

         // Pick the task that was queued first
         Iterator iterator = queued.iterator();
         DownloadRequest next = null;
         // The strict comparison keeps the earlier item on ties: enqueue times 30, 10, 10 pick the
         // first request with 10.
         if (iterator.hasNext()) {
            next = (DownloadRequest) iterator.next();
            long earliest = next.enqueuedAt;
            while (iterator.hasNext()) {
               DownloadRequest candidate = (DownloadRequest) iterator.next();
               long enqueuedAt = candidate.enqueuedAt;
               if (earliest > enqueuedAt) {
                  next = candidate;
                  earliest = enqueuedAt;
               }
            }
         }

         // With nothing queued, the service leaves the foreground and stops itself.
         if (next == null) {
            if (Build.VERSION.SDK_INT >= 24) {
               ConcurrentUtils.stopForegroundNotification(this);
            } else {
               this.stopForeground(true);
            }

            this.stopSelf();
            return;
         }

         this.currentTaskId = next.id;
         // The chosen request is updated through TaskMapper before its job is created, started and
         // stored.
         this.getDao().update(this.currentTaskId, true, new TaskMapper((byte) 16));
         LoggingErrorHandler job = AppHelpers.startAsyncDefault(this.scope, null, StartMode.LAZY, new JsBridgeCoroutine(this, next, null, (byte) 1), 1);
         job.start();
         this.downloadJob = job;
      }
   }

   public final void pauseAllAndStop() {
      // On the main thread the work is re-posted to the scope through ServiceStopTask, and this
      // method returns at once.
      if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
         AppHelpers.startAsyncDefault(this.scope, null, null, new ServiceStopTask(this, null, (byte) 1), 3);
         return;
      }

      this.stopping = true;
      ArrayList active = new ArrayList<>();
      for (Object item : this.getDao().sortedItems()) {
         DownloadRequest request = (DownloadRequest) item;
         // Only running or queued requests are rewritten; requests in any other status are left
         // untouched.
         if (ArrayUtils.toSet(new String[]{"running", "queued"}).contains(request.status)) {
            active.add(item);
         }
      }

      for (Object item : active) {
         DownloadRequest request = (DownloadRequest) item;
         this.getDao().update(request.id, true, new TaskMapper((byte) 15));
      }

      this.releaseResources();
      if (Build.VERSION.SDK_INT >= 24) {
         ConcurrentUtils.stopForegroundService(this);
      } else {
         this.stopForeground(true);
      }

      this.stopSelf();
   }

   @Override
   public final IBinder onBind(Intent intent) {
      return null;
   }

   @Override
   public final void onCreate() {
      super.onCreate();
      if (Build.VERSION.SDK_INT >= 26) {
         NotificationManager manager = this.getSystemService(NotificationManager.class);
         AndroidHelper.noOp();
         manager.createNotificationChannel(new NotificationChannel("downloads", "影片下载", 2));
      }
   }

   @Override
   public final void onDestroy() {
      // The stopping flag is set before release so startNextDownload cannot launch new work during
      // teardown.
      this.stopping = true;
      this.releaseResources();
      MediaUtils.cancelScope(this.scope);
      PowerManager.WakeLock lock = this.wakeLock;
      if (lock != null && lock.isHeld()) {
         lock.release();
      }

      this.wakeLock = null;
      super.onDestroy();
   }

   @Override
   public final int onStartCommand(Intent intent, int flags, int startId) {
      // Runs on every start command, before any other step, with notification id 42.
      this.startForeground(42, this.buildNotification("正在准备下载"));
      if (this.wakeLock == null) {
         // Acquired once per service instance with a 21600000 ms (6 h) timeout and released in
         // onDestroy if still held.
         PowerManager.WakeLock lock = this.getSystemService(PowerManager.class).newWakeLock(1, "BelsaRa:Download");
         lock.acquire(21600000L);
         this.wakeLock = lock;
      }

      if (!ReleaseClock.INSTANCE.isValid(this)) {
         this.pauseAllAndStop();
         return 2;
      }

      String extra = null;
      if (intent != null) {
         extra = intent.getStringExtra("task");
      }

      // A null intent or a missing "task" extra gives an empty id.
      String taskId = extra == null ? "" : extra;
      AppHelpers.startAsyncDefault(this.scope, null, null, new DownloadCommandTask(intent, taskId, this, null), 3);
      return 2;
   }

   @Override
   public final void onTimeout(int startId, int foregroundServiceType) {
      // On timeout the scope runs ServiceStopTask, while pauseAllAndStop passes a different byte
      // to the same class.
      AppHelpers.startAsyncDefault(this.scope, null, null, new ServiceStopTask(this, null, (byte) 0), 3);
   }
}
