package de.elritor.kreator

import java.lang.reflect.Field

/**
 * Walks up the superclasses and stops before Object. A null name returns the first declared field
 * found.
 */
internal fun Class<*>.findField(name: String?): Field? {
    var searchType: Class<*>? = this
    while (Any::class.java != searchType && searchType != null) {
        val fields = searchType.getDeclaredFields()
        for (field in fields) {
            if (name == null || name == field.name) {
                return field
            }
        }

        searchType = searchType.superclass
    }
    return null
}

private fun Class<*>.getDeclaredFields(): Array<Field> = this.declaredFields
