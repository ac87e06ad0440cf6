/*
 * A single closure object serving many callback interfaces. It carries two untyped captures,
 * payload and argument, and each interface method casts them to the types that method needs.
 * Methods with several behaviours switch on the opcode byte, so the opcode chosen at construction
 * must match both the method that will be called and the cast types that method expects. A
 * mismatch shows up as a ClassCastException. The object holds no mutable state; every effect goes
 * through the sessions, players and callbacks it captures or is handed.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.view.Surface;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

public final class MultiActionHandler implements Callback, ActionListener, SessionCallback2, ThrowingRunnable,
    Runner, Mutator, Mapper, Action2, CallbackApi, Callable {
  /**
   * Chooses the branch in the switching methods; any value not listed in a switch falls to that
   * switch's default branch.
   */
  public final byte opcode;
  public final Object payload;
  public final Object argument;

  public MultiActionHandler(Object payload, Object argument, byte opcode) {
    this.opcode = opcode;
    this.payload = payload;
    this.argument = argument;
  }

  @Override
  public void applyState(MediaSession2 session) {
    // Opcode 10 forwards a config update. Every other opcode treats payload as new constraints and
    // argument as new commands, then recomputes the session's derived command set and its two
    // lists.
    switch (opcode) {
      case 10 -> session.applyConfigUpdate((ConfigState) payload, (ConfigUpdate) argument);
      default -> {
        ConstraintSet primaryList = (ConstraintSet)payload;
        Commands secondaryList = (Commands)argument;
        SessionRecord record = session.record;
        // An inactive session ignores the update and does not even store the new values.
        if (!session.isActive()) {
            return;
        }
        boolean commandsUnchanged = Objects.equals(session.lastCommands, secondaryList);
        boolean constraintsUnchanged = Objects.equals(session.lastConstraints, primaryList);
        // If both inputs equal the stored ones, nothing downstream can change, so no list is
        // rebuilt and no listener fires.
        if (commandsUnchanged && constraintsUnchanged) {
            return;
        }
        session.lastConstraints = primaryList;
        boolean commandsChangedFlag = false;
        if (!commandsUnchanged) {
            session.lastCommands = secondaryList;
            Commands oldDerivedCommands = session.derivedCommands;
            // The flag is set only when the derived set actually differs (true ^ equals is a
            // negation). New raw commands that derive the same set trigger no rebuild or event.
            session.derivedCommands = session.deriveCommands(secondaryList, session.baseState);
            commandsChangedFlag = true ^ session.derivedCommands.equals(oldDerivedCommands);
        }
        boolean primaryListChanged = false;
        boolean secondaryListChanged = false;
        // The secondary list is built from the freshly built primary list, so the primary must be
        // rebuilt first.
        if (!constraintsUnchanged || commandsChangedFlag) {
            ImmutableArrayList oldPrimaryList = session.primaryList;
            ImmutableArrayList oldSecondaryList = session.secondaryList;
            session.primaryList = MediaSession2.buildPrimary(session.sessionItems, session.sessionPolicy, primaryList, session.derivedCommands, session.extraFlags);
            session.secondaryList = MediaSession2.buildSecondary(session.primaryList, session.sessionPolicy, session.extraFlags, primaryList, session.derivedCommands, session.currentState());
            primaryListChanged = true ^ session.primaryList.equals(oldPrimaryList);
            secondaryListChanged = true ^ session.secondaryList.equals(oldSecondaryList);
        }
        if (commandsChangedFlag) {
            // Event 13 goes out only when the derived commands changed, not for a constraints-only
            // change.
            session.listeners.post(13, new StateEvent(session, (byte) 0));
        }
        if (!constraintsUnchanged) {
            // Each dispatch first asserts that it runs on the record handler's looper; if it does
            // not, checkStateFlag is given false.
            ControlUtils.checkStateFlag(Looper.myLooper() == record.handler.getLooper());
            ListenerHolder holder = record.listenerHolder;
            holder.dispatcher.dispatch(holder.source, false);
        }
        // A change to the secondary list only asserts the thread and dispatches nothing more.
        if (secondaryListChanged) {
            ControlUtils.checkStateFlag(Looper.myLooper() == record.handler.getLooper());
        }
        if (primaryListChanged) {
            ControlUtils.checkStateFlag(Looper.myLooper() == record.handler.getLooper());
            record.listenerHolder.flushPendingDispatches();
        }
      }
    }
  }

  @Override
  public void accept(Object player) {
    // Opcode 14 remaps filters, 16 sets or clears the surface, 17 hands a media item to the
    // session, 20 forwards a load event, and any other opcode records a timed segment.
    switch (opcode) {
      case 14 -> {
        EventSink call = (EventSink)payload;
        FilterSnapshot request = (FilterSnapshot)argument;
        SessionPlayer p = (SessionPlayer)player;
        FilterSnapshot normalized = request;
        ImmutableMap existing = normalized.filters;
        // Empty filters are passed on unchanged. Otherwise each entry whose key name maps to a key
        // with the same id is rebuilt around that looked-up key object, and all other entries are
        // copied as they are.
        if (!existing.isEmpty()) {
            FilterRequest builder = normalized.buildUpon().clearEntries();
            Iterator it = existing.valuesView().iterator();
            while (it.hasNext()) {
                FilterEntry entry = (FilterEntry)it.next();
                EntryKey key = entry.key;
                EntryKey contextualKey = (EntryKey)call.trackGroupsById.get(key.name);
                if (contextualKey == null || entry.key.id != contextualKey.id) {
                    builder.addEntry(entry);
                } else {
                    builder.addEntry(new FilterEntry(contextualKey, entry.value));
                }
            }
            normalized = builder.build();
        }
        p.setFilters(normalized);
      }
      case 16 -> {
        EventSink connection = (EventSink)payload;
        Surface surface = (Surface)argument;
        SessionPlayer p = (SessionPlayer)player;
        // A null surface clears both the player and the stored holder. Otherwise one
        // FakeSurfaceHolder is created, kept on the connection and given to the player, so both
        // refer to the same holder.
        if (surface == null) {
            p.setSurfaceHolder(null);
            connection.surfaceHolder = null;
        } else {
            connection.surfaceHolder = new FakeSurfaceHolder(surface);
            p.setSurfaceHolder(connection.surfaceHolder);
        }
      }
      case 17 -> {
        EventSink call = (EventSink)payload;
        MediaItem2 item = (MediaItem2)argument;
        CommandReceiver session = (CommandReceiver)call.connection.get();
        // The session is reached through a reference; if it is gone or released, the item is
        // dropped silently.
        if (session != null && !session.isReleased()) {
            session.handleItem(item, false);
        }
      }
      case 20 -> {
        MediaSourceEventDispatcher info = (MediaSourceEventDispatcher)payload;
        MediaLoadData type = (MediaLoadData)argument;
        ((MediaSourceEventListener)player).n(info.windowIndex, info.mediaPeriodId, type);
      }
      default -> {
        SegmentTracker resp = (SegmentTracker)payload;
        AtomicLong maxEndTimeUs = (AtomicLong)argument;
        TimedSegment request = (TimedSegment)player;
        SegmentEntry segment = new SegmentEntry(request.offsetUs, ByteBuffers.slice(request.entries, request.durationUs));
        resp.segments.add(segment);
        long endTimeUs = request.endUs;
        // -9223372036854775807L marks an unset time
        if (endTimeUs != -9223372036854775807L) {
            // This keeps the largest known end time. For example, unset and then 5000 gives 5000,
            // and a later 3000 leaves it at 5000.
            maxEndTimeUs.set(maxEndTimeUs.get() == -9223372036854775807L ? endTimeUs : Math.max(maxEndTimeUs.get(), endTimeUs));
        }
        long endLimit = resp.endLimit;
        // The segment is always added to the list, but addSegment runs only when no limit is set
        // or the end reaches the limit. With a limit of 4000, an end of 3000 is only listed. An
        // unset end is almost the smallest long, so it fails any set limit.
        if (endLimit == -9223372036854775807L || endTimeUs >= endLimit) {
            resp.addSegment(segment);
        }
      }
    }
  }

  @Override
  public CommandResult apply(Object connection) {
    CommandReceiver receiver = (CommandReceiver) payload;
    MediaItem2 mediaItem = (MediaItem2) argument;
    PolicyConfig config = (PolicyConfig) connection;
    // The policy is applied first; the result returned wraps the same config object.
    receiver.applyPolicy(mediaItem, config);
    return AppHelpers.wrapResult(config);
  }

  @Override
  public void sendCommand(RemoteCallback callback, int seq) throws RemoteException {
    MediaSession2 session = (MediaSession2)payload;
    // Every branch sends through session.controllerStub with the caller's sequence number: opcode
    // 5 sends a surface, 6 metadata, 7 filters as a Bundle, and any other opcode speed and pitch.
    switch (opcode) {
      case 5 -> {
        Surface surface = (Surface)argument;
        callback.sendSurface(session.controllerStub, seq, surface);
      }
      case 6 -> {
        DefaultMetadata metadata = (DefaultMetadata)argument;
        callback.sendMediaMetadata(session.controllerStub, seq, metadata);
      }
      case 7 -> {
        FilterSnapshot filters = (FilterSnapshot)argument;
        callback.sendFilters(session.controllerStub, seq, filters.asBundle());
      }
      default -> {
        PlaybackParameters params = (PlaybackParameters)argument;
        RenderKey key = session.controllerStub;
        Bundle parameters = new Bundle();
        parameters.putFloat(PlaybackParameters.FIELD_SPEED, params.speed);
        parameters.putFloat(PlaybackParameters.FIELD_PITCH, params.pitch);
        callback.sendPlaybackParams(key, seq, parameters);
      }
    }
  }

  @Override
  public void subscribe(Object player, PolicyKey key) {
    PlaybackEventCollector call = (PlaybackEventCollector) payload;
    PlaybackController2 session = (PlaybackController2) argument;

    EventListener listener = (EventListener) player;
    // The listener receives the controller together with an ActionHost built from the key and the
    // collector's owner.
    listener.onEvents(session, new ActionHost(key, call.owner));
  }

  @Override
  public Extractor2[] createExtractors(Uri uri, Map targetUri) {
    ExtractorProvider call = (ExtractorProvider) payload;
    TrackFormat format = (TrackFormat) argument;

    // Always returns exactly one extractor. It is a SegmentTracker around the matcher's created
    // instance when the matcher supports the format, and a RawExtractor otherwise.
    return new Extractor2[]{
            call.matcher.supports(format)
                    ? new SegmentTracker(call.matcher.create(format), null)
                    : new RawExtractor(format)
    };
  }

  public int matchCandidate(Object info) {
    Context context = (Context)payload;
    TrackFormat format = (TrackFormat)argument;
    CodecConfig config = (CodecConfig)info;

    String mime = config.codecName;
    // The codec must name either the format's container MIME or its derived MIME. For example, a
    // codec for neither type returns 0 without checking support.
    if (!mime.equals(format.containerMime) && !mime.equals(FormatUtils.mimeOf(format))) {
        return 0;
    }
    // 1 means a usable match; this needs both isSupported and hasFeatures to pass.
    if (config.isSupported(context, format, false) && config.hasFeatures(format)) {
        return 1;
    }
    return 0;
  }

  @Override
  public Object invoke(Object callback) {
    // Opcode 0 reports discarded upstream data, and any other opcode reports a media item
    // transition; the result is always null.
    switch (opcode) {
      case 0 -> {
        MediaSessionId sessionId = (MediaSessionId)payload;
        MediaLoadData eventInfo = (MediaLoadData)argument;
        ((EventListener) callback).onUpstreamDiscarded(sessionId, eventInfo);
      }
      default -> {
        EngineMediaItem mediaItem = (EngineMediaItem)payload;
        Integer reason = (Integer)argument;
        ((PlayerEventListener2) callback).onMediaItemTransition(reason, mediaItem);
      }
    }
    return null;
  }

  @Override
  public Object resolveChained(CommandReceiver resolver, MediaItem2 caller, int queriedAt) {
    // Opcode 15 asks the session callback to set a rating for the controller resolved from the
    // caller. Opcode 18 and the default both chain onto the delegate's result and differ only in
    // the function type and the ChainedTask kind (2 or 3).
    switch (opcode) {
      case 15 -> {
        String callerId = (String)payload;
        Rating rating = (Rating)argument;
        return resolver.callback.onSetRating(resolver.sessionInstance, resolver.resolveController(caller), callerId, rating);
      }
      case 18 -> {
        CallbackApi delegate = (CallbackApi)payload;
        ErrorThrower queryFunction = (ErrorThrower)argument;
        if (resolver.isReleased()) {
            // A released receiver answers at once with result code -100 and never calls the
            // delegate.
            return AppHelpers.wrapResult(new SessionResult(-100));
        } else {
            // The delegate gets the same receiver, caller and time, so handlers can nest. This
            // step runs only after the delegate's result completes.
            return FutureUtils.transformAsync(
                    (CommandResult) delegate.resolveChained(resolver, caller, queriedAt),
                    new ChainedTask(resolver, caller, queryFunction, (byte) 2));
        }
      }
      default -> {
        CallbackApi delegate = (CallbackApi)payload;
        ResultMapper queryFunction = (ResultMapper)argument;
        if (resolver.isReleased()) {
            return AppHelpers.wrapResult(new SessionResult(-100));
        } else {
            return FutureUtils.transformAsync(
                    (CommandResult) delegate.resolveChained(resolver, caller, queriedAt),
                    new ChainedTask(resolver, caller, queryFunction, (byte) 3));
        }
      }
    }
  }

  /**
   * Opcode 13: the media button's play request, moved onto the main thread, where the action
   * factory answers it at once.
   */
  @Override
  public Object call() throws Exception {
    MediaActionFactory factory = (MediaActionFactory) payload;
    ControllerInfo session = (ControllerInfo) argument;
    // get() hands back the value of requestCommand's result instead of the pending result itself.
    return factory.requestCommand(session).get();
  }

  @Override
  public void run() {
    // Nothing runs this handler as a task: the pending call whose result it set is not in the
    // project.
    throw new UnsupportedOperationException("MultiActionHandler.run");
  }
}
