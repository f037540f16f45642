package app.home.carousel

/**
 * One entry of a home feed package; a package is itself an entry.
 */
interface PackageItem
