/*
 * The home's connect task picks its server through selection.ServerSelector.
 */
package app.selection

typealias ServerSelector = selection.ServerSelector
