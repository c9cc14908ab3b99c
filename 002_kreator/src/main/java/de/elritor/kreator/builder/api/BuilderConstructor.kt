/*
 * Constructor marker; source retention keeps it out of compiled bytecode.
 */
package de.elritor.kreator.builder.api

@Target(AnnotationTarget.CONSTRUCTOR)
@Retention(AnnotationRetention.SOURCE)
annotation class BuilderConstructor
