/*
 * Compiles small annotated classes with both processors and checks through reflection what the
 * generated builders produce. Most tests share the classes compiled once in rules: they call its
 * top-level functions and read the results through getters. The first test compiles its own
 * source. The assertions fix the builders' start values: a five-character String, BigDecimal zero,
 * the first enum constant and null for plain nullable properties. Class-typed properties get
 * nested builders, and sealed and abstract types are included.
 */
package de.elritor.kreator

import com.tschuchort.compiletesting.JvmCompilationResult
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test
import java.math.BigDecimal
import java.sql.Timestamp
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.UUID

class BuilderTest {

    @Test
    fun `builder and createInstance build a Person with the values set in the block`() {
        val result = compile(
            """
            package ex
            import de.elritor.kreator.builder.api.Builder
            @Builder
            class Person(val name: String, val age: Int) { companion object }
            fun byBuilder() = Person.builder { name = "Ann" }
            fun byCreateInstance() = createInstance { age = 3 }
            """
        )
        assertEquals("Ann", result.call("byBuilder")!!.prop("name"))
        val created = result.call("byCreateInstance")!!
        assertEquals(3, created.prop("age"))
        assertEquals(5, (created.prop("name") as String).length)
    }

    @Test
    fun `every simple type, enum and nullable property starts at its initializer's value`() {
        val simple = rules.call("simple")!!
        val types = mapOf(
            "s" to String::class.java, "i" to Integer::class.java, "l" to java.lang.Long::class.java,
            "sh" to java.lang.Short::class.java, "f" to java.lang.Float::class.java, "d" to java.lang.Double::class.java,
            "b" to java.lang.Boolean::class.java, "c" to Character::class.java, "n" to Integer::class.java,
            "instant" to Instant::class.java, "date" to LocalDate::class.java, "dateTime" to LocalDateTime::class.java,
            "ts" to Timestamp::class.java, "u" to UUID::class.java
        )
        // Values come back boxed through reflection, so each is checked against its wrapper class;
        // the Number property n holds an Integer.
        types.forEach { (name, type) -> assertInstanceOf(type, simple.prop(name), name) }
        assertEquals(5, (simple.prop("s") as String).length)
        // BigDecimal is the one simple type here with a fixed start value; equals also compares
        // scale, so a zero of another scale would fail.
        assertEquals(BigDecimal.ZERO, simple.prop("bd"))
        // An enum property starts at its first constant, RED of Color { RED, GREEN }.
        assertEquals("RED", simple.prop("color").toString())
        // Nullable nick stays null because Simple does not set initializeNullableProperties.
        assertNull(simple.prop("nick"))
    }

    @Test
    fun `collections take what the block adds and nested builders build their own class`() {
        val home = rules.call("home")!!
        val tags = home.prop("tags") as List<*>
        // The block adds a through unary plus and b through add, then withRandomValues(3) appends
        // three more, giving 2 + 3 = 5 entries with the added ones first.
        assertEquals(listOf("a", "b"), tags.take(2))
        assertEquals(5, tags.size)
        // numbers is a Set, so adding 1 twice leaves one element.
        assertEquals(setOf(1), home.prop("numbers"))
        assertEquals("Berlin", home.prop("address")!!.prop("city"))
        // The nullable Address second gets no value unless the block assigns one, as second() does
        // through the nested lambda.
        assertNull(home.prop("second"))
        assertEquals("Paris", rules.call("second")!!.prop("city"))
        // The sealed Shape and abstract Animal are filled from their @Builder subclasses Circle
        // and Dog, and the shape lambda configures Circle's radius.
        assertEquals("ex.Circle", home.prop("shape")!!.javaClass.name)
        assertEquals(4, home.prop("shape")!!.prop("radius"))
        assertEquals("ex.Dog", home.prop("pet")!!.javaClass.name)
        val neighbours = home.prop("neighbours") as List<*>
        // withRandomValues(2) on a list of a builder class adds two Address instances.
        assertEquals(listOf("ex.Address", "ex.Address"), neighbours.map { it!!.javaClass.name })
    }

    @Test
    fun `annotations choose constructor and initializers, properties outside it are set after construction`() {
        val account = rules.call("account")!!
        // owner goes through the @BuilderConstructor constructor, which uppercases it, so the
        // builder calls that constructor rather than the primary one.
        assertEquals("ANN", account.prop("owner"))
        assertEquals(7, account.prop("balance"))
        // locked and created are not parameters of the chosen constructor yet take the block's
        // values, so they are set after construction despite the private setter and the val.
        assertEquals("yes", account.prop("locked"))
        assertEquals("now", account.prop("created"))
        // Random.nextInt(1, 2) excludes its upper bound, so the initializerValue always yields 1
        // when the block leaves level unset.
        assertEquals(1, account.prop("level"))
        // initializerString gives tier the literal gold.
        assertEquals("gold", account.prop("tier"))
        assertEquals("kept", account.prop("note"))
        // @NoBuilder keeps note's value from the class and leaves AccountBuilder without a note
        // property, hence no getNote.
        assertThrows(NoSuchMethodException::class.java) { rules.classLoader.loadClass("ex.AccountBuilder").getMethod("getNote") }
    }

