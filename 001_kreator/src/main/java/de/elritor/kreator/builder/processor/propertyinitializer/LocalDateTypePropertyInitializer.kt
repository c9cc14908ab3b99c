/*
 * Starts LocalDate properties at LocalDate.now(), today's date, importing java.time.LocalDate for
 * the generated code.
 */
package de.elritor.kreator.builder.processor.propertyinitializer

import java.time.LocalDate

class LocalDateTypePropertyInitializer : AbstractPropertyInitializer(
    LocalDate::class, ImportContext(
        importClasses = setOf(LocalDate::class),
        initializer = "LocalDate.now()"
    ), 24000
)
