/*
 * Deletes the files of one asset pack session. call() looks up the SessionRecord by id in the
 * SessionStore and throws SessionException with that id when ImageOrientation.isTerminalState
 * rejects the pack status. Otherwise it removes the session files for the pack name, version code
 * and pack version. For status 5 or 6 it also deletes the pack directory recursively, and it
 * returns null when done.
 */
package app.model;

import app.assetpack.AssetPackStorage;
import app.assetpack.PackState;
import app.assetpack.SessionException;
import app.assetpack.SessionRecord;
import app.assetpack.SessionStore;
import app.assetpack.SessionTask;
import app.util.ImageOrientation;

public final class DeleteSessionTask implements SessionTask {
   /**
    * Typed Object but cast back to SessionStore in call(); the no-arg constructor leaves it null,
    * so it must be assigned before call() runs.
    */
   public Object sessionStore;
   public int sessionId = 1;


   public DeleteSessionTask(SessionStore sessionStore, int sessionId) {
      this.sessionStore = sessionStore;
      this.sessionId = sessionId;
   }

   @Override
   public final Object call() {
         SessionStore sessionManager = (SessionStore) this.sessionStore;
         int sessionId = this.sessionId;
         SessionRecord sessionData = sessionManager.getSession(sessionId);
         PackState packState = sessionData.packState;
         if (!ImageOrientation.isTerminalState(packState.status)) {
           throw new SessionException(String.format("Could not safely delete session %d because it is not in a terminal state.", Integer.valueOf(sessionId)), sessionId);
      } else {
         sessionManager.storage.removeSessionFiles(packState.packName, sessionData.versionCode, packState.packVersion);
         PackState currentState = sessionData.packState;
         int state = currentState.status;

            if (state == 5 || state == 6) {
               AssetPackStorage storage = sessionManager.storage;
               String str = currentState.packName;
               int versionCode = sessionData.versionCode;
               long packVersion = currentState.packVersion;
               // The existence check skips the recursive delete when the directory is already
               // gone.
               if (storage.getPackDirectory(str, versionCode, packVersion).exists()) {
                  AssetPackStorage.deleteRecursively(storage.getPackDirectory(str, versionCode, packVersion));
               }
            }

            return null;
      }
   }

   public DeleteSessionTask() {
      super();
      this.sessionId = 1;
   }
}
