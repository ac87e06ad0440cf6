/*
 * An immutable manifest made of timing values, a list of MediaSection periods, and tags.
 * transform() returns a new manifest that keeps only the tracks named by a list of TrackKeys.
 * Periods with no selected key are dropped, and their lengths are subtracted from later start
 * times and from the total duration. Adaptations keep only their selected variants. periodDuration
 * derives a period's length from the next period's start, or from the total duration for the last
 * period.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class StreamManifest implements ManifestTransform {
   public final LiveBuilder adsLoader;
   public final long availabilityStartTimeUs;
   public final ServiceDescription serviceDescription;
   public final long minUpdatePeriodUs;
   public final long timeShiftBufferDepthUs;
   public final EngineImmutableList tags;
   public final UtcTiming utcTiming;
   public final long publishTimeUs;
   public final List periods;
   public final long startTimeUs;
   public final long minBufferUs;
   public final boolean dynamic;
   public final long durationUs;

   public StreamManifest(long startTimeUs, long durationUs, long minBufferUs, boolean dynamic, long minUpdatePeriodUs, long timeShiftBufferDepthUs, long availabilityStartTimeUs, long publishTimeUs, ServiceDescription serviceDescription, UtcTiming utcTiming, LiveBuilder adsLoader, ArrayList periods, List tagList) {
      this.startTimeUs = startTimeUs;
      this.durationUs = durationUs;
      this.minBufferUs = minBufferUs;
      this.dynamic = dynamic;
      this.minUpdatePeriodUs = minUpdatePeriodUs;
      this.timeShiftBufferDepthUs = timeShiftBufferDepthUs;
      this.availabilityStartTimeUs = availabilityStartTimeUs;
      this.publishTimeUs = publishTimeUs;
      this.serviceDescription = serviceDescription;
      this.utcTiming = utcTiming;
      this.adsLoader = adsLoader;
      this.periods = periods;
      // A null tag list becomes the shared empty list; otherwise the list goes through
      // EngineImmutableList.j.
      this.tags = tagList == null ? RegularImmutableList.n : EngineImmutableList.j(tagList);
      if (tagList != null && !tagList.isEmpty()) {
         Uri uri = ((UriEntry) CommonUtils.lastElement(tagList)).uri;
      }

   }

   @Override
   public final Object transform(List keys) {
      // The loops below need keys ordered by period and then by group, which this sort must
      // provide. Sorting a LinkedList copy leaves the caller's list untouched.
      LinkedList pending = new LinkedList<>(keys);
      Collections.sort(pending);
      // Sentinel key that closes the last group
      pending.add(new TrackKey(-1, -1, -1));
      ArrayList sections = new ArrayList<>();
      long removedDuration = 0L;
      for (int index = 0; index < this.periods.size(); index++) {
         // Peeking checks whether this period has any selected key without consuming one.
         TrackKey next = (TrackKey) pending.peek();
         next.getClass();
         if (next.periodIndex == index) {
            MediaSection section = this.sectionAt(index);
            List adaptations = section.adaptations;
            TrackKey key = (TrackKey) pending.poll();
            key.getClass();
            int periodIndex = key.periodIndex;
            ArrayList keptAdaptations = new ArrayList<>();
            // Each pass builds one adaptation. The do-while collects consecutive keys with the
            // same period and group: sorted keys (0,1,0), (0,1,2), (0,3,1) keep variants 0 and 2
            // of group 1 and variant 1 of group 3.
            while (true) {
               int groupIndex = key.groupIndex;
               Adaptation adaptation = (Adaptation) adaptations.get(groupIndex);
               List variants = adaptation.variants;
               ArrayList keptVariants = new ArrayList<>();
               int keyPeriodIndex;
               do {
                  keptVariants.add((StreamVariant) variants.get(key.streamIndex));
                  key = (TrackKey) pending.poll();
                  key.getClass();
                  keyPeriodIndex = key.periodIndex;
               } while (keyPeriodIndex == periodIndex && key.groupIndex == groupIndex);
               keptAdaptations.add(new Adaptation(adaptation.id, adaptation.type, keptVariants, adaptation.descriptors, adaptation.essentialProperties, adaptation.supplementalProperties));
               if (keyPeriodIndex != periodIndex) {
                  // The first key of a different period is pushed back so the next outer
                  // iteration's peek finds it.
                  pending.addFirst(key);
                  // Start times move back by everything dropped so far. If period 0, lasting
                  // 10000, is removed, a period that started at 10000 now starts at 0.
                  sections.add(new MediaSection(section.id, section.startMs - removedDuration, keptAdaptations, section.events));
                  break;
               }
            }
         } else {
            // A period with no selected keys is dropped. Its length is added to removedDuration
            // unless periodDuration returns the -9223372036854775807 marker.
            long duration = this.periodDuration(index);
            if (duration != -9223372036854775807L) {
               removedDuration += duration;
            }
         }
      }

      // The total shrinks by the dropped lengths, but the -9223372036854775807 marker is passed
      // through unchanged.
      long newDurationUs = this.durationUs != -9223372036854775807L ? this.durationUs - removedDuration : -9223372036854775807L;
      return new StreamManifest(this.startTimeUs, newDurationUs, this.minBufferUs, this.dynamic, this.minUpdatePeriodUs, this.timeShiftBufferDepthUs, this.availabilityStartTimeUs, this.publishTimeUs, this.serviceDescription, this.utcTiming, this.adsLoader, sections, this.tags);
   }

   public final MediaSection sectionAt(int index) {
      return (MediaSection)this.periods.get(index);
   }

   public final long periodDuration(int index) {
      List periods = this.periods;
      long end;
      // The last period ends at durationUs, and a marker there gives a marker. Any other period
      // ends where the next one starts, so starts of 0 and 30000 give 30000.
      if(index == periods.size() - 1) {
         end = this.durationUs;
         return end == -9223372036854775807L?-9223372036854775807L:end - ((MediaSection)periods.get(index)).startMs;
      } else {
         return ((MediaSection)periods.get(index + 1)).startMs - ((MediaSection)periods.get(index)).startMs;
      }
   }

   public final long getPeriodDurationUs(int index) {
      // Applies Util.msToUs to the value that periodDuration computes.
      return Util.msToUs(this.periodDuration(index));
   }
}
