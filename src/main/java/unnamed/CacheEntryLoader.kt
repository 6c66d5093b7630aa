/*
 * Resolves a DMR id to an entry's label and reports it through onResult. The cache is read under
 * cacheOwner.mutex. On a miss, DmrUserFetcher runs on Dispatchers.IO. A non-null result is stored
 * under the same mutex, and a save is launched in cacheOwner.scope. The mutex is held only around
 * the read and around the put, so the fetch runs unlocked. Each suspension point sets label first,
 * so the resumed invokeSuspend continues in the matching branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.MutexImpl
import kotlinx.coroutines.withContext

internal class CacheEntryLoader(
    val cacheOwner: CallsignCache,
    val onResult: (Any?) -> Unit,
    val dmrId: Long,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Resume point: 0 is the fresh start, 1 is after the first lock, 2 is after the fetch, and 3
     * is after the second lock.
     */
    var label: Int = 0
    /**
     * Reused slot: it holds the mutex while waiting for the first lock and the fetched entry while
     * waiting for the second. Branches 1 and 3 cast it accordingly.
     */
    var savedMutexOrEntry: Any? = null
    /**
     * Reused slot: it holds the cache owner during the first lock and the mutex during the second.
     */
    var savedOwnerOrMutex: Any? = null
    var cacheRef: CallsignCache? = null
    var key: Long = 0L
    /**
     * Each run starts from a new instance at label 0 with the same captured owner, callback and
     * id.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return CacheEntryLoader(cacheOwner, onResult, dmrId, completion as Continuation<Any?>) as Continuation<Unit>
    }
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as CacheEntryLoader).invokeSuspend(Result.success(Unit))
    }
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                // Rethrows a failure passed into the start, so a failed resume never reaches the
                // cache.
                result.getOrThrow()
                val mutex = cacheOwner.mutex
                savedMutexOrEntry = mutex
                savedOwnerOrMutex = cacheOwner
                key = dmrId
                label = 1
                // If the lock suspends, the lock resumes this continuation later in branch 1.
                // Otherwise the lock is already held and the read continues inline.
                if ((suspend { mutex.lock(null) }).startCoroutineUninterceptedOrReturn(this as Continuation<Unit>) == suspended) {
                    return suspended
                }
                return readOrFetch(mutex, cacheOwner, dmrId, suspended)
            }
            1 -> {
                val heldKey = key
                val owner = savedOwnerOrMutex as CallsignCache
                val heldMutex = savedMutexOrEntry as Mutex
                result.getOrThrow()
                return readOrFetch(heldMutex, owner, heldKey, suspended)
            }
            2 -> {
                result.getOrThrow()
                // The resumed result is the fetched entry, or null when the fetcher found nothing.
                return lockAndStore(result.getOrNull() as CallsignEntry?, suspended)
            }
            3 -> {
                val storeKey = key
                val owner = cacheRef as CallsignCache
                val heldMutex = savedOwnerOrMutex as Mutex
                val entry = savedMutexOrEntry as CallsignEntry
                result.getOrThrow()
                return storeAndReport(entry, heldMutex, owner, storeKey)
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
    /**
     * Runs with the mutex held. The finally unlocks it even if the lookup or cast throws, so a
     * failed read cannot leave the cache locked.
     */
    private fun readOrFetch(mutex: Mutex, owner: CallsignCache, cacheKey: Long, suspended: Any): Any? {
        val existing = try {
            owner.cache[cacheKey] as CallsignEntry?
        } finally {
            (mutex as MutexImpl).unlock(null)
        }
        if (existing != null) {
            onResult(existing.label())
            return Unit
        }
        // Cache miss: fetch in the background, then store the result.
        savedMutexOrEntry = null
        savedOwnerOrMutex = null
        label = 2
        // label is set to 2 before starting, so a fetch that suspends resumes in branch 2 with its
        // result.
        val fetched = (suspend { withContext(Dispatchers.IO, DmrUserFetcher(dmrId, null, cacheOwner) as suspend CoroutineScope.() -> CallsignEntry?) })
            .startCoroutineUninterceptedOrReturn(this as Continuation<CallsignEntry?>)
        if (fetched == suspended) return suspended
        return lockAndStore(fetched as CallsignEntry?, suspended)
    }
    private fun lockAndStore(entry: CallsignEntry?, suspended: Any): Any? {
        // A null fetch reports null and leaves the cache and the mutex untouched.
        if (entry == null) {
            onResult(null)
            return Unit
        }
        val mutex = cacheOwner.mutex
        savedMutexOrEntry = entry
        savedOwnerOrMutex = mutex
        cacheRef = cacheOwner
        key = dmrId
        label = 3
        if ((suspend { mutex.lock(null) }).startCoroutineUninterceptedOrReturn(this as Continuation<Unit>) == suspended) {
            return suspended
        }
        return storeAndReport(entry, mutex, cacheOwner, dmrId)
    }
    /**
     * The put happens under the lock, and the unlock sits in finally. The save is launched and not
     * awaited, so onResult runs right after the entry is in memory, whether or not it has been
     * persisted yet.
     */
    private fun storeAndReport(entry: CallsignEntry, mutex: Mutex, owner: CallsignCache, storeKey: Long): Any? {
        try {
            owner.cache.put(storeKey, entry)
        } finally {
            (mutex as MutexImpl).unlock(null)
        }
        cacheOwner.scope.launch { saveCallsignCache(cacheOwner) }
        onResult(entry.label())
        return Unit
    }
}
