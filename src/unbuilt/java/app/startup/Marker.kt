/*
 * Declares Marker, an empty class with no members or constructor parameters.
 */
package app.startup

class Marker
