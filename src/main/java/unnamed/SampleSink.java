package unnamed;

public interface SampleSink {
	/**
	 * Callers must catch or declare each of the six checked exceptions listed here.
	 */
	boolean writeSample(StreamInput input, long bytesRemaining) throws ErrorWithCode, DecodeException, NetworkException, UnsupportedFormatException, SinkStateException, SampleQueueException;

	void skipTo(long position);

	void onEvent(int backupResult, long restoreResult);
}
