package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.DisposableHandle;

public abstract class AbstractJob extends Item implements DisposableHandle, IncompleteState, Function1 {
   public CoroutineJob job;

   @Override
   public final ListHead getList() {
      return null;
   }

   /**
    * Detaches this node from its job. If the state is this node alone, it is swapped to the empty
    * active state; if it is another single node, nothing is done.
    */
   @Override
   public final void dispose() {
      CoroutineJob parentJob = this.getJob();

      while(true) {
         Object state = parentJob.getState();
         if (!(state instanceof AbstractJob)) {
            // the job still holds a node list: unlink this node from it
            if (state instanceof IncompleteState && ((IncompleteState)state).getList() != null) {
               while(true) {
                  Object next = this.getNext();
                  // Already marked removed, so there is nothing to unlink.
                  if (next instanceof RemovedResult) {
                     Item removedItem = ((RemovedResult)next).item;
                     return;
                  }

                  // A node whose next is itself is left as it is.
                  if (next == this) {
                     Item self = (Item)next;
                     return;
                  }

                  Item nextItem = (Item)next;
                  AtomicReferenceFieldUpdater removedRef = Item.REMOVED_REF;
                  // The successor's removed marker is created once and cached on it, so repeated
                  // removals reuse one object.
                  RemovedResult removed = (RemovedResult)removedRef.get(nextItem);
                  if (removed == null) {
                     removed = new RemovedResult(nextItem);
                     removedRef.lazySet(nextItem, removed);
                  }

                  AtomicReferenceFieldUpdater nextRef;
                  do {
                     nextRef = Item.NEXT;
                     // Storing the marker as this node's next marks this node removed; if next
                     // changed meanwhile, the outer loop re-reads it.
                     if (nextRef.compareAndSet(this, next, removed)) {
                        nextItem.correctPrev();
                        return;
                     }
                  } while (nextRef.get(this) == next);
               }
            }
            return;
         }

         if (state != this) {
            break;
         }

         // this node is the job's whole state: reset it to the empty state
         EmptyState empty = Intrinsics.EMPTY_ACTIVE;
         AtomicReferenceFieldUpdater stateRef;
         do {
            stateRef = CoroutineJob.STATE;
            // Retries only while the state is still this node; any other change sends control back
            // to re-read the state.
            if (stateRef.compareAndSet(parentJob, state, empty)) {
               return;
            }
         } while (stateRef.get(parentJob) == state);
      }
   }

   public JobHandle getParent() {
      return this.getJob();
   }

   public final CoroutineJob getJob() {
      CoroutineJob job = this.job;
      if (job == null) {
         Intrinsics.throwUninitializedProperty("job");
         // Not reached, because the call above throws when job was never assigned.
         throw null;
      }
      return job;
   }

   @Override
   public final boolean isActive() {
      return true;
   }

   @Override
   public final String toString() {
      return this.getClass().getSimpleName() + "@" + ResultKt.hexAddress(this) + "[job@" + ResultKt.hexAddress(this.getJob()) + "]";
   }

   public abstract void onCancellation(Throwable cause);
}