    @Test
    fun `a property no initializer handles gets no builder until a registered initializer handles it`() {
        // scores is handled by MapPropertyInitializer, so it starts as an empty map.
        assertEquals(emptyMap<String, Int>(), rules.call("withMap")!!.prop("scores"))
        // No initializer handles Pair, so no WithPairBuilder is generated, while the rules
        // compilation still succeeds.
        assertThrows(ClassNotFoundException::class.java) { rules.classLoader.loadClass("ex.WithPairBuilder") }
    }

    @Test
    fun `initializeNullableProperties starts nullable simple types at their initializer's value`() {
        val filled = rules.call("filled")!!
        // With initializeNullableProperties, nullable simple types get the same start values as
        // non-null ones, but the nullable enum color stays null.
        assertEquals(5, (filled.prop("s") as String).length)
        assertInstanceOf(Integer::class.java, filled.prop("i"))
        assertNull(filled.prop("color"))
        // An explicit null in the block overrides that start value.
        assertNull(rules.call("filledSetToNull")!!.prop("s"))
        val plain = rules.call("plain")!!
        // Plain, without the flag, leaves all three nullable properties null.
        assertEquals(listOf(null, null, null), listOf(plain.prop("s"), plain.prop("i"), plain.prop("color")))
    }

    companion object {
        /**
         * Compiled lazily once and shared by every test that reads rules; all its declarations sit
         * in the first source, so call reaches its functions through ex.Source0Kt.
         */
        val rules: JvmCompilationResult by lazy {
            compile(
                """
                package ex
                import de.elritor.kreator.builder.api.*
                import java.math.BigDecimal
                import java.sql.Timestamp
                import java.time.*
                import java.util.UUID

                enum class Color { RED, GREEN }
                @Builder
                class Simple(val s: String, val i: Int, val l: Long, val sh: Short, val f: Float, val d: Double, val b: Boolean,
                    val c: Char, val n: Number, val bd: BigDecimal, val instant: Instant, val date: LocalDate,
                    val dateTime: LocalDateTime, val ts: Timestamp, val u: UUID, val color: Color, val nick: String?) { companion object }
                fun simple() = Simple.builder {}

                @Builder class Address(val city: String) { companion object }
                sealed class Shape
                @Builder class Circle(val radius: Int) : Shape() { companion object }
                abstract class Animal
                @Builder class Dog(val name: String) : Animal() { companion object }
                @Builder
                class Home(val tags: List<String>, val numbers: Set<Int>, val address: Address, val second: Address?,
                    val shape: Shape, val pet: Animal, val neighbours: List<Address>) { companion object }
                fun home() = Home.builder {
                    tags { +"a"; add("b"); withRandomValues(3) }
                    numbers { add(1); add(1) }
                    address = { city = "Berlin" }
                    shape = { radius = 4 }
                    neighbours { withRandomValues(2) }
                }
                fun second() = Home.builder { second = { city = "Paris" } }.second

                @Builder
                class Account(val id: String) {
                    @BuilderConstructor constructor(id: String, owner: String) : this(id) { this.owner = owner.uppercase() }
                    var owner = "none"
                    var balance = 0
                    var locked = "no"
                        private set
                    val created = "never"
                    @PropertyInitializer(initializerValue = "Random.nextInt(1, 2)", imports = ["kotlin.random.Random"])
                    var level = 0
                    @PropertyInitializer(initializerString = "gold") var tier = ""
                    @NoBuilder var note = "kept"
                    companion object
                }
                fun account() = Account.builder { owner = "Ann"; balance = 7; locked = "yes"; created = "now" }

                @Builder class WithMap(val scores: Map<String, Int>) { companion object }
                @Builder class WithPair(val pair: Pair<Int, Int>) { companion object }
                fun withMap() = WithMap.builder {}

                @Builder(initializeNullableProperties = true)
                class Filled(val s: String?, val i: Int?, val color: Color?) { companion object }
                fun filled() = Filled.builder {}
                fun filledSetToNull() = Filled.builder { s = null }
                @Builder class Plain(val s: String?, val i: Int?, val color: Color?) { companion object }
                fun plain() = Plain.builder {}
                """
            )
        }
    }
}
