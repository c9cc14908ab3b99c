/*
 * Initializes UUID properties with a new UUID.randomUUID() value, importing java.util.UUID for
 * that call.
 */
package de.elritor.kreator.builder.processor.propertyinitializer

import java.util.UUID

class UUIDPropertyInitializer : AbstractPropertyInitializer(
    kclass = UUID::class,
    importContext = ImportContext(setOf(UUID::class), initializer = "UUID.randomUUID()"),
    order = 29_000
)
