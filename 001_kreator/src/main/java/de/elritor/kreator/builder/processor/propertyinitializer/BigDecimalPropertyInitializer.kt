/*
 * Fills BigDecimal properties with BigDecimal.ZERO and imports BigDecimal.
 */
package de.elritor.kreator.builder.processor.propertyinitializer

import java.math.BigDecimal

class BigDecimalPropertyInitializer : AbstractPropertyInitializer(
    BigDecimal::class,
    ImportContext(importClasses = setOf(BigDecimal::class), initializer = "BigDecimal.ZERO"),
    28000
)
