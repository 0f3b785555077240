package com.syberia.crousel;

/**
 * The carousel layout manager that the perk deck keeps a field of; the deck lays its cards out
 * with GalleryLayoutManager, so nothing in this version builds one.
 */
public class CarouselLayoutManager {
}
