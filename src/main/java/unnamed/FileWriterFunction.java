/*
 * Callback with two behaviours chosen by mode. Mode 0 builds a ConfigStore from the file and the
 * received key. Any other mode treats the input as an HttpResponse and writes its body to the file
 * under a 25165824-byte (24 MiB) cap.
 */
package unnamed;

import kotlin.Unit;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;

public final class FileWriterFunction implements Callback2 {
  public final byte mode;
  public final File file;

  public FileWriterFunction(File file, byte mode) {
    this.mode = mode;
    this.file = file;
  }

  @Override
  public final Object invoke(Object jsonObject) {
    try {
      switch (this.mode) {
        case (byte) 0:
          String key = (String)jsonObject;
          // A null key throws NullPointerException before ConfigStore is built.
          key.getClass();
          return new ConfigStore(this.file, key);
        default:
          HttpResponse response = (HttpResponse)jsonObject;
          boolean successful = response.isSuccessful();
          File file = this.file;
          Unit unit = null;
          if (successful) {
            HttpResponseBody responseBody = response.body;
            if (responseBody != null) {
              // The body's b() value must not exceed 25165824 (24×1024×1024). The copy then reads
              // through a LimitedInputStream given the same cap.
              if (responseBody.b() <= 25165824L) {
                FileOutputStream outputStream = new FileOutputStream(
                    Objects.requireNonNull(file));
                try {
                  AppUtils.copyStream(new LimitedInputStream(
                        responseBody.a(), 25165824L), outputStream);
                  // Flushes the data to the device before close, so a returned Unit.INSTANCE means the
                  // file is on disk.
                  outputStream.getFD().sync();
                } catch (Throwable e) {
                  // On a failed copy or sync, AppUtils.closeFinally receives the stream and the
                  // error, and the error is then rethrown. On the success path, close happens at
                  // the line after this block.
                  try {
                    throw e;
                  } finally {
                    AppUtils.closeFinally(outputStream, e);
                  }
                }
                outputStream.close();
                unit = Unit.INSTANCE;
              } else {
                Logger2.error("节目单超过下载大小限制");
              }
            } else {
              Logger2.error("节目单响应为空");
            }
          } else {
            // An unsuccessful response goes to ErrorThrower.throwIllegalState with the HTTP code
            // in the message. If that call returns, unit stays null.
            ErrorThrower.throwIllegalState("节目单请求失败（HTTP " + response.code + "）");
          }
          // null when the body is missing or too large. Unit.INSTANCE only after a full write.
          return unit;
      }
    } catch (Throwable e) {
      // Any Throwable, IOException included, leaves invoke unchecked.
      throw sneakyThrow(e);
    }
  }

  // Rethrows checked exceptions without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
