/*
 * Keeps a table from random UUID handles to Body byte ranges inside files, and hands out
 * size-limited temporary files. Callers register a file or range to get a handle, then exportTo
 * copies that range into a target file; createTempFile counts bytes against a running total and
 * tells the optional MediaCache about each new file. close drops every handle and gives back the
 * temp files. Limits are 512 handles, 64 MiB per file and 128 MiB of temp files in all.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.UUID;

public final class BinaryTempStore implements AutoCloseable {
   public final File tempDir;
   public final MediaCache listener;
   public final LinkedHashMap handles;
   public final ArrayList tempFiles;
   /**
    * Bytes granted by createTempFile; close does not reset it, so the 128 MiB limit covers the
    * store's whole life.
    */
   public long tempBytes;

   public BinaryTempStore(File tempDir, MediaCache listener) {
      this.tempDir = tempDir;
      this.listener = listener;
      this.handles = new LinkedHashMap();
      this.tempFiles = new ArrayList();
   }

   // 校验 Body 实例的偏移和长度是否在合法范围
   public static void checkRange(Body body, long offset, long length) {
      // Compares length with body.length - offset instead of adding, so offset + length cannot
      // overflow; body length 100, offset 90 and length 20 is rejected because 20 > 10.
      if (offset < 0L || length < 0L || offset > body.length || length > body.length - offset) {
         Logger2.invalidArgument("二进制范围无效");
      }
   }

   // 把 Body 实例的大段“二进制数据”中指定范围的数据复制到目标文件
   public static void copySegmentTo(Body body, File targetFile) throws IOException {
      try (FileOutputStream fileStream = new FileOutputStream(targetFile);
           RandomAccessFile fileInput = new RandomAccessFile(body.file, "r")) {
         fileInput.seek(body.offset);
         long remaining = body.length;
         byte[] buffer = new byte[65536];

         while(remaining > 0) {
            // Chunks of at most 64 KiB, so a 150000-byte body is copied as 65536, 65536 and 18928
            // bytes; the min fits in int, so the cast is exact.
            int bytesRead = fileInput.read(buffer, 0, (int)Math.min(65536, remaining));
            // read returns -1 at end of file, so a file shorter than the recorded range stops here
            // instead of looping.
            if (bytesRead <= 0) {
               throw new IllegalStateException("二进制正文不完整");
            }

            fileStream.write(buffer, 0, bytesRead);
            remaining -= bytesRead;
         }
      }

   }

   // 功能是把“一个文件”注册为二进制资源，然后返回一个“句柄”
   public final String registerFile(File file) {
      // A file over 64 MiB gets no handle; otherwise the whole file, from offset 0, becomes one
      // Body.
      if (file.length() > 67108864L) {
         Logger2.invalidArgument("处理资源超过 64 MiB");
         return null;
      } else {
         return this.register(new Body(file, 0L, file.length()));
      }
   }

   @Override
   public final void close() {
      // Handles go first, so later lookups fail. Only files made by createTempFile are removed;
      // files given to registerFile stay.
      this.handles.clear();
      ArrayList files = this.tempFiles;
      Iterator iterator = files.iterator();

      while(iterator.hasNext()) {
         File file = (File)iterator.next();
         MediaCache cache = this.listener;
         if (cache != null) {
            // With a cache the file is released and left for the cache to delete; without one it
            // is deleted here.
            cache.release(file);
            cache.markForDeletion(file);
         } else {
            file.delete();
         }
      }

      files.clear();
   }

   // 根据句柄复制二进制片段到指定文件
   public final void exportTo(File targetFile, String handle) throws IOException {
      copySegmentTo(lookup(handle), targetFile);
   }


   // 根据给定的大小，生成一个临时文件
   public final File createTempFile(long fileLength) throws IOException {
      // Accepts 0 to 64 MiB inclusive while the total stays within 128 MiB; after 100 MiB granted,
      // a 30 MiB request is refused.
      if (0 <= fileLength && fileLength < 67108865L && this.tempBytes + fileLength <= 134217728L) {
         this.tempBytes += fileLength;
         File dir = this.tempDir;
         // createTempFile needs the directory to exist.
         dir.mkdirs();
         File file = File.createTempFile("binary-", ".tmp", dir);
         this.tempFiles.add(file);
         MediaCache cache = this.listener;
         if (cache != null) {
            cache.register(file);
         }

         if (cache != null) {
            cache.reserve(file, fileLength);
         }

         return file;
      }
      Logger2.invalidArgument("二进制处理空间超限");

      return null;
   }

   public final String register(Body body) {
      // Handles leave only through close, so this cap counts every registration since the last
      // close.
      if (this.handles.size() >= 512) {
         Logger2.invalidArgument("二进制句柄过多");
         return null;
      } else {
         String handle = UUID.randomUUID().toString();
         this.handles.put(handle, body);
         return handle;
      }
   }

   public final Body lookup(String handle) {
      Body body = (Body)this.handles.get(handle);
      if (body == null) {
         Logger2.error("二进制句柄无效或已失效");
      }

      return body;
   }
}
