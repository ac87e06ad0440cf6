/*
 * Shows a non-cancelable dialog whose message reads "测试版到期" (test build expired), with one "确定"
 * button handled by ReleaseNoticeClickListener.
 */
package dev.belsara.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import unnamed.ReleaseNoticeClickListener;

public final class ReleaseNoticeActivity extends Activity {
   public static final int DEFAULT_VALUE = 0;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      (new AlertDialog.Builder(this)).setMessage("测试版到期").setCancelable(false).setPositiveButton("确定", new ReleaseNoticeClickListener(this)).show();
   }
}
