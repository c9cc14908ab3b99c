/*
 * Extensions that let a collection DSL block append count random values of its element type. Each
 * one is named with JvmName because the overloads share one JVM signature after erasure. The
 * contravariant receiver also accepts DSLs over supertypes. A count of zero or less adds nothing.
 */
package de.elritor.kreator.builder.api

import java.math.BigDecimal
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.UUID
import kotlin.jvm.JvmName
import kotlin.random.Random

@JvmName("withRandomValuesString")
fun CollectionDsl<in String>.withRandomValues(count: Int = 2) {
    // Each string has exactly five pool characters.
    target.addAll((1..count).map { randomString(5) })
}

@JvmName("withRandomValuesInt")
fun CollectionDsl<in Int>.withRandomValues(count: Int = 2) {
    target.addAll((1..count).map { Random.nextInt() })
}

@JvmName("withRandomValuesDouble")
fun CollectionDsl<in Double>.withRandomValues(count: Int = 2) {
    // Values lie in [0, 1).
    target.addAll((1..count).map { Random.nextDouble() })
}

@JvmName("withRandomValuesLong")
fun CollectionDsl<in Long>.withRandomValues(count: Int = 2) {
    target.addAll((1..count).map { Random.nextLong() })
}

@JvmName("withRandomValuesFloat")
fun CollectionDsl<in Float>.withRandomValues(count: Int = 2) {
    // Values lie in [0, 1).
    target.addAll((1..count).map { Random.nextFloat() })
}

@JvmName("withRandomValuesLocalDate")
fun CollectionDsl<in LocalDate>.withRandomValues(count: Int = 2) {
    // The result is 1 to 4 days before today because the bound 5 is exclusive.
    target.addAll((1..count).map { LocalDate.now().minusDays(Random.nextInt(1, 5).toLong()) })
}

@JvmName("withRandomValuesLocalDateTime")
fun CollectionDsl<in LocalDateTime>.withRandomValues(count: Int = 2) {
    // Keeps the current time of day and shifts it back 1 to 4 days.
    target.addAll((1..count).map { LocalDateTime.now().minusDays(Random.nextInt(1, 5).toLong()) })
}

@JvmName("withRandomValuesUUID")
fun CollectionDsl<in UUID>.withRandomValues(count: Int = 2) {
    target.addAll((1..count).map { UUID.randomUUID() })
}

@JvmName("withRandomValuesBigDecimal")
fun CollectionDsl<in BigDecimal>.withRandomValues(count: Int = 2) {
    // These are whole numbers, so each BigDecimal has scale zero.
    target.addAll((1..count).map { Random.nextInt().toBigDecimal() })
}
