/*
 * DSL marker, kept at runtime, stopping implicit outer receivers in nested blocks.
 */
package de.elritor.kreator.builder.api

@DslMarker
@Retention(AnnotationRetention.RUNTIME)
annotation class BuilderDslMarker
