package de.elritor.kreator.builder.processor.propertyinitializer

import java.util.UUID

/**
 * A new random UUID is produced each time the generated initializer runs.
 */
class UUIDPropertyInitializer : AbstractPropertyInitializer(
    type = UUID::class,
    initializerContext = ImportContext(setOf(UUID::class), value = "UUID.randomUUID()"),
    order = 29_000
)
