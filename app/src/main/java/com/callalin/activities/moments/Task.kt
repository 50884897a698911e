/*
 * Declares a single no-argument action that callers can run.
 */
package com.callalin.activities.moments

interface Task {
    fun run()
}
