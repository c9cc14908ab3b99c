/*
 * Starts LocalDateTime properties at LocalDateTime.now(), the current date-time, importing
 * java.time.LocalDateTime for the generated code.
 */
package de.elritor.kreator.builder.processor.propertyinitializer

import java.time.LocalDateTime

class LocalDateTimeTypePropertyInitializer : AbstractPropertyInitializer(
    LocalDateTime::class, ImportContext(
        importClasses = setOf(LocalDateTime::class),
        initializer = "LocalDateTime.now()"
    ), 25000
)
