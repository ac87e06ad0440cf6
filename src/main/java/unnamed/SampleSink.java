package unnamed;

public interface SampleSink {
	/**
	 * Callers must catch or declare the IOException of a failed read.
	 */
	boolean writeSample(StreamInput input, long bytesRemaining) throws java.io.IOException;

	void skipTo(long position);

	void onEvent(int backupResult, long restoreResult);
}
