/*
 * Marks a class; source retention means only compile-time tools can read it, not reflection.
 */
package de.elritor.kreator.kopier.api

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class Copy
