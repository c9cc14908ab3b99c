/*
 * Marks a constructor; source retention keeps it out of compiled classes, so only compile-time
 * tools see it.
 */
package de.elritor.kreator.kopier.api

@Target(AnnotationTarget.CONSTRUCTOR)
@Retention(AnnotationRetention.SOURCE)
annotation class CopyConstructor
