/*
 * Looks up one DMR radio ID over HTTP with the cache's OkHttp client and builds a CallsignEntry
 * from the first result. It runs as a Kotlin suspend lambda, but the request itself is a blocking
 * call made inside invokeSuspend. Every failure, from a non-success status to a missing callsign
 * or any exception, yields null rather than an error.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DmrUserFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long radioId;
    public final CallsignCache cache;

    public DmrUserFetcher(long radioId, Continuation continuation, CallsignCache cache) {
        super(2, continuation);
        this.radioId = radioId;
        this.cache = cache;
    }

    /**
     * create copies radioId and cache into a fresh instance for each run, and invoke builds one
     * and runs it straight away with Unit.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DmrUserFetcher(this.radioId, continuation, this.cache);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DmrUserFetcher) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure the coroutine was resumed with; exceptions from the lookup itself are
        // caught below.
        ResultKt.throwOnFailure(result);
        try {
            String url = "https://radioid.net/api/dmr/user/?id=" + this.radioId;

            Request request = new Request.Builder()
                    .url(url)
                    .header("User-Agent", "TETRALink/1.1.5.1")
                    .build();

            // execute blocks the current thread until the response arrives.
            Response httpResponse = this.cache.httpClient.newCall(request).execute();
            
            // Any non-success status gives null; the code is read but not kept, and the response is
            // closed so its connection goes back to the pool.
            if (!httpResponse.isSuccessful()) {
                httpResponse.code();
                httpResponse.close();
                return null;
            }

            ResponseBody body = httpResponse.body();
            // string() reads the whole body; a response without a body yields null.
            String responseBody = body != null ? body.string() : null;
            
            if (responseBody == null) return null;

            JSONObject jsonObject = new JSONObject(responseBody);
            // A missing count reads as 0 and ends the lookup.
            int count = jsonObject.optInt("count", 0);
            
            if (count == 0) return null;

            // getJSONArray throws when results is missing, and the catch turns that into null.
            JSONArray results = jsonObject.getJSONArray("results");
            if (results.length() == 0) return null;

            JSONObject userObject = results.getJSONObject(0);
            // Only the first match is used; optString gives an empty string for a missing field,
            // so an entry without a callsign is dropped, while a missing first name is kept as
            // empty.
            String callsign = userObject.optString("callsign", "");
            String fname = userObject.optString("fname", "");

            if (callsign.length() == 0) return null;

            // The entry is stamped with the current wall-clock time in milliseconds.
            return new CallsignEntry(this.radioId, callsign, fname, System.currentTimeMillis());

        } catch (Exception e) {
            // Network errors, malformed JSON and any other exception all end as null.
            return null;
        }
    }
}
