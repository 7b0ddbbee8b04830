/*
 * Holds the initial ad positions and the subsequent offset that AdPlacementLoader reads from
 * remote config.
 */
package ads

data class AdPlacement(val initialPlacement: List<Int>, val subsequentOffset: Int) {
    companion object
}
