package api

import backend.SneakerServer

/**
 * The backend stand-in for the tests: started once, on a free port, the first time a test names
 * this object; ApiConfig reads its setting once, so every test that calls the API goes through here.
 */
object TestBackend {
    init {
        if (System.getProperty("sneaker.api.url") == null) {
            // Port 0 asks the OS for a free port. A URL that is already set is left alone.
            System.setProperty("sneaker.api.url", "http://localhost:${SneakerServer.start(0)}/")
        }
    }

    /**
     * The body is empty; calling it only forces the init block to run.
     */
    fun start() = Unit
}
