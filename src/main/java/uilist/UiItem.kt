/*
 * Wraps any data object as one entry of a UI list.
 */
package uilist

data class UiItem(val data: Any)
