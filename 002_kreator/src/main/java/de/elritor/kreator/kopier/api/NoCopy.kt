/*
 * Marks a property; source retention makes it visible only to compile-time tools.
 */
package de.elritor.kreator.kopier.api

@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
annotation class NoCopy
