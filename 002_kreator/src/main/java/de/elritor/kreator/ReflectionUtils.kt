/*
 * Searches a class, then each superclass up to but not including Object, and returns the first
 * declared field with the given name, or null.
 */
package de.elritor.kreator

import java.lang.reflect.Field

fun findField(type: Class<*>, name: String?): Field? {
    var searchType: Class<*>? = type
    while (Any::class.java != searchType && searchType != null) {
        val fields = searchType.getDeclaredFields()
        for (field in fields) {
            // A null name matches any field, so the first declared one is returned.
            if (name == null || name == field.name) {
                return field
            }
        }

        searchType = searchType.superclass
    }
    return null
}
