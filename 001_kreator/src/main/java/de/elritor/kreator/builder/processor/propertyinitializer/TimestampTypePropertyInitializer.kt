/*
 * Initializes java.sql.Timestamp properties with the current moment through
 * Timestamp.from(Instant.now()), importing both classes the expression needs.
 */
package de.elritor.kreator.builder.processor.propertyinitializer

import java.sql.Timestamp
import java.time.Instant

class TimestampTypePropertyInitializer : AbstractPropertyInitializer(
    kclass = Timestamp::class,
    importContext = ImportContext(
        setOf(Timestamp::class, Instant::class),
        initializer = "Timestamp.from(Instant.now())"
    ),
    order = 26_000
)
