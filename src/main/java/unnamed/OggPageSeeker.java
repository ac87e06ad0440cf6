/*
 * Seeks within an Ogg stream by granule position, as a state machine driven by repeated
 * readPosition calls: each call reads pages from the input and returns either a byte position to
 * read from next or a negative value when no move is needed. States 0 and 1 find the last granule
 * by jumping near the end and scanning the final pages, then return to where they began. seekTo
 * sets state 2, which narrows a low/high byte window by interpolation. State 3 walks pages forward
 * to the target, and state 4 is idle.
 */
package unnamed;

import java.io.EOFException;

public final class OggPageSeeker implements SeekTarget {

    public final OggStreamReader dataSource;
    // 文件起始位置
    public final long start;
    // 文件结束位置
    public final long end;
    // 当前搜索状态
    public byte state;
    // 目标 granule 位置
    public long targetTime;
    public final PageHeaderReader pageHeader;
    private static final long OGG_GRANULE_SAFETY = 72000L;
    public long startPosition;
    // 最后一个 granule
    public long lastGranule;

    // 状态追踪
    public long lowPosition;
    public long highPosition;
    public long lowTime;
    public long highTime;

    public OggPageSeeker(OggStreamReader dataSource, long start, long end, long totalLength, long lastGranule,
              boolean ignoreTotalLength) {
        // start must be non-negative and end must lie past it.
        ControlUtils.checkGuard(start >= 0L && end > start);
        this.dataSource = dataSource;
        this.start = start;
        this.end = end;
        // When the stream length differs from end - start and that is not to be ignored, the last
        // granule is found by reading (state 0); otherwise the given lastGranule is used and the
        // seeker starts idle.
        if (totalLength != end - start && !ignoreTotalLength) {
            this.state = 0;
        } else {
            this.lastGranule = lastGranule;
            this.state = 4;
        }
        this.pageHeader = new PageHeaderReader();
    }

    @Override
    public final SeekMapBase createSeekMap() {
        // Until a nonzero last granule is known there is no seek map.
        if (this.lastGranule != 0L) {
            return new OggSeekMap(this);
        }
        return null;
    }

