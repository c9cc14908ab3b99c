/*
 * Compiles classes marked @Copy and checks the generated copy function, which takes a block of
 * changes and returns a new object. The cases are a data class, a class copied through its
 * @CopyConstructor with further properties set afterwards, @NoCopy, and a class that also has a
 * builder. The last case is the processing error for a class without a usable constructor.
 */
package de.elritor.kreator

import com.tschuchort.compiletesting.KotlinCompilation
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class KopierTest {

    @Test
    fun `copy returns a new Person with the block's change and the original's other values`() {
        val result = compile(
            """
            package ex
            import de.elritor.kreator.kopier.api.Copy
            @Copy
            data class Person(val name: String, val age: Int)
            val original = Person("Ann", 30)
            fun copied() = original.copy { age = 3 }
            """
        )
        assertEquals("Person(name=Ann, age=3)", result.call("copied").toString())
        // getOriginal reads the top-level val, showing that the copy left the original's age at
        // 30.
        assertEquals("Person(name=Ann, age=30)", result.call("getOriginal").toString())
    }

    @Test
    fun `copy constructor, setters, reflection and left-out properties`() {
        val result = compile(
            """
            package ex
            import de.elritor.kreator.builder.api.Builder
            import de.elritor.kreator.kopier.api.*
            @Copy
            class Doc(val title: String, private val secret: String = "default") {
                @CopyConstructor constructor(title: String, pages: Int) : this(title) { this.pages = pages; madeBy = "copyConstructor" }
                var pages = 0
                var rating = 0
                var locked = "no"
                    private set
                val stamp = "new"
                @NoCopy var madeBy = "primary"
                fun secret() = secret
            }
            fun copied() = Doc("t", "hidden").apply { pages = 2; madeBy = "x" }.copy { rating = 5; locked = "yes"; stamp = "changed" }

            @Builder @Copy
            class Pet(val name: String) { companion object }
            fun pet() = Pet.builder { name = "Rex" }.copy { name = "Max" }
            """
        )
        val doc = result.call("copied")!!
        // Doc is copied through its @CopyConstructor. pages comes from the original, while rating,
        // locked and the val stamp come from the block. madeBy, marked @NoCopy, keeps what the
        // constructor sets instead of the original's x.
        assertEquals(
            listOf("t", 2, 5, "yes", "changed", "copyConstructor"),
            listOf("title", "pages", "rating", "locked", "stamp", "madeBy").map { doc.prop(it) }
        )
        // The copy constructor passes no secret to this(title), so the copy holds the default
        // rather than the original's hidden.
        assertEquals("default", doc.javaClass.getMethod("secret").invoke(doc))
        assertEquals("Max", result.call("pet")!!.prop("name"))
    }

    @Test
    fun `a class without primary or copy constructor fails processing`() {
        // Processing stops with INTERNAL_ERROR, and the message names the class and both
        // constructor options it accepts.
        val result = compile(
            """
            package ex
            @de.elritor.kreator.kopier.api.Copy
            class NoPrimary { constructor(x: Int) }
            """,
            expected = KotlinCompilation.ExitCode.INTERNAL_ERROR
        )
        assertTrue(
            "ex.NoPrimary must have either a @CopyConstructor annotated constructor or a primary constructor." in result.messages,
            result.messages
        )
    }
}
