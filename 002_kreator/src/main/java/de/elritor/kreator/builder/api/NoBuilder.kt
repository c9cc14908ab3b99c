package de.elritor.kreator.builder.api

/**
 * Property is not included into the builder.
 */
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
annotation class NoBuilder
