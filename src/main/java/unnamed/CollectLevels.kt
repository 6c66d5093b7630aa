/*
 * Copies each audio sink level update into rxLevelFlow and never returns normally.
 */
package unnamed

suspend fun collectLevels(controller: TetraCallController): Nothing {
    controller.audioSink.levelUpdates.collect { controller.rxLevelFlow.value = it }
}
