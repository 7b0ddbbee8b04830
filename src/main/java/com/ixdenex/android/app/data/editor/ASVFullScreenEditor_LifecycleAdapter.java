/*
 * Ties the full-screen editor to its owner's lifecycle. On ON_DESTROY, and on no other event or
 * ON_ANY call, it invokes the editor's cleanUp.
 */
package com.ixdenex.android.app.data.editor;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ASVFullScreenEditor_LifecycleAdapter implements GeneratedAdapter {
   final ASVFullScreenEditor editor;

   ASVFullScreenEditor_LifecycleAdapter(ASVFullScreenEditor editor) {
      this.editor = editor;
   }

   @Override
   public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
      boolean hasLogger;
      if (logger != null) {
         hasLogger = true;
      } else {
         hasLogger = false;
      }

      if (!onAny) {
         if (event == Lifecycle.Event.ON_DESTROY) {
            // A non-null MethodCallsLogger can veto repeat calls through approveCall, so cleanUp
            // is not run twice for one destroy. A null logger skips that check.
            if (!hasLogger || logger.approveCall("cleanUp", 1)) {
               this.editor.cleanUp();
            }
         }
      }

   }
}
