/*
 * Starts audio playback for an AudioTrackPlayer as a suspend lambda that never suspends and
 * returns a Boolean. It creates an AudioTrack through AudioTrackPlayer.createAudioTrack and
 * installs it and its sample rate on the player under the player's lock. It then marks the player
 * playing and paused, and launches runPlayLoop on a new single-thread executor whose scope is
 * stored on the player. A player already playing returns true at once.
 */
package unnamed;

import android.media.AudioTrack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.ExecutorsKt;

public final class StartPlaybackCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object receiver;
    public final AudioTrackPlayer player;

    public StartPlaybackCoroutine(AudioTrackPlayer audioTrackPlayer, Continuation continuation) {
        super(2, continuation);
        this.player = audioTrackPlayer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StartPlaybackCoroutine coroutine = new StartPlaybackCoroutine(this.player, continuation);
        // Keeps the launching scope as receiver; invokeSuspend reads it back.
        coroutine.receiver = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((StartPlaybackCoroutine) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.receiver;
        AudioTrackPlayer audioTrackPlayer = this.player;
        // A second start while playing reports success without creating another track or executor.
        if (audioTrackPlayer.playing) {
            return Boolean.TRUE;
        }
        boolean started = false;
        try {
            Pair createAudioTrack = AudioTrackPlayer.createAudioTrack(audioTrackPlayer);
            // A null pair means no track could be made; nothing on the player is changed and the
            // result is false.
            if (createAudioTrack == null) {
                return Boolean.FALSE;
            }
            AudioTrack audioTrack = (AudioTrack) createAudioTrack.getFirst();
            int intValue = ((Number) createAudioTrack.getSecond()).intValue();
            AudioTrackPlayer trackPlayer = this.player;
            ReentrantLock lock = trackPlayer.lock;
            lock.lock();
            // Track, rate, mute flag and zero volume are set together under the lock, so readers
            // taking the same lock see all four at once.
            try {
                trackPlayer.audioTrack = audioTrack;
                trackPlayer.sampleRate = intValue;
                trackPlayer.muted = false;
                audioTrack.setVolume(0.0f);
            } finally {
                lock.unlock();
            }
            // paused and playing are set after the lock is released and before the play loop is
            // launched.
            this.player.paused = true;
            this.player.playing = true;
            ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
            AudioTrackPlayer executorPlayer = this.player;
            executorPlayer.executor = newSingleThreadExecutor;
            // CoroutineScope() adds the scope's own Job to the executor's dispatcher.
            CoroutineScope createScope = CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(newSingleThreadExecutor));
            AudioTrackPlayer loopPlayer = this.player;
            BuildersKt.launch(createScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> PlayLoopKt.runPlayLoop(loopPlayer, continuation));
            executorPlayer.scope = createScope;
            started = true;
        } catch (Exception unused) {
            // Any exception in this block, including one from the launch, stops playback and
            // returns false.
            this.player.stopPlayback();
        }
        return started;
    }
}
