/*
 * Source-retained class annotation carrying one boolean option that defaults to false.
 */
package de.elritor.kreator.builder.api

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class Builder(val initializeNullableProperties: Boolean = false)
