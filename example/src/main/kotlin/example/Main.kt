/*
 * Builds a Person through the generated builder, with a nested Address builder and two random
 * nicknames after Annie. It then prints that Person and a copy with age 31.
 */
package example

import de.elritor.kreator.builder.api.Builder
import de.elritor.kreator.builder.api.withRandomValues
import de.elritor.kreator.kopier.api.Copy

@Builder
@Copy
data class Person(val name: String, val age: Int, val nicknames: List<String>, val address: Address) {
    companion object
}

@Builder
data class Address(val city: String) {
    companion object
}

fun main() {
    val ann = Person.builder {
        name = "Ann"
        age = 30
        nicknames { +"Annie"; withRandomValues(2) }
        address = { city = "Berlin" }
    }
    println(ann)
    println(ann.copy { age = 31 })
}
