package com.valdato.xxgreenenergy.utils.ext

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * 执行shell命令
 */
@Throws(IOException::class)
fun executeCmd(command: String): String {
    // exec(String) splits on whitespace and runs no shell, so pipes and quotes are not
    // interpreted.
    val process = Runtime.getRuntime().exec(command)
    val inputStream = process.inputStream
    val br = BufferedReader(InputStreamReader(inputStream))
    val errorStream = process.errorStream
    val br2 = BufferedReader(InputStreamReader(errorStream))
    val info = StringBuilder()
    var line: String? = br.readLine()
    val info2 = StringBuilder()
    var line2: String? = br2.readLine()
    // Stdout is read to the end before stderr, and line breaks are dropped. Stdout "a","b" with
    // empty stderr gives "ab\n".
    while (line != null) {
        info.append(line)
        line = br.readLine()
    }
    while (line2 != null) {
        info2.append(line2)
        line2 = br2.readLine()
    }

    return "${info}\n${info2}"
}
