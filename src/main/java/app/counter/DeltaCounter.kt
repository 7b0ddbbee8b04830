/*
 * Data class holding a mutable count that add raises by a given number.
 */
package app.counter

data class DeltaCounter(var count: Int = 0) {

  fun add(number: Int) {
    count += number
  }
}
