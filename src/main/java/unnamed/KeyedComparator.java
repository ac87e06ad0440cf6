/*
 * Sorts many kinds of values with one comparator whose rule is picked by a mode byte fixed at
 * construction. Each call to compare switches on that mode and casts both arguments to the type
 * that branch expects: strings, files, danmaku comments, diff diagonals, pairs, prefetch items,
 * download requests, map entries holding JSON text, int arrays, web rules or episodes. Passing
 * objects of another type makes the cast throw ClassCastException. Modes 0 to 19 each have a
 * branch, and any other value uses the default rule, which puts the most recently modified file
 * first.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Comparator;
import java.util.Map;

import org.json.JSONObject;

public final class KeyedComparator implements Comparator {
   /**
    * Chooses the branch in compare, and cannot change after construction.
    */
   public final byte mode;

   public KeyedComparator(byte mode) {
      this.mode = mode;
   }

   @Override
   public final int compare(Object first, Object second) {
      switch(this.mode) {
      case 0: {
         String firstText = (String)first;
         String secondText = (String)second;
         // Calling getClass on each string makes a null argument throw NullPointerException here,
         // before any character is read.
         firstText.getClass();
         secondText.getClass();
         // Only indices from 4 up to the shorter length are compared. For "abcdX1" against
         // "wxyzX2", indices 0 to 3 are skipped and index 5 gives '1' below '2', so the result is
         // -1.
         int shorter = Math.min(firstText.length(), secondText.length());

         // Characters are compared starting after the first four.
         for (int index = 4; index < shorter; ++index) {
            char firstChar = firstText.charAt(index);
            char secondChar = secondText.charAt(index);
            if (firstChar != secondChar) {
               // The result is always -1 or 1, never the difference between the characters.
               if (Character.compare(firstChar, secondChar) >= 0) {
                  return 1;
               }

               return -1;
            }
         }

         // All compared characters matched, so the shorter string sorts first. Strings of four
         // characters or fewer are ordered by length alone.
         int firstLength = firstText.length();
         int secondLength = secondText.length();
         if (firstLength == secondLength) {
            return 0;
         }

         if (firstLength >= secondLength) {
            return 1;
         }

         return -1;
      }
      case 1:
         // Oldest file first. File.lastModified returns 0 for a missing file, so such a file sorts
         // first.
         return Long.valueOf(((File)first).lastModified()).compareTo(((File)second).lastModified());
      case 2:
         return Long.valueOf(((DanmakuComment)first).timeMs).compareTo(((DanmakuComment)second).timeMs);
      case 3: {
         // Diff diagonals, by their start in the old list.
         Diagonal firstItem = (Diagonal)first;
         Diagonal secondItem = (Diagonal)second;
         // Subtracting ints orders diagonals by ascending start.
         return firstItem.a - secondItem.a;
      }
      case 4:
         // Pairs are ordered by their second value, read as an Integer.
         return ArrayConstants.compareValues((Integer)((Pair2)first).second, (Integer)((Pair2)second).second);
      case 5: {
         PrefetchItem firstItem = (PrefetchItem)first;
         PrefetchItem secondItem = (PrefetchItem)second;
         RecyclerView firstView = firstItem.view;
         boolean firstHasNoView = firstView == null;
         boolean secondHasNoView = secondItem.view == null;

         // An item with a view sorts before one without.
         if (firstHasNoView != secondHasNoView) {
            if (firstView == null) {
               return 1;
            }

            return -1;
         }

         // When readiness differs, the ready item goes first. When it matches, higher priority
         // goes first and then lower order. For priorities 5 and 2, 2 - 5 gives -3, so the
         // priority-5 item leads.
         if (firstItem.ready == secondItem.ready) {
            int result = secondItem.priority - firstItem.priority;
            if (result != 0) {
               return result;
            }

            result = firstItem.order - secondItem.order;
            if (result != 0) {
               return result;
            }

            return 0;
         }

         if (!firstItem.ready) {
            return 1;
         }

         return -1;
      }
      case 6:
         return Long.valueOf(((DanmakuComment)first).timeMs).compareTo(((DanmakuComment)second).timeMs);
      case 7:
         return Long.valueOf(((File)first).lastModified()).compareTo(((File)second).lastModified());
      case 8:
         // No caller builds this mode, and the record whose holder value it compared is not in the
         // project.
         throw new UnsupportedOperationException("KeyedComparator mode 8");
      case 9:
         // The arguments are swapped, so the newest timestamp comes first.
         return Long.valueOf(((DownloadRequest)second).timestamp).compareTo(((DownloadRequest)first).timestamp);
      case 10:
         return ArrayConstants.compareValues(((File)first).getName(), ((File)second).getName());
      case 11: {
         // Each entry's value is turned into a string and parsed as JSON. A missing "time" key
         // gives 0 through optLong, and a parse failure is also replaced by 0. For example, a
         // value of "x" sorts before {"time":5}.
         Long fallback = 0L;
         Map.Entry firstEntry = (Map.Entry)first;
         Object firstTime;
         try {
            firstTime = new JSONObject(String.valueOf(firstEntry.getValue())).optLong("time");
         } catch (Throwable e) {
            firstTime = new FailureResult(e);
         }

         if (firstTime instanceof FailureResult) {
            firstTime = fallback;
         }

         Map.Entry secondEntry = (Map.Entry)second;
         Object secondTime;
         try {
            secondTime = new JSONObject(String.valueOf(secondEntry.getValue())).optLong("time");
         } catch (Throwable e) {
            secondTime = new FailureResult(e);
         }

         if (secondTime instanceof FailureResult) {
            secondTime = fallback;
         }

         return ((Long)firstTime).compareTo((Long)secondTime);
      }
      case 12: {
         Long fallback = 0L;
         Map.Entry firstEntry = (Map.Entry)first;
         Object firstTime;
         try {
            firstTime = new JSONObject(String.valueOf(firstEntry.getValue())).optLong("time");
         } catch (Throwable e) {
            firstTime = new FailureResult(e);
         }

         if (firstTime instanceof FailureResult) {
            firstTime = fallback;
         }

         Map.Entry secondEntry = (Map.Entry)second;
         Object secondTime;
         try {
            secondTime = new JSONObject(String.valueOf(secondEntry.getValue())).optLong("time");
         } catch (Throwable e) {
            secondTime = new FailureResult(e);
         }

         if (secondTime instanceof FailureResult) {
            secondTime = fallback;
         }

         return ((Long)firstTime).compareTo((Long)secondTime);
      }
      case 13: {
         Long fallback = 0L;
         Map.Entry firstEntry = (Map.Entry)first;
         Object firstTime;
         try {
            // Same as the previous mode, but the time is read from the "at" key.
            firstTime = new JSONObject(String.valueOf(firstEntry.getValue())).optLong("at");
         } catch (Throwable e) {
            firstTime = new FailureResult(e);
         }

         if (firstTime instanceof FailureResult) {
            firstTime = fallback;
         }

         Map.Entry secondEntry = (Map.Entry)second;
         Object secondTime;
         try {
            secondTime = new JSONObject(String.valueOf(secondEntry.getValue())).optLong("at");
         } catch (Throwable e) {
            secondTime = new FailureResult(e);
         }

         if (secondTime instanceof FailureResult) {
            secondTime = fallback;
         }

         return ((Long)firstTime).compareTo((Long)secondTime);
      }
      case 14: {
         int[] secondSize = (int[])second;
         // Elements 2 and 3 are multiplied, and the second array's product is compared against the
         // first's, so larger products come first. Products of 20 and 9 give 9.compareTo(20),
         // which is -1, so the first array leads.
         Comparable secondArea = secondSize[2] * secondSize[3];
         int[] firstSize = (int[])first;
         return secondArea.compareTo(firstSize[2] * firstSize[3]);
      }
      case 15:
         return Long.valueOf(((File)first).lastModified()).compareTo(((File)second).lastModified());
      case 16:
         // Rules are ordered by title through ArrayConstants.compareValues.
         return ArrayConstants.compareValues(((WebRule)first).title, ((WebRule)second).title);
      case 17:
         return ArrayConstants.compareValues(((WebRule)first).title, ((WebRule)second).title);
      case 18:
         // Newest file first, by swapping the arguments.
         return Long.valueOf(((File)second).lastModified()).compareTo(((File)first).lastModified());
      case 19:
         // Episodes are ordered by ascending number.
         return Long.valueOf(((Episode)first).number).compareTo(((Episode)second).number);
      default:
         return Long.valueOf(((File)second).lastModified()).compareTo(((File)first).lastModified());
      }
   }
}
