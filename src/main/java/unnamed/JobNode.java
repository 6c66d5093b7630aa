/*
 * A node registered with a coroutine job, either as the job's whole state or as an entry in the
 * job's lock-free node list; dispose detaches it from whichever holds it. The owning job must be
 * stored in job before use, since getJob throws when it is unset. Subclasses supply
 * onCancellation, and the node also serves as a Function1 and a DisposableHandle.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.DebugStringsKt;
import kotlinx.coroutines.Incomplete;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.JobSupportKt;
import kotlinx.coroutines.NodeList;
import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public abstract class JobNode extends LockFreeLinkedListNode implements DisposableHandle, Incomplete, Function1 {
   public JobSupport job;

   /**
    * A lone node used as the job's state holds no list of its own, so this is null.
    */
   @Override
   public final NodeList getList() {
      return null;
   }

   @Override
   public final void dispose() {
      // getJob throws when job was never set, so dispose needs the node to be attached first.
      JobSupport parentJob = this.getJob();

      // Each pass reads the job state again, because a failed compare-and-set means another thread
      // changed it.
      while(true) {
         Object state = parentJob.getState$kotlinx_coroutines_core();
         if (!(state instanceof JobNode)) {
            // the job still holds a node list: unlink this node from it
            if (state instanceof Incomplete && ((Incomplete)state).getList() != null) {
               // Unlinks by swapping this node's next pointer for a Removed marker that wraps the
               // successor; a next that is already Removed means the node was removed before, and
               // a next equal to this means the node is not linked into a list.
               while(true) {
                  Object next = this.getNext();
                  if (LibraryAccess.type("kotlinx.coroutines.internal.Removed").isInstance(next)) {
                     return;
                  }

                  if (next == this) {
                     return;
                  }

                  LockFreeLinkedListNode nextItem = (LockFreeLinkedListNode)next;
                  AtomicReferenceFieldUpdater removedRef = (AtomicReferenceFieldUpdater) LibraryAccess.field(LockFreeLinkedListNode.class, "_removedRef$volatile$FU", null);
                  // The Removed wrapper for a successor is cached in its _removedRef, so later
                  // removals ahead of the same node reuse one marker.
                  Object removed = removedRef.get(nextItem);
                  if (removed == null) {
                     removed = LibraryAccess.create("kotlinx.coroutines.internal.Removed", nextItem);
                     removedRef.lazySet(nextItem, removed);
                  }

                  AtomicReferenceFieldUpdater nextRef;
                  // Retries the swap while next is unchanged; once it changes, the enclosing loop
                  // reads the new successor.
                  do {
                     nextRef = (AtomicReferenceFieldUpdater) LibraryAccess.field(LockFreeLinkedListNode.class, "_next$volatile$FU", null);
                     if (nextRef.compareAndSet(this, next, removed)) {
                        // correctPrev on the successor repairs its back link after the forward
                        // link has been marked.
                        LibraryAccess.call(LockFreeLinkedListNode.class, "correctPrev", nextItem, (Object) null);
                        return;
                     }
                  } while (nextRef.get(this) == next);
               }
            }
            // A state that is neither a node nor an incomplete state with a list, such as a
            // completed job, holds nothing to remove.
            return;
         }

         // Another node is the job's whole state, so this one is not registered and dispose ends.
         if (state != this) {
            break;
         }

         // this node is the job's whole state: reset it to the empty state
         Object empty = LibraryAccess.field(JobSupportKt.class, "EMPTY_ACTIVE", null);
         AtomicReferenceFieldUpdater stateRef;
         // If the state has moved on from this node, the enclosing loop looks at it again instead
         // of overwriting it.
         do {
            stateRef = (AtomicReferenceFieldUpdater) LibraryAccess.field(JobSupport.class, "_state$volatile$FU", null);
            if (stateRef.compareAndSet(parentJob, state, empty)) {
               return;
            }
         } while (stateRef.get(parentJob) == state);
      }
   }

   public Job getParent() {
      return this.getJob();
   }

   public final JobSupport getJob() {
      JobSupport job = this.job;
      if (job == null) {
         Intrinsics.throwUninitializedPropertyAccessException("job");
         throw null;
      }
      return job;
   }

   @Override
   public final boolean isActive() {
      return true;
   }

   /**
    * Prints the class name, this node's hex address and the job's, as in Node@1a2b[job@3c4d]; it
    * throws like getJob when job is unset.
    */
   @Override
   public final String toString() {
      return this.getClass().getSimpleName() + "@" + DebugStringsKt.getHexAddress(this) + "[job@" + DebugStringsKt.getHexAddress(this.getJob()) + "]";
   }

   public abstract void onCancellation(Throwable cause);
}
