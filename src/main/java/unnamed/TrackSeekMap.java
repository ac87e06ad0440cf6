/*
 * e chooses the primary seek sample with floorIndex, falling back to ceilingIndex, and may add a
 * second point at the next sample after the request. Each other track then lowers each point's
 * offset to the offset of its own sample, found the same way. c reports false, d reports true and
 * g returns the stored duration.
 */
package unnamed;

/**
 * 按多条轨道的样本表计算跳转点。
 * 以主轨道的同步样本确定跳转时间，再取各轨道在该时间附近的最小数据偏移。
 */
public final class TrackSeekMap implements SeekMap {
    // durationUs 是曲目总时长，tracks 是所有轨道，primaryTrackIndex 为 -1 时没有主轨。
    public final long durationUs;public final TrackInfo[] tracks;public final int primaryTrackIndex;

    public TrackSeekMap(long durationUs, TrackInfo[] tracks, int primaryTrackIndex) {this.durationUs=durationUs;this.tracks=tracks;this.primaryTrackIndex=primaryTrackIndex;}

    @Override public boolean c(){return false;}
    @Override public boolean d(){return true;}

    @Override
    public SeekPoints e(long timeUs) {
        // 没有轨道时返回默认跳转点。
        if (tracks.length == 0) return new SeekPoints(SeekPoint.c, SeekPoint.c);
        // Long.MAX_VALUE lets the first offset found by Math.min replace it. -9223372036854775807L
        // marks that no second point exists.
        long primaryOffset=Long.MAX_VALUE,secondaryTimeUs=-9223372036854775807L,secondaryOffset=-1L;long actualTimeUs=timeUs;
        if(primaryTrackIndex!=-1){SampleIndex index=tracks[primaryTrackIndex].sampleIndex;int ceiling=index.floorIndex(timeUs);if(ceiling==-1)ceiling=index.ceilingIndex(timeUs);
            // If the primary track has no sample at or around the request, the result is the same
            // pair as for no tracks.
            long[] offsets = index.offsets;long[] times=index.timesUs;if(ceiling==-1)return new SeekPoints(SeekPoint.c,SeekPoint.c);actualTimeUs=times[ceiling];primaryOffset=offsets[ceiling];
            // A second point is added only when the chosen sample lies before the request and is
            // not the last one. For example, samples at 0 and 2,000,000 us with a request of
            // 1,500,000 give the points 0 and 2,000,000.
            if(actualTimeUs<timeUs&&ceiling<index.count-1){int next=index.ceilingIndex(timeUs);if(next!=-1&&next!=ceiling){secondaryTimeUs=times[next];secondaryOffset=offsets[next];}}
        }
        // 其他轨道取同一时间点附近同步样本的最小偏移。
        for(int trackIndex=0;trackIndex<tracks.length;trackIndex++){if(trackIndex==primaryTrackIndex)continue;SampleIndex index=tracks[trackIndex].sampleIndex;long[] offsets=index.offsets;int floor=index.floorIndex(actualTimeUs);if(floor==-1)floor=index.ceilingIndex(actualTimeUs);if(floor!=-1)primaryOffset=Math.min(offsets[floor],primaryOffset);
            if(secondaryTimeUs!=-9223372036854775807L){int secondFloor=index.floorIndex(secondaryTimeUs);if(secondFloor==-1)secondFloor=index.ceilingIndex(secondaryTimeUs);if(secondFloor!=-1)secondaryOffset=Math.min(offsets[secondFloor],secondaryOffset);}
        }
        // With primaryTrackIndex -1, actualTimeUs equals the request and the offset comes only
        // from the other tracks. If none of them has a sample there, the offset stays
        // Long.MAX_VALUE.
        SeekPoint primary=new SeekPoint(actualTimeUs,primaryOffset);
        if(secondaryTimeUs==-9223372036854775807L)return new SeekPoints(primary,primary);
        return new SeekPoints(primary,new SeekPoint(secondaryTimeUs,secondaryOffset));
    }

    @Override public long g(){return this.durationUs;}
}
