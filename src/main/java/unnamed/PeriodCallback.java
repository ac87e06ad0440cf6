package unnamed;

/** Hears from a media period: it is prepared, or it wants to be told to continue loading. */
public interface PeriodCallback {
    void onPrepared(MediaPeriod mediaPeriod);

    void onContinueLoadingRequested(SequenceableLoader source);
}
