/*
 * Starts java.time.Instant properties at the current instant via Instant.now(), importing the
 * Instant class.
 */
package de.elritor.kreator.builder.processor.propertyinitializer

import java.time.Instant

class InstantTypePropertyInitializer :
    AbstractPropertyInitializer(
        Instant::class, ImportContext(
            importClasses = setOf(Instant::class),
            initializer = "Instant.now()"
        ), 27000
    )