    @Override
    public final long readPosition(StreamInput streamInput) throws EOFException, DanmakuException {
        byte b = this.state;
        long end = this.end;
        PageHeaderReader pageHeader = this.pageHeader;
        if (b != 0) {
            if (b != 1) {
                if (b != 2) {
                    if (b != 3) {
                        if (b == 4) {
                            return -1L;
                        }
                        ErrorThrower.throwNewIllegalState();
                        return 0L;
                    }
                } else {
                    long nextPosition;
                    // An empty window ends bisection, and state 3 then scans forward from here.
                    if (this.lowPosition == this.highPosition) {
                        nextPosition = -1L;
                    } else {
                        long position = streamInput.getPosition();
                        // With no page before highPosition the window's low end is returned; if
                        // that is the position already read from, the next call would repeat the
                        // same step, so the stream is treated as having no page.
                        if (!pageHeader.findPageStart(streamInput, this.highPosition)) {
                            nextPosition = this.lowPosition;
                            if (nextPosition == position) {
                                ErrorReporter.e("No ogg page can be found.");
                                throw new EOFException("No ogg page can be found.");
                            }
                        } else {
                            pageHeader.readHeader(streamInput, false);
                            streamInput.resetPeekPosition();
                            long targetTime = this.targetTime;
                            long granule = pageHeader.granulePosition;
                            long granuleDistance = targetTime - granule;
                            int pageSize = pageHeader.headerSize + pageHeader.dataSize;
                            // A page up to 71999 granules below the target ends bisection: target
                            // 100000 and granule 40000 give a distance of 60000, which is inside.
                            if (0L <= granuleDistance && granuleDistance < OGG_GRANULE_SAFETY) {
                                nextPosition = -1L;
                            } else {
                                // A page past the target becomes the new high end at its start;
                                // otherwise the low end moves to just after this page.
                                if (granuleDistance < 0L) {
                                    this.highPosition = position;
                                    this.highTime = granule;
                                } else {
                                    this.lowPosition = streamInput.getPosition() + pageSize;
                                    this.lowTime = pageHeader.granulePosition;
                                }
                                long high = this.highPosition;
                                nextPosition = this.lowPosition;
                                // Under 100000 bytes left, the window collapses onto lowPosition,
                                // which is returned; the next call then finds low equal to high.
                                if (high - nextPosition < 100000L) {
                                    this.highPosition = nextPosition;
                                } else {
                                    // Interpolates by granule: a window of 1000000 bytes, time
                                    // span 480000, distance 48000 and page size 4000 give position
                                    // + 100000 - 4000, clamped into low..high-1.
                                    long offset = pageSize * (granuleDistance <= 0L ? 2L : 1L);
                                    long estimate = streamInput.getPosition() - offset;
                                    long highPos = this.highPosition;
                                    long lowPos = this.lowPosition;
                                    nextPosition = EngineUtil.j((highPos - lowPos) * granuleDistance / (this.highTime - this.lowTime) + estimate, lowPos, highPos - 1L);
                                }
                            }
                        }
                    }
                    if (nextPosition != -1L) {
                        return nextPosition;
                    }
                    this.state = 3;
                }
                while (true) {
                    pageHeader.findPageStart(streamInput, -1L);
                    pageHeader.readHeader(streamInput, false);
                    // At the first page past the target this returns lowTime, the previous page's
                    // granule, as -(lowTime + 2), so even a lowTime of 0 gives -2 and stays apart
                    // from -1.
                    if (pageHeader.granulePosition > this.targetTime) {
                        streamInput.resetPeekPosition();
                        this.state = 4;
                        return -(this.lowTime + 2L);
                    }
                    streamInput.skipFully(pageHeader.headerSize + pageHeader.dataSize);
                    this.lowPosition = streamInput.getPosition();
                    this.lowTime = pageHeader.granulePosition;
                }
            }
        } else {
            long position = this.startPosition = streamInput.getPosition();
            this.state = 1;
            // State 0 jumps to 65307 bytes before end when that lies ahead; otherwise the scan
            // starts from the current position.
            long lastPageSearchPosition = end - 65307L;
            if (lastPageSearchPosition > position) {
                return lastPageSearchPosition;
            }
        }
        // Clears the previous header's values before scanning.
        pageHeader.version = 0;
        pageHeader.granulePosition = 0L;
        pageHeader.payloadSize = 0;
        pageHeader.headerSize = 0;
        pageHeader.dataSize = 0;
        if (!pageHeader.findPageStart(streamInput, -1L)) {
            throw new EOFException();
        }
        pageHeader.readHeader(streamInput, false);
        streamInput.skipFully(pageHeader.headerSize + pageHeader.dataSize);
        long granule = pageHeader.granulePosition;
        // Stops at a page with header bit 4 set, at end, or when a header cannot be read; granule
        // keeps the last page skipped in full.
        while ((pageHeader.version & 4) != 4 && pageHeader.findPageStart(streamInput, -1L)
                && streamInput.getPosition() < end && pageHeader.readHeader(streamInput, true)) {
            int pageSize = pageHeader.headerSize + pageHeader.dataSize;
            try {
                // lets the compiler accept the EOFException catch below
                if (false) {
                    throw (EOFException) null;
                }
                streamInput.skipFully(pageSize);
            } catch (EOFException e) {
                // A page cut short at the end of data ends the scan, keeping the granule of the
                // page before it.
                break;
            }
            granule = pageHeader.granulePosition;
        }
        this.lastGranule = granule;
        this.state = 4;
        // Returns the position where state 0 began, so reading resumes there.
        return this.startPosition;
    }

    @Override
    public final void seekTo(long targetGranule) {
        // The target is clamped into 0 to lastGranule - 1.
        this.targetTime = EngineUtil.j(targetGranule, 0L, this.lastGranule - 1L);
        this.state = 2;
        // Resets the window to the whole range so that the next call to readPosition bisects again from
        // scratch.
        this.lowPosition = this.start;
        this.highPosition = this.end;
        this.lowTime = 0L;
        this.highTime = this.lastGranule;
    }
}
