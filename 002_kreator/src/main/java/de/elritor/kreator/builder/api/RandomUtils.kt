/*
 * Generates random characters and strings drawn uniformly from a 62-character alphanumeric pool.
 */
package de.elritor.kreator.builder.api

import kotlin.random.Random

private val charPool: List<Char> = ('a'..'z') + ('A'..'Z') + ('0'..'9')

/**
 * A length of zero or less gives an empty string because the range is empty.
 */
fun randomString(stringLength: Int = 5) = (1..stringLength)
        .map { Random.nextInt(0, charPool.size).let { i -> charPool[i] } }
        .joinToString("")

fun randomChar(): Char = Random.nextInt(0, charPool.size).let { i -> charPool[i]
}
