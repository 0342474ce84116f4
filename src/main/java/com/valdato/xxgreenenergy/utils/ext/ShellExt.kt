/*
 * Runs a command with Runtime.exec and returns its standard output and standard error as one
 * string, blocking until both streams end.
 */
package com.valdato.xxgreenenergy.utils.ext

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * 执行shell命令
 */
@Throws(IOException::class)
fun executeCmd(command: String): String {
    // exec(String) splits the command on whitespace and runs it without a shell, so quoting, pipes
    // and redirection are not interpreted.
    val process = Runtime.getRuntime().exec(command)
    val inputStream = process.inputStream
    val br = BufferedReader(InputStreamReader(inputStream))
    val errorStream = process.errorStream
    val br2 = BufferedReader(InputStreamReader(errorStream))
    val info = StringBuilder()
    val info2 = StringBuilder()
    var errFailure: IOException? = null
    try {
        // Stderr is read on a separate thread while stdout is read, and line breaks are dropped.
        // Stdout "a","b" with empty stderr gives "ab\n".
        val errReader = Thread {
            try {
                var line2: String? = br2.readLine()
                while (line2 != null) {
                    info2.append(line2)
                    line2 = br2.readLine()
                }
            } catch (e: IOException) {
                // A failure on the stderr thread is kept here and rethrown on the caller's thread
                // after join.
                errFailure = e
            }
        }
        // Reading stderr in parallel keeps the child from blocking on a full stderr pipe while
        // stdout is still being read.
        errReader.start()
        var line: String? = br.readLine()
        while (line != null) {
            info.append(line)
            line = br.readLine()
        }
        // join waits for stderr to end and makes info2 and errFailure, written on the other
        // thread, visible here.
        errReader.join()
        errFailure?.let { throw it }
    } finally {
        // This runs even when reading throws, so both readers are closed and the process destroyed
        // on every path.
        br.close()
        br2.close()
        process.destroy()
    }

    // Stdout comes first, then one newline, then stderr; empty output on both gives a lone
    // newline.
    return "${info}\n${info2}"
}
