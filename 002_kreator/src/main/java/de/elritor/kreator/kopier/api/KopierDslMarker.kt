/*
 * Through @DslMarker, Kotlin forbids implicit calls on an outer receiver whose type carries this
 * marker inside nested lambdas.
 */
package de.elritor.kreator.kopier.api

@DslMarker
annotation class KopierDslMarker
