package app.home.carousel

/**
 * A carousel cover's items: the large one first, then the two small ones.
 */
class CarouselPackage(val items: List<PackageItem>) : PackageItem
