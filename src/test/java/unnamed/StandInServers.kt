package unnamed

import java.nio.file.Path
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import stubs.brew.BrewServer

/** The stand-in Brew server on any free port, knowing these terminals and their passwords. */
fun startBrewServer(users: Map<Long, String>): BrewServer =
    BrewServer.start(0, Path.of(System.getProperty("javax.net.ssl.trustStore")), users.mapKeys { "${it.key}" })

/** Waits, up to 10 s, until check holds. */
suspend fun waitFor(check: () -> Boolean) = withTimeout(10_000) { while (!check()) delay(20) }
